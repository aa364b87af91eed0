// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ServerWorld (POI storage, structure templates).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_4153 poiStorage = new class_4153();
    private final class_3485 structureTemplateManager;

    public class_3218(MinecraftServer server) {
        super(false, new class_5455());
        this.server = server;
        // Templates come only from the generated folder under the run directory, while the game
        // also loads them from data packs.
        this.structureTemplateManager = new class_3485(server.getRunDirectoryStandin().resolve("generated"));
    }

    @Override public MinecraftServer method_8503() { return server; }
    /** getPointOfInterestStorage */
    public class_4153 method_19494() { return poiStorage; }
    /** getStructureTemplateManager */
    public class_3485 method_14183() { return structureTemplateManager; }
}
