package com.syvovel.network;

import com.syvovel.screen.BaccaratScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Client-side: send baccarat actions to the server. Only call from client code. */
@Environment(EnvType.CLIENT)
public class BaccaratPacketSender {

    public static void send(BaccaratScreenHandler.Action action, int value) {
        ClientPlayNetworking.send(new BaccaratActionPacket(action.ordinal(), value));
    }

    /**
     * For actions that need no amount; the value goes out as 0.
     */
    public static void send(BaccaratScreenHandler.Action action) {
        send(action, 0);
    }
}
