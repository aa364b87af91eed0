// Stand-in for Fabric API (host program, not rebuilt here): ClientPlayNetworking (client receivers and client-to-server sends).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.standin.Net;

public final class ClientPlayNetworking {
    private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    /** False if a receiver is already registered for that id. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.toString(), handler) == null;
    }

    /** Sends from the current client (MinecraftClient.getInstance()) to the server. */
    public static void send(class_8710 payload) {
        Net.sendToServer(class_310.method_1551(), payload);
    }

    public static PlayPayloadHandler<?> standinReceiver(String id) { return RECEIVERS.get(id); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
