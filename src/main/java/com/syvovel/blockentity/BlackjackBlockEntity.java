/*
 * Keeps one blackjack round per player UUID at a table block and carries those rounds through the
 * entity's save data. startGame, storeGame and endGame each change the shared map and then call
 * method_5431. The write and read overrides turn each round into a compound keyed by the player's
 * UUID string, with the hands stored as string lists and the phase stored by its enum name.
 * Reading clears the map first, so loaded data replaces what was held rather than merging with it,
 * and the client sync carries an empty compound.
 */
package com.syvovel.blockentity;

import com.syvovel.screen.BlackjackScreenHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class BlackjackBlockEntity extends class_2586 {

    /**
     * One round per player: putting a UUID again replaces that player's earlier round, and a
     * lookup for a player with no round gives null.
     */
    private final Map<UUID, BlackjackGame> activeGames = new HashMap<>();

    public BlackjackBlockEntity(class_2338 pos, class_2680 state) {
        super(GamblingBlockEntities.BLACKJACK_TABLE, pos, state);
    }

    /**
     * Mutable round state with cards as plain strings; a new instance starts in the BET phase with
     * zero bets and empty hands.
     */
    public static class BlackjackGame {
        public List<String> playerHand = new ArrayList<>();
        public List<String> dealerHand = new ArrayList<>();
        public List<String> splitHand = new ArrayList<>();
        public int bet = 0;
        public int splitBet = 0;
        public int insuranceBet = 0;
        public BlackjackScreenHandler.GamePhase state = BlackjackScreenHandler.GamePhase.BET;
    }

    /**
     * Returns null when the player has no round here, so callers must check before reading the
     * hands.
     */
    public BlackjackGame getGame(UUID playerId) {
        return activeGames.get(playerId);
    }

    /**
     * Starts a round in the PLAYER phase with empty hands and no cards dealt, replacing any round
     * the player already had.
     */
    public BlackjackGame startGame(UUID playerId, int bet) {
        BlackjackGame game = new BlackjackGame();
        game.bet = bet;
        game.state = BlackjackScreenHandler.GamePhase.PLAYER;
        activeGames.put(playerId, game);
        this.method_5431();
        return game;
    }

    /**
     * Stores a round built elsewhere, such as one from BlackjackGameHelper.dealNewGame, replacing
     * any earlier round for that player.
     */
    public void storeGame(UUID playerId, BlackjackGame game) {
        activeGames.put(playerId, game);
        this.method_5431();
    }

    public void endGame(UUID playerId) {
        activeGames.remove(playerId);
        this.method_5431();
    }

    private class_2499 listFromHand(List<String> hand) {
        class_2499 list = new class_2499();
        for (String card : hand) {
            list.add(class_2519.method_23256(card));
        }
        return list;
    }

    /**
     * Reads entries by index, so the cards come back in the order they were saved.
     */
    private List<String> handFromList(class_2499 list) {
        List<String> hand = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            hand.add(list.method_10608(i));
        }
        return hand;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_2487 gamesNbt = new class_2487();
        // Each round becomes a compound named by the UUID's string form, which the read side
        // parses back with UUID.fromString.
        for (Map.Entry<UUID, BlackjackGame> entry : activeGames.entrySet()) {
            BlackjackGame g = entry.getValue();
            class_2487 gNbt = new class_2487();
            gNbt.method_10569("bet", g.bet);
            gNbt.method_10569("splitBet", g.splitBet);
            gNbt.method_10569("insuranceBet", g.insuranceBet);
            // The phase is saved by name, so renaming a GamePhase constant makes valueOf throw
            // when rounds saved under the old name are read.
            gNbt.method_10582("state", g.state.name());
            gNbt.method_10566("playerHand", listFromHand(g.playerHand));
            gNbt.method_10566("dealerHand", listFromHand(g.dealerHand));
            gNbt.method_10566("splitHand", listFromHand(g.splitHand));
            gamesNbt.method_10566(entry.getKey().toString(), gNbt);
        }
        nbt.method_10566("games", gamesNbt);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Clearing first makes the loaded data the whole set of rounds, and rounds absent from nbt
        // are dropped.
        activeGames.clear();
        if (nbt.method_10545("games")) {
            class_2487 gamesNbt = nbt.method_10562("games");
            for (String key : gamesNbt.method_10541()) {
                // UUID.fromString throws on a key that is not a UUID, which stops the rest of the
                // read.
                UUID playerId = UUID.fromString(key);
                class_2487 gNbt = gamesNbt.method_10562(key);
                BlackjackGame g = new BlackjackGame();
                g.bet = gNbt.method_10550("bet");
                g.splitBet = gNbt.method_10550("splitBet");
                g.insuranceBet = gNbt.method_10550("insuranceBet");
                g.state = BlackjackScreenHandler.GamePhase.valueOf(gNbt.method_10558("state"));
                // 8 = String NBT id
                g.playerHand = handFromList(gNbt.method_10554("playerHand", 8));
                g.dealerHand = handFromList(gNbt.method_10554("dealerHand", 8));
                g.splitHand = handFromList(gNbt.method_10554("splitHand", 8));
                activeGames.put(playerId, g);
            }
        }
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // The packet's contents come from method_16887 below, which returns an empty compound.
        return class_2622.method_38585(this);
    }

    /**
     * Clients read nothing of the rounds, so the sync carries none of them: the hands, the
     * dealer's hole card among them, stay on the server and in the save data.
     */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }
}
