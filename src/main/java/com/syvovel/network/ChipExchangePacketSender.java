package com.syvovel.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class ChipExchangePacketSender {
    public static void send(int entryIndex, int mode) {
        // Entry index in the upper bits, mode in the lowest two bits
        ClientPlayNetworking.send(new ChipExchangeActionPacket((entryIndex << 2) | mode));
    }
}
