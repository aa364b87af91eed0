/*
 * Registers the three block entity types under the syvovel namespace and copies two of them into
 * the static TYPE fields that the entity constructors read, so register must run before any such
 * entity is created. One casino table type serves five game blocks. It also hooks server
 * disconnects by searching every position within 8 blocks horizontally and 3 vertically of the
 * player. Any CasinoTableEntity there that seats the player returns that player's chips, and
 * playerLeave is called on each PokerTableBlockEntity found.
 */
package com.syvovel.blockentity;

import com.syvovel.SyvoVel;
import com.syvovel.block.GamblingBlocks;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class GamblingBlockEntities {

    public static class_2591<BlackjackBlockEntity> BLACKJACK_TABLE;
    public static class_2591<CasinoTableEntity> CASINO_TABLE;
    public static class_2591<PokerTableBlockEntity> POKER_TABLE;

    public static void register() {
        CASINO_TABLE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("syvovel", "casino_table"),
                class_2591.class_2592.method_20528(
                        (pos, state) -> new CasinoTableEntity(pos, state),
                        GamblingBlocks.BLACKJACK_TABLE,
                        GamblingBlocks.BACCARAT_TABLE,
                        GamblingBlocks.ROULETTE_TABLE,
                        GamblingBlocks.CRAPS_TABLE,
                        GamblingBlocks.VIDEO_POKER_TABLE
                ).build()
        );
        // Must be set before any CasinoTableEntity is built, because its constructor passes TYPE
        // to super.
        CasinoTableEntity.TYPE = CASINO_TABLE;

        // The BlackjackBlockEntity constructor reads this field, so it must be assigned before any
        // such entity is created.
        BLACKJACK_TABLE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("syvovel", "blackjack_table_legacy"),
                class_2591.class_2592.method_20528(BlackjackBlockEntity::new).build()
        );
        // The chained assignment sets both this field and PokerTableBlockEntity.TYPE, which the
        // poker constructor passes to super.
        POKER_TABLE = PokerTableBlockEntity.TYPE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("syvovel", "poker_table"),
                class_2591.class_2592.method_20528(
                        PokerTableBlockEntity::new,
                        GamblingBlocks.POKER_TABLE
                ).build()
        );

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            class_2338 playerPos = player.method_24515();
            // The box is 17 by 17 by 7, which is 2023 positions per disconnect, centred on the
            // player's block position; tables farther away keep their seats.
            for (int dx = -8; dx <= 8; dx++)
                for (int dz = -8; dz <= 8; dz++)
                    for (int dy = -3; dy <= 3; dy++) {
                        class_2338 check = playerPos.method_10069(dx, dy, dz);
                        class_2586 casinoBlockEntity = player.method_51469().method_8321(check);
                        if (casinoBlockEntity instanceof CasinoTableEntity cte && cte.isSeated(player.method_5667())) {
                            cte.returnChips(player);
                            SyvoVel.LOGGER.info("[Casino] Auto-returned chips to {} on disconnect", player.method_5477().getString());
                        }
                        class_2586 pokerBlockEntity = player.method_51469().method_8321(check);
                        // Called on any poker table in range, whether or not the player sits
                        // there; playerLeave pays out only when the game finds the player.
                        if (pokerBlockEntity instanceof PokerTableBlockEntity pte) {
                            pte.playerLeave(player);
                        }
                    }
        });
    }
}
