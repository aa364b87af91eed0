// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PlayerScreenHandler (the player's own inventory handler).
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(null, 0);
    }

    @Override public boolean method_7597(class_1657 player) { return true; }
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
