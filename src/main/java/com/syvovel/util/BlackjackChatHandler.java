package com.syvovel.util;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.blockentity.BlackjackBlockEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.screen.BlackjackScreenHandler;

import java.util.UUID;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

/**
 * Chat-driven blackjack controls. A player near a table with a game in progress types a bare
 * keyword instead of using the table's screen.
 */
public class BlackjackChatHandler {

    public static void register() {
        // Returning false stops the message from being broadcast. Every path that does not handle
        // a game command returns true, so ordinary chat is untouched.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // The text is lowercased and trimmed, so " Hit " and "HIT" both count as hit. Any
            // message with extra words stays plain chat.
            String text = message.method_46291().getString()
                    .toLowerCase().trim();

            if (!isBlackjackCommand(text)) return true;

            UUID pid = sender.method_5667();

            // Find a nearby blackjack table on which the player has a game
            BlackjackBlockEntity bje = findNearbyTable(sender);
            if (bje == null) return true; // not near a table, let chat through

            BlackjackBlockEntity.BlackjackGame game = bje.getGame(pid);
            // Commands during BET fall through to chat. Past this check the dealer hand is read at
            // index 0, so it must already hold a card.
            if (game == null || game.state == BlackjackScreenHandler.GamePhase.BET)
                return true; // no active game

            class_1937 world = sender.method_37908();

            switch (text) {
                case "hit" -> {
                    game.playerHand.add(drawCard(world));
                    int total = BlackjackScreenHandler.calcScore(game.playerHand);
                    sender.method_7353(class_2561.method_43470("Hit! "
                            + game.playerHand.get(game.playerHand.size() - 1)
                            + " | Hand: " + String.join(" ", game.playerHand)
                            + " (" + total + ")").method_27692(class_124.field_1068), false);
                    bje.method_5431();
                    // Going over 21 ends the game with nothing paid, unless a split hand or an
                    // insurance stake is still to be settled by the dealer. Exactly 21 stands
                    // automatically, so a hand of 21 can never be hit again.
                    if (total > 21 && game.splitHand.isEmpty() && game.insuranceBet == 0) {
                        sender.method_7353(class_2561.method_43470("BUST! Dealer wins.")
                                .method_27692(class_124.field_1061), false);
                        bje.endGame(pid);
                    } else if (total >= 21) {
                        sender.method_7353(class_2561.method_43470(total > 21 ? "BUST! Dealer plays on..." : "21! Standing...")
                                .method_27692(class_124.field_1065), false);
                        resolveDealer(world, sender, game, bje, pid);
                    }
                }
                case "stand" -> {
                    sender.method_7353(class_2561.method_43470("Standing with "
                            + BlackjackScreenHandler.calcScore(game.playerHand) + ".")
                            .method_27692(class_124.field_1054), false);
                    resolveDealer(world, sender, game, bje, pid);
                }
                case "split" -> handleSplit(world, sender, bje, pid);
                case "insure" -> handleInsurance(sender, bje, pid);
                case "status" -> {
                    int t = BlackjackScreenHandler.calcScore(game.playerHand);
                    sender.method_7353(class_2561.method_43470("Your hand: "
                            + String.join(" ", game.playerHand)
                            + " (" + t + ") | Dealer shows: " + game.dealerHand.get(0)
                            + " | Bet: " + game.bet + " chips")
                            .method_27692(class_124.field_1075), false);
                    if (!game.splitHand.isEmpty()) {
                        int st = BlackjackScreenHandler.calcScore(game.splitHand);
                        sender.method_7353(class_2561.method_43470("Split hand: "
                                + String.join(" ", game.splitHand)
                                + " (" + st + ")").method_27692(class_124.field_1060), false);
                    }
                }
                // The double keyword is only caught so it does not reach chat. This handler
                // changes no game state for it.
                case "double" -> {
                    sender.method_7353(class_2561.method_43470(
                            "To double down, use the GUI — right-click the blackjack table!")
                            .method_27692(class_124.field_1054), false);
                }
            }
            return false;
        });
    }

    /**
     * Splitting is allowed only on the first two cards when their ranks match, once a round. It
     * takes the same bet again from the inventory, and each hand then holds two cards.
     */
    private static void handleSplit(class_1937 world, class_3222 player,
                                     BlackjackBlockEntity bje, UUID pid) {
        BlackjackBlockEntity.BlackjackGame game = bje.getGame(pid);
        if (game == null) return;
        if (game.playerHand.size() != 2 || !game.splitHand.isEmpty()) {
            player.method_7353(class_2561.method_43470("Can only split on first two cards!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // Suits are stripped, both the symbols dealt rounds carry and the letters chat draws use,
        // so "7♦" and "7♣" match. "10♠" and "K♠" do not match, even though both count ten.
        String r1 = game.playerHand.get(0).replaceAll("[♠♥♦♣SHDC]", "");
        String r2 = game.playerHand.get(1).replaceAll("[♠♥♦♣SHDC]", "");
        if (!r1.equals(r2)) {
            player.method_7353(class_2561.method_43470("Can only split matching pairs!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        int playerChips = CasinoChipItem.countPlayerChips(player);
        if (playerChips < game.bet) {
            player.method_7353(class_2561.method_43470("Not enough chips to split!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        removeChips(player, game.bet);
        // The second card moves to the split hand, then each hand draws one card. For example,
        // [8S, 8H] becomes [8S, x] and [8H, y].
        game.splitHand.add(game.playerHand.remove(1));
        game.playerHand.add(drawCard(world));
        game.splitHand.add(drawCard(world));
        game.splitBet = game.bet;
        bje.method_5431();
        player.method_7353(class_2561.method_43470(
                "Split! Hand 1: " + String.join(" ", game.playerHand)
                + " | Hand 2: " + String.join(" ", game.splitHand))
                .method_27692(class_124.field_1065), false);
    }

    /**
     * This side bet costs half the main bet and is allowed only when the dealer's first card
     * starts with "A", once a round.
     */
    private static void handleInsurance(class_3222 player,
                                         BlackjackBlockEntity bje, UUID pid) {
        BlackjackBlockEntity.BlackjackGame game = bje.getGame(pid);
        if (game == null) return;
        if (game.dealerHand.isEmpty() ||
                !game.dealerHand.get(0).startsWith("A")) {
            player.method_7353(class_2561.method_43470(
                    "Insurance only available when dealer shows Ace!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        if (game.insuranceBet > 0) {
            player.method_7353(class_2561.method_43470("Insurance already placed!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // Halving uses integer division, so a bet of 5 costs 2 and a bet of 1 costs 0 chips.
        int cost = game.bet / 2;
        if (CasinoChipItem.countPlayerChips(player) < cost) {
            player.method_7353(class_2561.method_43470("Not enough chips for insurance!")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        removeChips(player, cost);
        game.insuranceBet = cost;
        bje.method_5431();
        player.method_7353(class_2561.method_43470(
                "Insurance placed for " + cost + " chips.")
                .method_27692(class_124.field_1054), false);
    }

    /**
     * Only exact matches count, and the caller has already lowercased and trimmed the text.
     */
    private static boolean isBlackjackCommand(String text) {
        return text.equals("hit") || text.equals("stand") || text.equals("split")
                || text.equals("insure") || text.equals("status") || text.equals("double");
    }

    /**
     * Searches an 11x5x11 box around the player (605 positions, looping x, then y, then z). It
     * returns the first table holding a game for this player and skips tables without one.
     */
    private static BlackjackBlockEntity findNearbyTable(class_3222 player) {
        class_2338 origin = player.method_24515();
        class_1937 world = player.method_37908();
        for (int dx = -5; dx <= 5; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -5; dz <= 5; dz++) {
                    class_2338 p = origin.method_10069(dx, dy, dz);
                    if (world.method_8320(p).method_26204() ==
                            GamblingBlocks.BLACKJACK_TABLE) {
                        class_2586 be = world.method_8321(p);
                        if (be instanceof BlackjackBlockEntity bje &&
                                bje.getGame(player.method_5667()) != null)
                            return bje;
                    }
                }
        return null;
    }

    /**
     * The dealer draws until its score reaches at least 17, then the totals are compared, for the
     * split hand too, and insurance is settled. The game is ended on every outcome. The first
     * hand may be over 21 only when a split hand or insurance is still to be settled.
     */
    private static void resolveDealer(class_1937 world, class_3222 player,
                                       BlackjackBlockEntity.BlackjackGame game,
                                       BlackjackBlockEntity bje, UUID pid) {
        StringBuilder reveal = new StringBuilder("Dealer reveals: "
                + String.join(" ", game.dealerHand));
        while (BlackjackScreenHandler.calcScore(game.dealerHand) < 17) {
            game.dealerHand.add(drawCard(world));
            reveal.append(" -> ").append(game.dealerHand.get(game.dealerHand.size() - 1));
        }
        int pt = BlackjackScreenHandler.calcScore(game.playerHand);
        int dt = BlackjackScreenHandler.calcScore(game.dealerHand);
        player.method_7353(class_2561.method_43470(reveal.toString())
                .method_27692(class_124.field_1076), false);
        player.method_7353(class_2561.method_43470(
                "You: " + pt + " | Dealer: " + dt)
                .method_27692(class_124.field_1068), false);

        // Insurance pays three times its stake (the stake back plus 2:1) on a dealer two-card 21.
        if (game.insuranceBet > 0 && game.dealerHand.size() == 2 && dt == 21) {
            player.method_7353(class_2561.method_43470("Insurance pays! +" + game.insuranceBet * 3 + " chips!")
                    .method_27692(class_124.field_1065), false);
            CasinoChipItem.giveChips(player, game.insuranceBet * 3);
        }
        // A first hand over 21 loses even when the dealer busts.
        if (pt > 21) {
            player.method_7353(class_2561.method_43470("Bust — dealer wins.")
                    .method_27692(class_124.field_1061), false);
        } else if (dt > 21 || pt > dt) {
            boolean bj = game.playerHand.size() == 2 && pt == 21;
            // A two-card 21 pays the bet plus 3/2 of it, using integer division. A bet of 5 pays 5
            // + 7 = 12, while a normal win pays 10.
            int pay = bj ? game.bet + (game.bet * 3 / 2) : game.bet * 2;
            player.method_7353(class_2561.method_43470(
                    (bj ? "BLACKJACK! " : "You win! ") + "+" + pay + " chips!")
                    .method_27692(bj ? class_124.field_1065 : class_124.field_1060), false);
            CasinoChipItem.giveChips(player, pay);
        } else if (pt == dt) {
            player.method_7353(class_2561.method_43470("Push — bet returned.")
                    .method_27692(class_124.field_1054), false);
            CasinoChipItem.giveChips(player, game.bet);
        } else {
            player.method_7353(class_2561.method_43470("Dealer wins.")
                    .method_27692(class_124.field_1061), false);
        }
        // The split hand is settled by the same comparison, at 2x its stake with no blackjack bonus.
        if (!game.splitHand.isEmpty()) {
            int st = BlackjackScreenHandler.calcScore(game.splitHand);
            int pay = st > 21 || (dt <= 21 && st < dt) ? 0 : st == dt ? game.splitBet : game.splitBet * 2;
            player.method_7353(class_2561.method_43470("Split hand " + st + ": "
                    + (pay > game.splitBet ? "+" + pay + " chips!" : pay > 0 ? "push — bet returned." : "dealer wins."))
                    .method_27692(class_124.field_1075), false);
            CasinoChipItem.giveChips(player, pay);
        }
        bje.endGame(pid);
    }

    /**
     * Rank and suit are drawn independently and uniformly with no deck, so repeated cards are
     * possible. Results look like "10H" or "AS".
     */
    private static String drawCard(class_1937 world) {
        String[] suits = {"S", "H", "D", "C"};
        String[] ranks = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
        return ranks[world.method_8409().method_43048(ranks.length)]
                + suits[world.method_8409().method_43048(suits.length)];
    }

    /**
     * Chips are removed greedily from the highest value down, taking whole chips that fit in what
     * remains; what they leave uncovered is taken from one larger chip and the change given back.
     * Example: 130 takes one 100, then one 25, then one 5; 5 from a single 25 gives back 20.
     */
    private static void removeChips(class_3222 player, int amount) {
        int remaining = amount;
        int[] vals = {1000, 500, 100, 25, 10, 5, 1};
        for (int v : vals) {
            if (remaining <= 0) break;
            for (class_1799 stack : player.method_31548().field_7547) {
                if (remaining <= 0) break;
                if (stack.method_7909() instanceof CasinoChipItem chip &&
                        chip.getValue() == v) {
                    // remaining / v rounds down, so only whole chips that fit are taken here.
                    int take = Math.min(stack.method_7947(), remaining / v);
                    if (take > 0) {
                        stack.method_7934(take);
                        remaining -= take * v;
                    }
                }
            }
        }
        for (class_1799 stack : player.method_31548().field_7547) {
            if (remaining > 0 && stack.method_7909() instanceof CasinoChipItem chip) {
                stack.method_7934(1);
                CasinoChipItem.giveChips(player, chip.getValue() - remaining);
                break;
            }
        }
    }
}
