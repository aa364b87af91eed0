/*
 * Client-to-server chip exchange action carrying one int, which is passed unchanged to
 * handleAction of the sender's open ChipExchangeScreenHandler; that handler does the decoding.
 * register() records the client-to-server type and installs the server receiver.
 */
package com.syvovel.network;

import com.syvovel.screen.ChipExchangeScreenHandler;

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
 * C2S: player action in the chip exchange screen, encoded as a single int
 * that the screen handler decodes.
 */
public record ChipExchangeActionPacket(int encoded) implements class_8710 {

    public static final class_8710.class_9154<ChipExchangeActionPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("syvovel", "chip_exchange_action"));

    /**
     * A single field using the same int codec as the blackjack and baccarat action packets.
     */
    public static final class_9139<class_2540, ChipExchangeActionPacket> CODEC =
        class_9139.method_56434(
            class_9135.field_49675, ChipExchangeActionPacket::encoded,
            ChipExchangeActionPacket::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            context.server().execute(() -> {
                // The player and its open handler are both read inside the server-thread task.
                class_3222 player = context.player();
                class_1703 sh = player.field_7512;
                // Packets that arrive while any other handler is open do nothing.
                if (sh instanceof ChipExchangeScreenHandler ceh) {
                    ceh.handleAction(payload.encoded());
                }
            });
        });
    }
}
