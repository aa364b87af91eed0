/*
 * Carries one video poker table's state to the client as a packed block position plus an encoded
 * state string. CODEC writes and reads these two values in that order and rebuilds the record.
 * of() packs a position and getPos() unpacks it. register() must run before this payload type is
 * sent or received.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C payload: syncs video poker game state from server to client.
 * The state is carried as an encoded string together with the table's block position.
 */
public record VideoPokerStatePacket(
        long blockPos,
        String state
) implements class_8710 {
    public static final class_8710.class_9154<VideoPokerStatePacket> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("syvovel", "video_poker_state")
            );

    /**
     * Each pair is a wire type and its accessor, written in component order. Swapping the pairs or
     * the record components would misread the data on the receiving side.
     */
    public static final class_9139<class_2540, VideoPokerStatePacket> CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, VideoPokerStatePacket::blockPos,
                    class_9135.field_48554, VideoPokerStatePacket::state,
                    VideoPokerStatePacket::new
            );

    /**
     * The position is stored as a single long, and getPos() turns it back into a position.
     */
    public static VideoPokerStatePacket of(class_2338 pos, String state) {
        return new VideoPokerStatePacket(pos.method_10063(), state);
    }

    public class_2338 getPos() {
        return class_2338.method_10092(this.blockPos);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
