// Stand-in for Fabric API (host program, not rebuilt here): ServerPlayNetworking (server receivers and server-to-client sends).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.Net;

public final class ServerPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    /** False if a receiver is already registered for that id. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.toString(), handler) == null;
    }

    /** Encodes the payload with its S2C codec; the player's client decodes and handles it as a task. */
    public static void send(class_3222 player, class_8710 payload) {
        Net.sendToClient(player, payload);
    }

    public static PlayPayloadHandler<?> standinReceiver(String id) { return RECEIVERS.get(id); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();
        class_3222 player();
    }
}
