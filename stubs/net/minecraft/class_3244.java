// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ServerPlayNetworkHandler (the server end of a player's connection).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /** getPlayer */
    public class_3222 method_32311() { return player; }
}
