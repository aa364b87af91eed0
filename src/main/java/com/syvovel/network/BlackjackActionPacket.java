/*
 * Client-to-server blackjack action made of two ints, an Action ordinal and a value, written in
 * that order. register() records the payload type and installs a receiver. The receiver moves to
 * the server thread, checks that the sender has a BlackjackScreenHandler open, maps the ordinal
 * back to an Action and calls handleAction with the value. Packets with an unknown ordinal or for
 * another handler are dropped silently.
 */
package com.syvovel.network;

import com.syvovel.screen.BlackjackScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * BlackjackPacketSender sends 0 as value when the caller passes only an action.
 */
public record BlackjackActionPacket(int actionOrdinal, int value) implements class_8710 {

    public static final class_8710.class_9154<BlackjackActionPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("syvovel", "blackjack_action"));

    /**
     * Both ints use the same codec, and their order here must match the constructor's parameter
     * order.
     */
    public static final class_9139<class_2540, BlackjackActionPacket> CODEC =
        class_9139.method_56435(
            class_9135.field_49675, BlackjackActionPacket::actionOrdinal,
            class_9135.field_49675, BlackjackActionPacket::value,
            BlackjackActionPacket::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);

        // Server-side receiver — runs on the server thread via execute()
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            // The player is captured on the network thread, but its open handler is only read
            // after the task moves to the server thread.
            class_3222 player = context.player();
            // Marshal back to the server game thread before touching any game state
            context.server().execute(() -> {
                // Player must currently have a BlackjackScreenHandler open
                class_1703 sh = player.field_7512;
                if (sh instanceof BlackjackScreenHandler bsh) {
                    BlackjackScreenHandler.Action[] actions = BlackjackScreenHandler.Action.values();
                    int ordinal = payload.actionOrdinal();
                    // Ordinals below 0 or at or past the number of Action constants are dropped,
                    // so a client with a different Action list cannot cause an
                    // ArrayIndexOutOfBoundsException.
                    if (ordinal < 0 || ordinal >= actions.length) return;
                    BlackjackScreenHandler.Action action = actions[ordinal];
                    bsh.handleAction(action, payload.value());
                }
            });
        });
    }
}
