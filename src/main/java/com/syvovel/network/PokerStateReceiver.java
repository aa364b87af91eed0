/*
 * Client listener that gives each poker state packet's table position, then its state string, to
 * the open PokerScreenHandler.
 */
package com.syvovel.network;

import com.syvovel.screen.PokerScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class PokerStateReceiver {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(PokerStatePacket.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Here the client comes from method_1551. Nothing happens when field_1724 is null
                // or when a different handler is open.
                var mc = class_310.method_1551();
                if (mc.field_1724 != null) {
                    var screen = mc.field_1724.field_7512;
                    if (screen instanceof PokerScreenHandler psh) {
                        psh.setTablePos(payload.getPos());
                        psh.applyStateFromServer(payload.state());
                    }
                }
            });
        });
    }
}
