/*
 * Client-to-server baccarat action made of two ints, an Action ordinal and a value. register()
 * records the payload type and installs a server receiver. On the server thread, that receiver
 * passes the decoded action to handleAction of the sender's open BaccaratScreenHandler; packets
 * that arrive while any other handler is open are dropped.
 */
package com.syvovel.network;

import com.syvovel.screen.BaccaratScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BaccaratActionPacket(int actionOrdinal, int value) implements class_8710 {

    public static final class_8710.class_9154<BaccaratActionPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("syvovel", "baccarat_action"));

    /**
     * Both fields use the same int codec, actionOrdinal first, matching the record constructor
     * order.
     */
    public static final class_9139<class_2540, BaccaratActionPacket> CODEC =
        class_9139.method_56435(
            class_9135.field_49675, BaccaratActionPacket::actionOrdinal,
            class_9135.field_49675, BaccaratActionPacket::value,
            BaccaratActionPacket::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            class_3222 player = context.player();
            // field_7512 is read inside execute, so the handler check happens on the server thread
            // rather than the network thread.
            context.server().execute(() -> {
                class_1703 sh = player.field_7512;
                if (sh instanceof BaccaratScreenHandler bsh) {
                    // Decoding by ordinal ties the wire format to the declaration order of Action
                    // constants, so reordering them changes what a given number means.
                    BaccaratScreenHandler.Action[] actions = BaccaratScreenHandler.Action.values();
                    int ordinal = payload.actionOrdinal();
                    // If Action has N constants, any ordinal below 0 or at least N is dropped here
                    // instead of throwing ArrayIndexOutOfBoundsException.
                    if (ordinal < 0 || ordinal >= actions.length) return;
                    bsh.handleAction(actions[ordinal], payload.value());
                }
            });
        });
    }
}
