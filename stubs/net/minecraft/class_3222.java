// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ServerPlayerEntity.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    /** networkHandler, set when the player connects. */
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        // The UUID is derived from the name as for offline players, while the game takes it from
        // the player's profile.
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
    }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public MinecraftServer method_5682() { return server; }

    @Override public OptionalInt method_17355(class_3908 factory) {
        return net.minecraft.standin.Net.openHandledScreen(this, factory);
    }
    public void method_7346() { net.minecraft.standin.Net.closeHandledScreen(this); }
}
