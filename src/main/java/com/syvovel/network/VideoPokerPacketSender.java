/*
 * Client-side helper that sends a video poker action as its Action ordinal plus an int value in a
 * VideoPokerActionPacket.
 */
package com.syvovel.network;

import com.syvovel.screen.VideoPokerScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class VideoPokerPacketSender {
    public static void send(VideoPokerScreenHandler.Action action, int value) {
        ClientPlayNetworking.send(new VideoPokerActionPacket(action.ordinal(), value));
    }
}
