/*
 * Client-to-server roulette input with no block position, only an action ordinal and an int value.
 * The server receiver routes it to the sender's open RouletteScreenHandler. An ordinal of -1 sets
 * the selected chip; any other ordinal picks an Action from values() and passes the value with it.
 */
package com.syvovel.network;

import com.syvovel.screen.RouletteScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RouletteActionPacket(int actionOrdinal, int value) implements class_8710 {
    public static final class_8710.class_9154<RouletteActionPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "roulette_action"));

    /**
     * Encoded as two ints, the ordinal first and then the value.
     */
    public static final class_9139<class_2540, RouletteActionPacket> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, RouletteActionPacket::actionOrdinal,
                    class_9135.field_49675, RouletteActionPacket::value,
                    RouletteActionPacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                var screen = player.field_7512;
                if (screen instanceof RouletteScreenHandler rsh) {
                    // An ordinal of -1 marks a chip selection rather than a table action
                    if (payload.actionOrdinal() == -1) {
                        rsh.setSelectedChip(payload.value());
                    } else {
                        // Nonnegative ordinals must match the order of the Action enum on both
                        // sides, and RoulettePacketSender produces them from action.ordinal().
                        RouletteScreenHandler.Action action = RouletteScreenHandler.Action.values()[payload.actionOrdinal()];
                        rsh.handleAction(action, payload.value());
                    }
                }
            });
        });
    }
}
