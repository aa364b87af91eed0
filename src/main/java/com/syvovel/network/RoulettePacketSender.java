/*
 * Client-side senders for roulette. Table actions carry their Action ordinal and a value, while a
 * chip choice is sent with the reserved ordinal -1, which the server routes to setSelectedChip.
 */
package com.syvovel.network;

import com.syvovel.screen.RouletteScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class RoulettePacketSender {
    public static void send(RouletteScreenHandler.Action action, int value) {
        ClientPlayNetworking.send(new RouletteActionPacket(action.ordinal(), value));
    }

    /**
     * Actions without a value of their own send 0.
     */
    public static void send(RouletteScreenHandler.Action action) {
        send(action, 0);
    }

    public static void sendChipSelect(int chipValue) {
        ClientPlayNetworking.send(new RouletteActionPacket(-1, chipValue));
    }
}
