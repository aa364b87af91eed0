/*
 * Wraps one PokerGame per poker table block and moves chips between a player's inventory and that
 * game. tryJoin turns every chip stack the player carries into the starting stack of a new seat.
 * playerLeave pays that seat's chips back as chip items before removing the seat. The write and
 * read overrides only call the base versions.
 */
package com.syvovel.blockentity;

import com.syvovel.SyvoVel;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.poker.PokerGame;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class PokerTableBlockEntity extends class_2586 {
    /**
     * Set by GamblingBlockEntities.register and passed to super by the constructor, so it must be
     * assigned first.
     */
    public static class_2591<PokerTableBlockEntity> TYPE;

    private final PokerGame game = new PokerGame();

    public PokerTableBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    /**
     * Returns the live game field itself, and changes made through it do not call method_5431 on
     * this entity.
     */
    public PokerGame getGame() { return game; }

    /**
     * Returns true without taking chips when the player is already in the game, and false without
     * taking them when the table is full.
     */
    public boolean tryJoin(class_1657 player) {
        UUID uuid = player.method_5667();
        if (game.findPlayer(uuid) != null) return true;
        if (game.getSeats().size() >= PokerGame.MAX_PLAYERS) return false;
        int chips = 0;
        // Each chip stack adds face value times count and its slot is emptied, so 3 chips worth
        // 100 give 300.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof CasinoChipItem chip) {
                chips += chip.getValue() * stack.method_7947();
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        // With zero chips the player gets a red message and no seat.
        if (chips == 0) {
            player.method_7353(class_2561.method_43470("You need chips to sit down! Get chips from the Chip Exchange.").method_27692(class_124.field_1061), false);
            return false;
        }
        game.addPlayer(uuid, player.method_5477().getString(), chips);
        player.method_31548().method_5431();
        this.method_5431();
        SyvoVel.LOGGER.info("[Poker] {} joined with {} chips", player.method_5477().getString(), chips);
        return true;
    }

    public void playerLeave(class_1657 player) {
        PokerGame.PokerPlayer p = game.findPlayer(player.method_5667());
        // A seat with zero chips is removed without any payout.
        if (p != null && p.chips > 0) {
            CasinoChipItem.giveChips(player, p.chips);
            player.method_31548().method_5431();
        }
        // Removal is attempted even when findPlayer returned null.
        game.removePlayer(player.method_5667());
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
    }
}
