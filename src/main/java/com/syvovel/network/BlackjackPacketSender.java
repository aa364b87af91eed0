/*
 * Client-only helpers that wrap a BlackjackScreenHandler.Action as its ordinal plus an int value
 * in a BlackjackActionPacket and send it; the one-argument form sends 0 as the value.
 */
package com.syvovel.network;

import com.syvovel.screen.BlackjackScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side helper — safe to reference only from client code.
 */
@Environment(EnvType.CLIENT)
public class BlackjackPacketSender {

    public static void send(BlackjackScreenHandler.Action action, int value) {
        ClientPlayNetworking.send(new BlackjackActionPacket(action.ordinal(), value));
    }

    public static void send(BlackjackScreenHandler.Action action) {
        send(action, 0);
    }
}
