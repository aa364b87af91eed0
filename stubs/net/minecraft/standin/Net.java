// Stand-in for Minecraft 1.21 (host program, not rebuilt here): the connection between the server and each player's client (packets as tasks on the receiving side's queue).
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalInt;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class Net {
    private static final Map<class_3222, class_310> CLIENTS = new LinkedHashMap<>();
    private static final Map<class_310, class_3222> PLAYERS = new IdentityHashMap<>();
    private static final Map<class_3222, Integer> SYNC_IDS = new IdentityHashMap<>();

    private Net() {}

    // ------------------------------------------------------------------ connections

    /** Creates the player's client (client world, client player with the same uuid and name) and its network handler. */
    public static void connect(class_3222 player) {
        String name = player.method_5477().getString();
        class_310 client = new class_310(name);
        client.field_1687 = new class_638(player.method_51469().method_30349());
        client.field_1724 = new class_746(client, client.field_1687, player.method_5667(), name);
        client.field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), 0f, 0f);
        client.field_1687.method_8649(client.field_1724);
        player.field_13987 = new class_3244(player);
        CLIENTS.put(player, client);
        PLAYERS.put(client, player);
    }

    /**
     * Ends the connection: the client drops its screen (its handler closes there) and its queue; on the server
     * the player's open handler closes, as when the player is removed. Removing the player from the player
     * list is the host's part.
     */
    public static void disconnect(class_3222 player) {
        class_310 client = CLIENTS.remove(player);
        if (client == null) return;
        PLAYERS.remove(client);
        SYNC_IDS.remove(player);
        client.standinClearTasks();
        client.standinRun(() -> client.method_1507(null));
        serverScreenClosed(player);
    }

    public static class_310 clientOf(class_3222 player) { return CLIENTS.get(player); }

    /** Runs the server's queue and every client's queue until all are empty. */
    public static void runAll(MinecraftServer server) {
        boolean ran;
        int rounds = 0;
        do {
            ran = server.runTasks();
            for (class_310 client : new ArrayList<>(CLIENTS.values())) ran |= client.runTasks();
            if (++rounds > 100_000) throw new IllegalStateException("task queues never emptied (a task keeps queueing tasks)");
        } while (ran);
    }

    // ------------------------------------------------------------------ payloads

    /** Server to client: encoded with the S2C codec now, decoded and handled as a task of the player's client. */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        class_310 client = CLIENTS.get(player);
        if (client == null) return;
        byte[] bytes = encode(PayloadTypeRegistry.playS2C(), payload);
        client.execute(() -> {
            if (CLIENTS.get(player) != client) return;
            class_8710 received = decode(PayloadTypeRegistry.playS2C(), bytes);
            String id = received.method_56479().toString();
            @SuppressWarnings("unchecked")
            ClientPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.standinReceiver(id);
            if (handler == null) {
                System.err.println("[" + client.standinName() + "] no client receiver for payload " + id + "; dropped");
                return;
            }
            handler.receive(received, new ClientPlayNetworking.Context() {
                @Override public class_310 client() { return client; }
            });
        });
    }

    /** Client to server: encoded with the C2S codec now, decoded and handled as a server task. */
    public static void sendToServer(class_310 client, class_8710 payload) {
        class_3222 player = client == null ? null : PLAYERS.get(client);
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        MinecraftServer server = player.method_5682();
        byte[] bytes = encode(PayloadTypeRegistry.playC2S(), payload);
        server.execute(() -> {
            if (CLIENTS.get(player) != client) return;
            try {
                class_8710 received = decode(PayloadTypeRegistry.playC2S(), bytes);
                String id = received.method_56479().toString();
                @SuppressWarnings("unchecked")
                ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                    (ServerPlayNetworking.PlayPayloadHandler<class_8710>) ServerPlayNetworking.standinReceiver(id);
                if (handler == null) {
                    System.err.println("[server] no receiver for payload " + id + " from " + client.standinName() + "; dropped");
                    return;
                }
                handler.receive(received, new ServerPlayNetworking.Context() {
                    @Override public MinecraftServer server() { return server; }
                    @Override public class_3222 player() { return player; }
                });
            } catch (RuntimeException e) {
                System.err.println("[server] error handling a packet from " + client.standinName());
                e.printStackTrace();
            }
        });
    }

    private static byte[] encode(PayloadTypeRegistry<class_2540> registry, class_8710 payload) {
        String id = payload.method_56479().toString();
        class_9139<class_2540, class_8710> codec = registry.standinCodec(id);
        if (codec == null)
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + registry.standinDirection());
        class_2540 buf = new class_2540();
        buf.standinWriteString(id, 32767);
        codec.encode(buf, payload);
        return buf.standinBytes();
    }

    private static class_8710 decode(PayloadTypeRegistry<class_2540> registry, byte[] bytes) {
        class_2540 buf = new class_2540(bytes);
        String id = buf.standinReadString(32767);
        class_9139<class_2540, class_8710> codec = registry.standinCodec(id);
        if (codec == null)
            throw new IllegalStateException("Payload " + id + " is not registered for " + registry.standinDirection());
        class_8710 payload = codec.decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Packet " + id + " was larger than I expected, found " + buf.readableBytes() + " bytes extra");
        return payload;
    }

    // ------------------------------------------------------------------ handled screens

    /**
     * openHandledScreen as the game does it: an open screen is closed first; the factory builds the server
     * handler; an open-screen packet goes to the client (whose task builds the client handler and the screen);
     * the server player's current handler is set when the factory returns.
     */
    public static OptionalInt openHandledScreen(class_3222 player, class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (player.field_7512 != player.field_7498) player.method_7346();
        int syncId = SYNC_IDS.getOrDefault(player, 0) % 100 + 1;
        SYNC_IDS.put(player, syncId);
        class_1703 handler = factory.createMenu(syncId, player.method_31548(), player);
        if (handler == null) return OptionalInt.empty();
        class_3917<?> type = handler.standinType();
        class_2561 title = factory.method_5476();
        class_310 client = CLIENTS.get(player);
        if (client != null) {
            client.execute(() -> {
                if (CLIENTS.get(player) == client) class_3929.standinOpen(type, client, syncId, title);
            });
        }
        player.field_7512 = handler;
        return OptionalInt.of(syncId);
    }

    /** Server-side close: a close-screen packet to the client, then onClosed on the server handler. */
    public static void closeHandledScreen(class_3222 player) {
        class_310 client = CLIENTS.get(player);
        if (client != null) {
            client.execute(() -> {
                if (CLIENTS.get(player) == client && client.field_1724 != null) client.field_1724.standinCloseScreen();
            });
        }
        serverScreenClosed(player);
    }

    /** The client closed its handled screen: the close packet is handled as a server task. */
    public static void sendCloseToServer(class_310 client) {
        class_3222 player = PLAYERS.get(client);
        if (player == null) return;
        player.method_5682().execute(() -> {
            if (CLIENTS.get(player) == client) serverScreenClosed(player);
        });
    }

    private static void serverScreenClosed(class_3222 player) {
        player.field_7512.method_7595(player);
        player.field_7512 = player.field_7498;
    }

    // ------------------------------------------------------------------ helpers for the host

    /** Focuses the screen's first text field if the focus is not on one (as clicking into it does). */
    public static void focusTextField(class_437 screen) {
        if (screen.standinFocused() instanceof class_342) return;
        for (class_339 child : screen.standinChildren()) {
            if (child instanceof class_342 field && field.field_22764) {
                screen.standinSetFocused(field);
                return;
            }
        }
    }
}
