/*
 * Client listener that takes each craps state packet and gives its table position and state string
 * to the open CrapsScreenHandler. Updates that arrive while another handler is open are ignored.
 */
package com.syvovel.network;

import com.syvovel.screen.CrapsScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CrapsStateReceiver {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(CrapsStatePacket.ID, (payload, context) -> {
            class_310 mc = context.client();
            mc.execute(() -> {
                if (mc.field_1724 != null) {
                    class_1703 screen = mc.field_1724.field_7512;
                    if (screen instanceof CrapsScreenHandler sh) {
                        // The table position is set first and the state applied second, both taken
                        // from the same packet.
                        sh.setTablePos(payload.getPos());
                        sh.applyStateFromServer(payload.state());
                    }
                }
            });
        });
    }
}
