/*
 * Defines the client-to-server poker command and handles it on the server. The packet carries a
 * packed table position, a ClientAction ordinal and an amount. The receiver looks up the
 * PokerTableBlockEntity at that position and runs the command against its PokerGame or its seating
 * methods. It then calls method_5431 on the entity and broadcasts the table state. Unlike the
 * other action packets, the target is found from the packet's position rather than from the
 * player's open screen handler.
 */
package com.syvovel.network;

import com.syvovel.block.PokerTableBlock;
import com.syvovel.blockentity.PokerTableBlockEntity;
import com.syvovel.poker.PokerGame;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PokerActionPacket(long blockPos, int actionOrdinal, int amount) implements class_8710 {
    public static final class_8710.class_9154<PokerActionPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "poker_action"));

    public static final class_9139<class_2540, PokerActionPacket> CODEC =
            class_9139.method_56436(
                    class_9135.field_48551, PokerActionPacket::blockPos,
                    class_9135.field_49675, PokerActionPacket::actionOrdinal,
                    class_9135.field_49675, PokerActionPacket::amount,
                    PokerActionPacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            class_3222 player = context.player();
            // The player and the position are read inside the callback, while the actual work is
            // deferred through server.execute below.
            class_2338 pos = class_2338.method_10092(payload.blockPos());
            context.server().execute(() -> {
                // The action is dropped when method_5707 for the vector built from pos is above
                // 64.0. This check runs before any block entity lookup.
                if (player.method_5707(class_243.method_24953(pos)) > 64.0) {
                    return;
                }
                // The lookup uses the world from method_51469. If the block entity there is not a
                // poker table, nothing is changed or broadcast.
                class_2586 be = player.method_51469().method_8321(pos);
                if (be instanceof PokerTableBlockEntity bte) {
                    PokerGame game = bte.getGame();
                    // Ordinals map through values(), so PokerPacketSender and this handler both
                    // depend on the enum order declared at the bottom of this file.
                    ClientAction ca = ClientAction.values()[payload.actionOrdinal()];
                    switch (ca) {
                        case START_ROUND -> game.startRound();
                        case LEAVE -> bte.playerLeave(player);
                        case JOIN -> bte.tryJoin(player);
                        // The five betting actions map one-to-one onto PokerGame.PlayerAction. The
                        // inner default is required because the switch expression must be
                        // exhaustive, but no constant reaching this branch hits it: START_ROUND,
                        // LEAVE and JOIN are already taken above.
                        default -> {
                            PokerGame.PlayerAction pa = switch (ca) {
                                case FOLD -> PokerGame.PlayerAction.FOLD;
                                case CHECK -> PokerGame.PlayerAction.CHECK;
                                case CALL -> PokerGame.PlayerAction.CALL;
                                case RAISE -> PokerGame.PlayerAction.RAISE;
                                case ALL_IN -> PokerGame.PlayerAction.ALL_IN;
                                default -> PokerGame.PlayerAction.FOLD;
                            };
                            // The player is identified by method_5667, and the amount is passed
                            // through unchanged whatever the action.
                            game.handleAction(player.method_5667(), pa, payload.amount());
                        }
                    }
                    // method_5431 and broadcastState run after every command that reached a poker
                    // table, including join, leave and round start.
                    bte.method_5431();
                    PokerTableBlock.broadcastState(player.method_51469(), pos);
                }
            });
        });
    }

    /**
     * The constant order is the wire format: FOLD is 0, CHECK 1, CALL 2, RAISE 3, ALL_IN 4,
     * START_ROUND 5, LEAVE 6 and JOIN 7.
     */
    public enum ClientAction { FOLD, CHECK, CALL, RAISE, ALL_IN, START_ROUND, LEAVE, JOIN }
}
