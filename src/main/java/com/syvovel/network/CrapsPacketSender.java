/*
 * Client-side helper that packs a table position, a CrapsScreenHandler action ordinal and a value
 * into a CrapsActionPacket and sends it to the server.
 */
package com.syvovel.network;

import com.syvovel.screen.CrapsScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class CrapsPacketSender {
    public static void send(class_2338 pos, CrapsScreenHandler.Action action, int value) {
        ClientPlayNetworking.send(new CrapsActionPacket(pos.method_10063(), action.ordinal(), value));
    }
}
