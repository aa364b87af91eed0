/*
 * Server-to-client poker table state made of a packed block position and a state string, written
 * as a long and then a string under the syvovel:poker_state ID. PokerStateReceiver reads the
 * position back through getPos.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PokerStatePacket(long blockPos, String state) implements class_8710 {
    public static final class_8710.class_9154<PokerStatePacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "poker_state"));

    public static final class_9139<class_2540, PokerStatePacket> CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, PokerStatePacket::blockPos,
                    class_9135.field_48554, PokerStatePacket::state,
                    PokerStatePacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    /**
     * of and getPos are inverses over the long field: method_10063 packs the position and
     * method_10092 unpacks it.
     */
    public static PokerStatePacket of(class_2338 pos, String state) {
        return new PokerStatePacket(pos.method_10063(), state);
    }

    public class_2338 getPos() {
        return class_2338.method_10092(blockPos);
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
