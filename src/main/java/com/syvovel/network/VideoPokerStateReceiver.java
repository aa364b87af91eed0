/*
 * Registers a client handler that passes each received poker state and table position to the open
 * VideoPokerScreenHandler.
 */
package com.syvovel.network;

import com.syvovel.screen.VideoPokerScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side receiver for video poker state packets.
 */
@Environment(EnvType.CLIENT)
public class VideoPokerStateReceiver {

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(VideoPokerStatePacket.ID, (payload, context) -> {
            // The work is queued on the client's own executor, so the player and screen handler
            // are read from that thread.
            context.client().execute(() -> {
                var mc = context.client();
                if (mc.field_1724 != null) {
                    var screenHandler = mc.field_1724.field_7512;
                    // Packets are dropped when no player exists or another screen handler is open.
                    if (screenHandler instanceof VideoPokerScreenHandler sh) {
                        sh.setTablePos(payload.getPos());
                        sh.applyStateFromServer(payload.state());
                    }
                }
            });
        });
    }
}
