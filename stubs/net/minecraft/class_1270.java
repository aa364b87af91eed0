// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ScreenHandlerFactory (builds the server's handler for a player).
package net.minecraft;

@FunctionalInterface
public interface class_1270 {
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
