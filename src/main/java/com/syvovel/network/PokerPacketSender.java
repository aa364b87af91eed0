/*
 * Client-side helper that sends a PokerActionPacket built from the table position packed into a
 * long, the ClientAction ordinal and an amount.
 */
package com.syvovel.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class PokerPacketSender {
    public static void send(class_2338 pos, PokerActionPacket.ClientAction action, int amount) {
        ClientPlayNetworking.send(new PokerActionPacket(
                pos.method_10063(), action.ordinal(), amount
        ));
    }
}
