// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ItemPlacementContext.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_1799 stack;
    private final class_2338 pos;
    private final class_2350 playerFacing;

    /** player placing stack at pos while looking along playerFacing */
    public class_1750(class_1657 player, class_1799 stack, class_2338 pos, class_2350 playerFacing) {
        this.player = player;
        this.stack = stack;
        this.pos = pos;
        this.playerFacing = playerFacing;
    }

    /** getWorld */
    public class_1937 method_8045() { return player.method_37908(); }
    /** getBlockPos */
    public class_2338 method_8037() { return pos; }
    /** getHorizontalPlayerFacing */
    public class_2350 method_8042() { return playerFacing; }
    /** getPlayer */
    public class_1657 method_8036() { return player; }
    /** getStack */
    public class_1799 method_8041() { return stack; }
}
