/*
 * Client-to-server video poker input made of an Action ordinal and an int value, with no block
 * position. register declares the payload for the C2S direction and installs a receiver. Through
 * the server's execute queue, the receiver passes the decoded action and value to the sender's
 * open VideoPokerScreenHandler. If another handler is open, the packet has no effect.
 */
package com.syvovel.network;

import com.syvovel.screen.VideoPokerScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record VideoPokerActionPacket(int actionOrdinal, int value) implements class_8710 {
    public static final class_8710.class_9154<VideoPokerActionPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "video_poker_action"));

    /**
     * Encoded as two ints, the ordinal first and then the value.
     */
    public static final class_9139<class_2540, VideoPokerActionPacket> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, VideoPokerActionPacket::actionOrdinal,
                    class_9135.field_49675, VideoPokerActionPacket::value,
                    VideoPokerActionPacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                class_1703 screen = player.field_7512;
                if (screen instanceof VideoPokerScreenHandler sh) {
                    // The ordinal indexes VideoPokerScreenHandler.Action.values(), so this
                    // receiver and VideoPokerPacketSender rely on the same enum order.
                    VideoPokerScreenHandler.Action action = VideoPokerScreenHandler.Action.values()[payload.actionOrdinal()];
                    sh.handleAction(action, payload.value());
                }
            });
        });
    }
}
