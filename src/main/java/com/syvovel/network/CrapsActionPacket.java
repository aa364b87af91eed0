/*
 * A client-to-server craps action made of a packed block position, an Action ordinal and an int
 * value. register declares the payload type and installs the server receiver, which passes the
 * action to the sender's open CrapsScreenHandler. The block position travels in the packet, but
 * this receiver never reads it.
 */
package com.syvovel.network;

import com.syvovel.screen.CrapsScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CrapsActionPacket(long blockPos, int actionOrdinal, int value) implements class_8710 {
    public static final class_8710.class_9154<CrapsActionPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "craps_action"));

    /**
     * Three fields are written in the order long, int, int. method_56436 takes three field codecs,
     * where the two-field packets use method_56435.
     */
    public static final class_9139<class_2540, CrapsActionPacket> CODEC =
            class_9139.method_56436(
                    class_9135.field_48551, CrapsActionPacket::blockPos,
                    class_9135.field_49675, CrapsActionPacket::actionOrdinal,
                    class_9135.field_49675, CrapsActionPacket::value,
                    CrapsActionPacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            // The handler body is handed to server.execute, so the screen handler is reached from
            // the server's task queue and not directly in the callback.
            context.server().execute(() -> {
                class_3222 player = context.player();
                class_1703 screen = player.field_7512;
                if (screen instanceof CrapsScreenHandler sh) {
                    // The ordinal indexes Action.values() directly, so sender and receiver must
                    // share the same order of Action constants. Reordering the enum changes what
                    // each number means.
                    CrapsScreenHandler.Action action = CrapsScreenHandler.Action.values()[payload.actionOrdinal()];
                    sh.handleAction(action, payload.value());
                }
            });
        });
    }
}
