/*
 * Carries a server-to-client chip exchange update made of a packed block position and a state
 * string. The codec writes the long first and the string second. register must run before any
 * packet of this type is sent.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ChipExchangeStatePacket(long blockPos, String state) implements class_8710 {
    /**
     * The syvovel:chip_exchange_state identifier links this codec to the client receiver, which
     * registers against the same ID.
     */
    public static final class_8710.class_9154<ChipExchangeStatePacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "chip_exchange_state"));

    /**
     * The order of fields in the codec fixes the wire order: blockPos, then state. Decoding
     * rebuilds the record through its canonical constructor.
     */
    public static final class_9139<class_2540, ChipExchangeStatePacket> CODEC =
            class_9139.method_56435(
                    class_9135.field_48551, ChipExchangeStatePacket::blockPos,
                    class_9135.field_48554, ChipExchangeStatePacket::state,
                    ChipExchangeStatePacket::new
            );

    /**
     * of packs the position with method_10063 and getPos unpacks it with method_10092, so a
     * position round-trips through the long field.
     */
    public static ChipExchangeStatePacket of(class_2338 pos, String state) {
        return new ChipExchangeStatePacket(pos.method_10063(), state);
    }

    public class_2338 getPos() { return class_2338.method_10092(blockPos); }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
