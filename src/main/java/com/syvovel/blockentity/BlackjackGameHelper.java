/*
 * Builds a new round with the given bet in the PLAYER phase and deals two cards to each side,
 * alternating with the player first, each drawn through CardUtils with the world. The round is
 * returned unstored, so a caller has to pass it on, for example to storeGame.
 */
package com.syvovel.blockentity;

import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.util.CardUtils;

import net.minecraft.class_1937;

public class BlackjackGameHelper {

    public static BlackjackBlockEntity.BlackjackGame dealNewGame(class_1937 world, int bet) {
        BlackjackBlockEntity.BlackjackGame game = new BlackjackBlockEntity.BlackjackGame();
        game.bet = bet;
        game.state = BlackjackScreenHandler.GamePhase.PLAYER;
        game.playerHand.add(CardUtils.drawCard(world));
        game.dealerHand.add(CardUtils.drawCard(world));
        game.playerHand.add(CardUtils.drawCard(world));
        game.dealerHand.add(CardUtils.drawCard(world));
        return game;
    }
}
