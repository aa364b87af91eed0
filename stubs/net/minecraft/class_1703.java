// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ScreenHandler (the logic side of an open screen, one on each side).
package net.minecraft;

public abstract class class_1703 {
    private final class_3917<?> type;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
    }

    /** getType; the player's own inventory handler has none. */
    public class_3917<?> standinType() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    /** onClosed */
    public void method_7595(class_1657 player) {}

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove */
    public abstract class_1799 method_7601(class_1657 player, int slot);
}
