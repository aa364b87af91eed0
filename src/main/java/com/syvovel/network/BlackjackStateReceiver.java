/*
 * Client-side receiver for BlackjackStatePacket. On the client thread, it hands the eleven decoded
 * fields to applyStateFromServer of the local player's open BlackjackScreenHandler. It does
 * nothing when there is no local player or another handler is open.
 */
package com.syvovel.network;

import com.syvovel.screen.BlackjackScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_310;

/**
 * Registers the client-side receiver that applies incoming state packets
 * to the current BlackjackScreenHandler (if one is open).
 */
@Environment(EnvType.CLIENT)
public class BlackjackStateReceiver {

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BlackjackStatePacket.ID,
            (payload, context) -> {
                context.client().execute(() -> {
                    class_310 mc = class_310.method_1551();
                    // field_1724 can be null, so return before reading its field_7512.
                    if (mc.field_1724 == null) return;
                    class_1703 sh = mc.field_1724.field_7512;
                    if (sh instanceof BlackjackScreenHandler bsh) {
                        // Arguments follow applyStateFromServer's parameter order, which mirrors
                        // the packet's field order: hands, message, phase, balance, bet, wins,
                        // hands played, then the two side bets.
                        bsh.applyStateFromServer(
                            payload.playerCards(),
                            payload.dealerCards(),
                            payload.splitCards(),
                            payload.message(),
                            payload.phaseOrdinal(),
                            payload.balance(),
                            payload.bet(),
                            payload.wins(),
                            payload.handsPlayed(),
                            payload.sideBetPairs(),
                            payload.sideBetPoker()
                        );
                    }
                });
            });
    }
}
