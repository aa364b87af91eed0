/*
 * Runs a five-card draw poker game behind a screen, with the same class on both sides: the server
 * instance holds the real game and chip balance, and the client instance only mirrors it. Player
 * input reaches the server through handleAction, which moves the game from BET through DEAL to
 * DONE via dealHand, drawCards and resetForNewHand, and every change ends in pushToClient.
 * pushToClient writes the balance to the casino table block entity and sends the whole state as
 * one pipe-delimited string, which applyStateFromServer parses into the client fields that the
 * getters return. Chips enter the balance when setTablePos is first called and go back to the
 * player when the screen closes.
 */
package com.syvovel.screen;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.VideoPokerStatePacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class VideoPokerScreenHandler extends class_1703 {

    public enum GamePhase { BET, DEAL, DRAW, DONE }
    public enum Action { ADD_BET, CLEAR_BET, DEAL, TOGGLE_HOLD, DRAW, NEW_HAND }

    /**
     * Set by register; the constructor passes it to the superclass, so register must run before
     * any handler is built.
     */
    public static class_3917<VideoPokerScreenHandler> TYPE;

    public static final String[] SUITS  = {"S","H","D","C"};
    public static final String[] RANKS  = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
    public static final int[]    CHIP_VALUES = {1, 5, 10, 25, 100, 500};

    // ── Server state ──────────────────────────────────────────────────────────
    private GamePhase    phase   = GamePhase.BET;
    /**
     * Holds up to five card codes, rank then suit letter such as "10H" or "AS"; empty during BET.
     */
    private List<String> hand    = new ArrayList<>();
    /**
     * held[i] marks hand slot i to keep on the draw.
     */
    private boolean[]    held    = new boolean[5];
    /**
     * Chips staked on the current hand, already taken out of balance, so while betting the
     * player's total is balance plus bet.
     */
    private int          bet     = 0;
    /**
     * Stake of the last drawn hand, re-staked by resetForNewHand when the balance covers it.
     */
    private int          lastBet = 0;
    private int          balance = 0;
    private int          wins    = 0;
    private int          handsPlayed = 0;
    private String       lastMessage = "Place your bet and deal!";
    private String       lastHandName = "";
    /**
     * Guards the close handler so chips are returned at most once.
     */
    private boolean      chipsReturned = false;
    private class_2338   tablePos = null;

    // ── Client display state ──────────────────────────────────────────────────
    private GamePhase    clientPhase   = GamePhase.BET;
    private List<String> clientHand    = new ArrayList<>();
    private boolean[]    clientHeld    = new boolean[5];
    private int          clientBet     = 0;
    private int          clientBalance = 0;
    private int          clientWins    = 0;
    private int          clientHandsPlayed = 0;
    private String       clientMessage = "Place your bet and deal!";
    private String       clientHandName = "";

    private final boolean isClient;
    private final class_1657 player;
    private final Random rng = new Random();

    public VideoPokerScreenHandler(int syncId, class_1661 inv) {
        super(TYPE, syncId);
        this.player = inv.field_7546;
        // Fixed at construction; picks which set of fields every getter uses and turns
        // handleAction into a no-op on the client.
        this.isClient = player.method_37908().method_8608();
    }

    /**
     * Registers the handler type under the id syvovel:video_poker and stores it in TYPE.
     */
    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60655("syvovel", "video_poker"),
            new class_3917<>(VideoPokerScreenHandler::new, class_7701.field_40182));
    }

    // ── Table position ────────────────────────────────────────────────────────

    public class_2338 getTablePos() { return tablePos; }

    public void setTablePos(class_2338 pos) {
        this.tablePos = pos;
        // Chips are collected only on the server and only while the balance is zero, so a repeat
        // call does not sweep a second time once chips are in play.
        if (!isClient && balance == 0) {
            class_2586 be = player.method_37908().method_8321(pos);
            if (be instanceof CasinoTableEntity cte) {
                balance = cte.sweepAndSit(player);
            } else {
                // Fallback: sweep from inventory only
                balance = sweepChipsFromInventory();
            }
            lastMessage = balance == 0 ? "No chips! Visit Chip Exchange." : "Place your bet and deal!";
            pushToClient();
        }
    }

    /**
     * Turns each casino chip stack in the inventory into face value times stack size and empties
     * that slot; three 25 chips and two 5 chips give 85.
     */
    private int sweepChipsFromInventory() {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof CasinoChipItem chip) {
                total += chip.getValue() * stack.method_7947();
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        player.method_31548().method_5431();
        return total;
    }

    // ── State sync ────────────────────────────────────────────────────────────

    public void applyStateFromServer(String packed) {
        // The limit of 9 keeps trailing empty fields, which matters because the hand name is empty
        // in most states; without it the string would split into 8 parts and be dropped.
        String[] parts = packed.split("\\|", 9);
        if (parts.length < 9) return;
        try {
            // Field order must match the string built in pushToClient: phase ordinal, hand, held
            // flags, bet, balance, wins, hands played, message, hand name.
            clientPhase   = GamePhase.values()[Integer.parseInt(parts[0])];
            clientHand.clear();
            // An empty hand field leaves the list empty instead of holding one blank card.
            if (!parts[1].isEmpty()) clientHand.addAll(Arrays.asList(parts[1].split(",")));

            Arrays.fill(clientHeld, false);
            if (!parts[2].isEmpty()) {
                String[] heldFlags = parts[2].split(",");
                // Only the first five flags are read; missing flags stay false.
                for (int i = 0; i < Math.min(heldFlags.length, 5); i++)
                    clientHeld[i] = "1".equals(heldFlags[i]);
            }
            // A bad number stops parsing here and leaves the fields already parsed updated.
            clientBet           = Integer.parseInt(parts[3]);
            clientBalance       = Integer.parseInt(parts[4]);
            clientWins          = Integer.parseInt(parts[5]);
            clientHandsPlayed   = Integer.parseInt(parts[6]);
            clientMessage       = parts[7];
            clientHandName      = parts[8];
        } catch (Exception e) { /* ignore */ }
    }

    // ── Action handling ───────────────────────────────────────────────────────

    public void handleAction(Action action, int value) {
        // Actions change only server state; the client learns the result through pushToClient.
        if (isClient) return;
        switch (action) {
            case ADD_BET -> {
                // A non-positive chip value changes nothing but still resyncs the client.
                if (value <= 0) { pushToClient(); return; }
                if (phase != GamePhase.BET && phase != GamePhase.DONE) {
                    lastMessage = "Finish the current hand first!";
                    pushToClient(); return;
                }
                // Betting after a finished hand starts the next one first, so the chip adds to any
                // re-staked last bet: last bet 10 plus a 5 chip gives 15.
                if (phase == GamePhase.DONE) resetForNewHand();
                // Checked after the reset, because the reset may already have moved the re-staked
                // bet out of balance.
                if (value > balance) { lastMessage = "Not enough chips!"; pushToClient(); return; }
                bet += value; balance -= value;
                lastMessage = "Bet: $" + bet;
                pushToClient();
            }
            case CLEAR_BET -> {
                if (phase != GamePhase.BET) { lastMessage = "Can't clear mid-hand!"; pushToClient(); return; }
                // Refunds the whole stake, since each added chip was taken from balance when bet.
                balance += bet; bet = 0;
                lastMessage = "Bet cleared.";
                pushToClient();
            }
            case DEAL -> {
                // The finished hand is reset first, so the check sees the re-staked bet (0 when the
                // balance can't cover the last bet).
                if (phase == GamePhase.DONE) resetForNewHand();
                if (bet <= 0) { lastMessage = "Place a bet first!"; pushToClient(); return; }
                // Only reached in DEAL, since DONE was reset to BET just above.
                if (phase != GamePhase.BET) { lastMessage = "Already dealt!"; pushToClient(); return; }
                dealHand();
            }
            case TOGGLE_HOLD -> {
                if (phase != GamePhase.DEAL) { lastMessage = "Deal first!"; pushToClient(); return; }
                // An index outside 0 to 4 is ignored, but the client is still resynced.
                if (value >= 0 && value < 5) held[value] = !held[value];
                pushToClient();
            }
            case DRAW -> {
                if (phase != GamePhase.DEAL) { lastMessage = "Deal first!"; pushToClient(); return; }
                drawCards();
            }
            case NEW_HAND -> {
                resetForNewHand();
                pushToClient();
            }
        }
    }

    /**
     * Deals from a freshly shuffled 52-card deck, taking cards from the end of the list, so each
     * hand is independent of the last.
     */
    private void dealHand() {
        List<String> deck = buildDeck();
        hand.clear();
        Arrays.fill(held, false);
        for (int i = 0; i < 5; i++) hand.add(deck.remove(deck.size() - 1));
        phase = GamePhase.DEAL;
        handsPlayed++;
        lastMessage = "Select cards to hold, then Draw!";
        lastHandName = "";
        int score = evaluateHand(hand);
        // Four of a kind or better, 7,000,000 and up and so including straight and royal flushes,
        // starts fully held; the player can still toggle holds before drawing.
        if (score >= 7_000_000) {
            Arrays.fill(held, true);
            lastMessage = handName(score) + "! Hold all & draw to keep!";
        }
        pushToClient();
    }

    private void drawCards() {
        // Replacements come from a new shuffled deck; each slot not held takes the deck's last
        // card, in slot order.
        List<String> deck = buildDeck();
        deck.removeAll(hand); // the dealt cards, held or discarded, cannot come again
        for (int i = 0; i < 5; i++)
            if (!held[i]) hand.set(i, deck.remove(deck.size() - 1));
        phase = GamePhase.DONE;
        int score = evaluateHand(hand);
        lastHandName = handName(score);
        // The payout includes no refund of the stake, which already left balance: a 5-chip bet on
        // a full house adds 45.
        int payout = payout(score, bet);
        // Recorded for resetForNewHand to re-stake; bet itself stays set until the next reset.
        lastBet = bet;
        if (payout > 0) {
            balance += payout;
            wins++;
            lastMessage = lastHandName + "! +" + payout + " chips!";
        } else {
            lastMessage = lastHandName.isEmpty() ? "No win. Try again!" : lastHandName + " - No win.";
        }
        pushToClient();
    }

    private void resetForNewHand() {
        if (phase == GamePhase.BET) balance += bet; // a bet not yet dealt goes back before it is replaced
        phase = GamePhase.BET;
        hand.clear();
        Arrays.fill(held, false);
        // Keep last bet available if affordable
        if (lastBet > 0 && lastBet <= balance) {
            // With lastBet 10 and balance 12 the bet becomes 10 and balance 2; with balance 7 the
            // bet falls to 0.
            bet = lastBet;
            balance -= bet;
            lastMessage = "Bet $" + bet + " — Deal or adjust!";
        } else {
            bet = 0;
            lastMessage = "Place your bet and deal!";
        }
        lastHandName = "";
    }

    // ── Card logic ────────────────────────────────────────────────────────────

    private List<String> buildDeck() {
        // Builds codes as rank then suit, such as "QH", 52 in all, shuffled with the handler's own
        // Random.
        List<String> deck = new ArrayList<>();
        for (String s : SUITS)
            for (String r : RANKS)
                deck.add(r + s);
        Collections.shuffle(deck, rng);
        return deck;
    }

    // Scores are banded by hand category in steps of 1,000,000; higher is better
    public int evaluateHand(List<String> cards) {
        // Expects exactly five cards; the last character is the suit and the rest the rank, so
        // "10D" parses as rank 10. Ace counts as 14 and an unreadable rank as 0.
        int[] vals = new int[5];
        String[] suits = new String[5];
        for (int i = 0; i < 5; i++) {
            String c = cards.get(i);
            suits[i] = String.valueOf(c.charAt(c.length() - 1));
            String r = c.substring(0, c.length() - 1);
            vals[i] = switch (r) {
                case "A" -> 14; case "K" -> 13; case "Q" -> 12; case "J" -> 11;
                default -> { try { yield Integer.parseInt(r); } catch (Exception e) { yield 0; } }
            };
        }
        Arrays.sort(vals);
        // All five suit letters must match, compared as a chain of neighbours.
        boolean flush = suits[0].equals(suits[1]) && suits[1].equals(suits[2])
                     && suits[2].equals(suits[3]) && suits[3].equals(suits[4]);
        // After sorting, five distinct values spanning exactly 4 form a straight, such as 6, 7, 8,
        // 9, 10.
        boolean straight = (vals[4] - vals[0] == 4) && countUniq(vals) == 5;
        boolean wheel = vals[0] == 2 && vals[1] == 3 && vals[2] == 4 && vals[3] == 5 && vals[4] == 14;
        // A-2-3-4-5 sorts as 2, 3, 4, 5, 14; setting the top value to 5 scores it as a five-high
        // straight.
        if (wheel) { straight = true; vals[4] = 5; }

        Map<Integer, Integer> counts = new HashMap<>();
        for (int v : vals) counts.merge(v, 1, Integer::sum);
        int maxCount = counts.values().stream().mapToInt(Integer::intValue).max().orElse(0);
        // The highest count and the number of pairs decide every category below, tested best to
        // worst so a full house is caught before three of a kind.
        long pairs   = counts.values().stream().filter(c -> c == 2).count();

        // A royal flush is a straight flush starting at 10; other straight flushes add high card
        // times 1000, so 9-high scores 8,009,000 and the wheel 8,005,000, both below 9,000,000.
        if (flush && straight) return (!wheel && vals[0] == 10) ? 9_000_000 : 8_000_000 + vals[4] * 1000;
        if (maxCount == 4) return 7_000_000;
        if (maxCount == 3 && pairs == 1) return 6_000_000;
        if (flush) return 5_000_000;
        if (straight) return 4_000_000;
        if (maxCount == 3) return 3_000_000;
        if (pairs == 2) return 2_000_000;
        // A single pair scores only at rank 11 or higher, jacks up; a pair of tens scores 0.
        if (pairs == 1) {
            for (var e : counts.entrySet())
                if (e.getValue() == 2 && e.getKey() >= 11) return 1_000_000;
        }
        return 0;
    }

    /**
     * Number of distinct values among the five.
     */
    private int countUniq(int[] vals) {
        Set<Integer> s = new HashSet<>();
        for (int v : vals) s.add(v);
        return s.size();
    }

    /**
     * Multiplies the bet by the score's band; thresholds must match evaluateHand and handName. Two
     * pair on a 10 bet returns 20.
     */
    private int payout(int score, int bet) {
        if (score >= 9_000_000) return bet * 800;
        if (score >= 8_000_000) return bet * 50;
        if (score >= 7_000_000) return bet * 25;
        if (score >= 6_000_000) return bet * 9;
        if (score >= 5_000_000) return bet * 6;
        if (score >= 4_000_000) return bet * 4;
        if (score >= 3_000_000) return bet * 3;
        if (score >= 2_000_000) return bet * 2;
        if (score >= 1_000_000) return bet * 1;
        return 0;
    }

    /**
     * Same bands as payout; scores under 1,000,000 give an empty name, which drawCards uses to
     * pick its no-win message.
     */
    public String handName(int score) {
        if (score >= 9_000_000) return "Royal Flush";
        if (score >= 8_000_000) return "Straight Flush";
        if (score >= 7_000_000) return "Four of a Kind";
        if (score >= 6_000_000) return "Full House";
        if (score >= 5_000_000) return "Flush";
        if (score >= 4_000_000) return "Straight";
        if (score >= 3_000_000) return "Three of a Kind";
        if (score >= 2_000_000) return "Two Pair";
        if (score >= 1_000_000) return "Jacks or Better";
        return "";
    }

    private void pushToClient() {
        // Update table balance
        if (!isClient && tablePos != null) {
            // The table's stored balance is refreshed on every push, not only when the screen
            // closes.
            class_2586 be = player.method_37908().method_8321(tablePos);
            if (be instanceof CasinoTableEntity cte)
                cte.updateBalance(player.method_5667(), balance);
        }
        // Send full state to player
        if (!isClient && player instanceof class_3222 sp) {
            String handStr = String.join(",", hand);
            StringBuilder heldStr = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                if (i > 0) heldStr.append(",");
                heldStr.append(held[i] ? 1 : 0);
            }
            // Pipes in the text fields become slashes, so the message and hand name cannot add
            // separators that shift the nine fields the client splits on.
            String packed = phase.ordinal() + "|" + handStr + "|" + heldStr
                + "|" + bet + "|" + balance + "|" + wins + "|" + handsPlayed
                + "|" + lastMessage.replace("|", "/")
                + "|" + lastHandName.replace("|", "/");
            // Without a table, the player's own block position goes in the packet.
            ServerPlayNetworking.send(sp, VideoPokerStatePacket.of(
                tablePos != null ? tablePos : player.method_24515(), packed));
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // The chipsReturned flag makes this run once on the server even if closing is signalled
        // more than once.
        if (!player.method_37908().method_8608() && !chipsReturned) {
            chipsReturned = true;
            // Return balance plus a bet that was not yet dealt
            int toReturn = balance + (phase == GamePhase.BET ? bet : 0);
            // With a table, its stored balance is set to the final total before calling
            // returnChips; otherwise the total is given directly as chips, and a zero total gives
            // nothing.
            if (tablePos != null && player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
                cte.updateBalance(player.method_5667(), toReturn);
                cte.returnChips(player);
            } else if (toReturn > 0) {
                CasinoChipItem.giveChips(player, toReturn);
                player.method_31548().method_5431();
            }
        }
    }

    /**
     * Returns true for any player.
     */
    @Override public boolean method_7597(class_1657 p) { return true; }
    /**
     * Returns an empty stack for any slot.
     */
    @Override public class_1799 method_7601(class_1657 p, int s) { return class_1799.field_8037; }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public GamePhase    getPhase()        { return isClient ? clientPhase   : phase; }
    /**
     * Server-side callers get a read-only view of the hand; the client list is returned as is.
     */
    public List<String> getHand()         { return isClient ? clientHand    : Collections.unmodifiableList(hand); }
    public boolean[]    getHeld()         { return isClient ? clientHeld    : held; }
    public int          getBet()          { return isClient ? clientBet     : bet; }
    public int          getBalance()      { return isClient ? clientBalance : balance; }
    public int          getWins()         { return isClient ? clientWins    : wins; }
    public int          getHandsPlayed()  { return isClient ? clientHandsPlayed : handsPlayed; }
    public String       getMessage()      { return isClient ? clientMessage : lastMessage; }
    public String       getHandName()     { return isClient ? clientHandName : lastHandName; }
    /**
     * DONE counts because the DEAL action resets a finished hand first, so true here in DONE can
     * still end in "Place a bet first!" when the balance no longer covers the last bet.
     */
    public boolean      canDeal()         { return getBet() > 0 && (getPhase() == GamePhase.BET || getPhase() == GamePhase.DONE); }
    public boolean      canDraw()         { return getPhase() == GamePhase.DEAL; }
}
