/*
 * Client-side receiver for BaccaratStatePacket. On the client thread, it passes the ten decoded
 * fields, in order, to applyStateFromServer of the local player's open BaccaratScreenHandler. A
 * packet is dropped when there is no local player or another handler is open.
 */
package com.syvovel.network;

import com.syvovel.screen.BaccaratScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_310;

/** Client-side: apply state snapshots received from the server. */
@Environment(EnvType.CLIENT)
public class BaccaratStateReceiver {

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BaccaratStatePacket.ID,
            (payload, context) -> {
                context.client().execute(() -> {
                    class_310 mc = class_310.method_1551();
                    // field_1724 can be null, so return before reading its field_7512.
                    if (mc.field_1724 == null) return;
                    class_1703 sh = mc.field_1724.field_7512;
                    if (sh instanceof BaccaratScreenHandler bsh) {
                        // The argument order must match applyStateFromServer's parameters; the
                        // bets run player, banker, tie, followed by balance, wins and hands
                        // played.
                        bsh.applyStateFromServer(
                            payload.playerCards(),
                            payload.bankerCards(),
                            payload.message(),
                            payload.phaseOrdinal(),
                            payload.betPlayer(),
                            payload.betBanker(),
                            payload.betTie(),
                            payload.balance(),
                            payload.wins(),
                            payload.handsPlayed()
                        );
                    }
                });
            });
    }
}
