/*
 * Client-side listener that passes each chip exchange state string to the open
 * ChipExchangeScreenHandler. The packet's block position is not read here.
 */
package com.syvovel.network;

import com.syvovel.screen.ChipExchangeScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class ChipExchangeStateReceiver {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ChipExchangeStatePacket.ID, (payload, context) -> {
            context.client().execute(() -> {
                var mc = context.client();
                // If field_1724 is null, or its field_7512 is some other handler, the update is
                // dropped without any reply.
                if (mc.field_1724 != null) {
                    var screen = mc.field_1724.field_7512;
                    if (screen instanceof ChipExchangeScreenHandler sh) {
                        sh.applyStateFromServer(payload.state());
                    }
                }
            });
        });
    }
}
