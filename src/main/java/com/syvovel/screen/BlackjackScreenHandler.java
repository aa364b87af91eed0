/*
 * Runs a blackjack table for one player, holding the authoritative game on the server and a
 * read-only mirror on the client. On the server, setTablePos fills the balance from a table block
 * entity or from inventory chips. Each handleAction call then parses the three stored hands into
 * lists, lets one do* step change them, writes them back with sync, and sends the whole state to
 * the client through pushToClient. Every settlement ends in evaluateSideBets and phase DONE, and
 * the next betting action resets the round. The overridden method_7595 hands the balance back
 * once.
 */
package com.syvovel.screen;

import com.syvovel.SyvoVel;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.BlackjackStatePacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

/** Blackjack: bets on chips, pays on chips at settlement */
public class BlackjackScreenHandler extends class_1703 {
    /**
     * Assigned by register(); the constructor passes it to super, so register must run before any
     * handler is created.
     */
    public static class_3917<BlackjackScreenHandler> TYPE;
    /**
     * The ordinal travels in the state packet and is clamped on receipt, so reordering constants
     * changes what clients see.
     */
    public enum GamePhase { BET, PLAYER, DEALER, DONE }
    /**
     * handleAction reads the int value only for ADD_BET and ADD_SIDE_BET; every other action
     * ignores it.
     */
    public enum Action { DEAL, HIT, STAND, DOUBLE, SPLIT, INSURE, ADD_BET, CLEAR_BET,
                         ADD_SIDE_BET, CLEAR_SIDE_BETS }
    /**
     * A card code is a rank string followed by a one-letter suit, e.g. "10H"; every parser here
     * takes the last character as the suit and the rest as the rank.
     */
    public static final String[] SUITS = {"S","H","D","C"};
    public static final String[] RANKS = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
    public static final int[] CHIP_VALUES = {1, 5, 10, 25, 100, 500};

    // Server-side game state
    private GamePhase phase = GamePhase.BET;
    /**
     * The three hands as comma-joined card codes, read back by getPlayerHand, getDealerHand and
     * getSplitHand; an empty string means an empty hand.
     */
    private String pc = "", dc = "", sc = "";
    /**
     * bet, splitBet and insuranceBet are already taken out of balance when staked, so settlement
     * adds back stake plus winnings and adds nothing on a loss.
     */
    private int bet = 0, splitBet = 0, insuranceBet = 0;
    /**
     * While splitPhase is true, HIT and DOUBLE act on the split hand instead of the first hand.
     */
    private boolean insured = false, splitPhase = false;
    private int wins = 0, handsPlayed = 0;
    private String lastMessage = "Place your bet and deal!";
    /**
     * Spendable chips only; main and side bets leave it at deal time, so it excludes anything
     * staked in an unsettled round.
     */
    private int balance = 0; // chips at this table
    private int sideBetPairs = 0, sideBetPoker = 0;
    private String originalCard1 = "", originalCard2 = ""; // for pair bet evaluation
    /**
     * Set on the first server-side close so the balance is paid out only once.
     */
    private boolean chipsReturned = false;

    /**
     * Stays null until setTablePos; while null, pushToClient and the close hook skip the table
     * entity.
     */
    private net.minecraft.class_2338 tablePos = null;

    /**
     * Must be called after construction on the server. Chips are pulled in only while balance is
     * still 0, so a second call with chips at the table only moves tablePos.
     */
    public void setTablePos(net.minecraft.class_2338 pos) {
        this.tablePos = pos;
        if (!isClient && balance == 0) {
            // Pull chips from the table entity
            net.minecraft.class_2586 be = player.method_37908().method_8321(pos);
            // With a CasinoTableEntity at pos, that entity supplies the starting chips; any other
            // block entity or none falls back to the inventory sweep.
            if (be instanceof com.syvovel.blockentity.CasinoTableEntity cte) {
                balance = cte.sweepAndSit(player);
            } else {
                // Fallback: chips from the inventory
                balance = sweepChipsFromInventory();
            }
            // The message and the first push are sent even when no chips were found, so the client
            // sees a zero balance.
            lastMessage = balance == 0 ? "No chips! Visit Chip Exchange first." : "Place your bet and deal!";
            pushToClient();
        }
    }

    // Client mirrors (updated via BlackjackStatePacket)
    private String cpc = "", cdc = "", csc = "", cmsg = "Place your bet and deal!";
    /**
     * These mirrors change only in applyStateFromServer, and the getters read them instead of the
     * server fields when isClient is true.
     */
    private GamePhase cphase = GamePhase.BET;
    private int cbal = 0, cbet = 0, cwins = 0, chands = 0;
    private int csidePairs = 0, csidePoker = 0;

    /**
     * Computed once in the constructor and fixed for the handler's life; it makes handleAction a
     * no-op and routes the getters to the mirrors.
     */
    private final boolean isClient;
    private final net.minecraft.class_1657 player;

    /**
     * Leaves balance at 0; chips arrive only through setTablePos.
     */
    public BlackjackScreenHandler(int syncId, net.minecraft.class_1661 inv) {
        super(TYPE, syncId);
        this.player = inv.field_7546;
        this.isClient = inv.field_7546.method_37908().method_8608();
        if (!isClient) {
            // Balance is set via setTablePos (call after construction)
        }
    }

    /**
     * Registers the handler type under the id "syvovel:blackjack" with the two-argument
     * constructor as its factory.
     */
    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41187,
                net.minecraft.class_2960.method_60655("syvovel", "blackjack"),
                new class_3917<>(BlackjackScreenHandler::new, class_7701.field_40182));
    }

    // ===== CLIENT SYNC =====
    public void applyStateFromServer(String pc, String dc, String sc, String msg,
                                      int phaseOrd, int bal, int b, int w, int h,
                                      int sidePairs, int sidePoker) {
        this.cpc = pc; this.cdc = dc; this.csc = sc; this.cmsg = msg;
        // Clamps the received ordinal into the enum range, e.g. 7 gives DONE and -1 gives BET, so
        // a bad packet cannot throw.
        this.cphase = GamePhase.values()[Math.max(0, Math.min(phaseOrd, GamePhase.values().length-1))];
        this.cbal = bal; this.cbet = b; this.cwins = w; this.chands = h;
        this.csidePairs = sidePairs; this.csidePoker = sidePoker;
    }

    /**
     * Writes the balance to the table entity, then sends the full state. Every action branch calls
     * it after changing state, so the client never misses an update.
     */
    private void pushToClient() {
        // Keep the table entity's balance in sync
        if (!isClient && tablePos != null && player.method_37908().method_8321(tablePos) instanceof com.syvovel.blockentity.CasinoTableEntity cte) {
            cte.updateBalance(player.method_5667(), balance);
        }
        if (!isClient && player instanceof net.minecraft.class_3222 sp) {
            // also update entity
            if (tablePos != null && player.method_37908().method_8321(tablePos) instanceof com.syvovel.blockentity.CasinoTableEntity cte) {
                cte.updateBalance(player.method_5667(), balance);
            }
            // The argument order must match BlackjackStatePacket.of and the parameter order of
            // applyStateFromServer.
            ServerPlayNetworking.send(sp, BlackjackStatePacket.of(
                    pc, dc, sc, lastMessage, phase.ordinal(), balance, bet, wins, handsPlayed,
                    sideBetPairs, sideBetPoker));
        }
    }

    private int sweepAndSit(net.minecraft.class_1657 p) {
        if (isClient) return 0;
        // Look up chips from the block entity at our tablePos
        if (tablePos != null && p.method_37908().method_8321(tablePos) instanceof com.syvovel.blockentity.CasinoTableEntity cte) {
            return cte.sweepAndSit(p);
        }
        // Fallback: chips from the inventory
        return sweepChipsFromInventory();
    }

    /**
     * Adds value times count for each inventory slot holding a CasinoChipItem and sets that slot
     * to class_1799.field_8037; e.g. three 25-value chips in one slot add 75.
     */
    private int sweepChipsFromInventory() {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            net.minecraft.class_1799 s = player.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() instanceof CasinoChipItem chip) {
                total += chip.getValue() * s.method_7947();
                player.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
            }
        }
        player.method_31548().method_5431();
        SyvoVel.LOGGER.info("[BJ] Swept {} chips", total);
        return total;
    }

    /**
     * On the server only, and guarded by chipsReturned, passes the current balance out either
     * through the table entity or directly as chips.
     */
    @Override
    public void method_7595(net.minecraft.class_1657 player) {
        super.method_7595(player);
        if (!player.method_37908().method_8608() && !chipsReturned) {
            chipsReturned = true;
            int totalReturn = balance;
            if (tablePos != null && player.method_37908().method_8321(tablePos) instanceof com.syvovel.blockentity.CasinoTableEntity cte) {
                // Store the final balance on the entity before it pays out
                cte.updateBalance(player.method_5667(), totalReturn);
                // The balance is written first because returnChips pays from the entity's stored
                // value.
                cte.returnChips(player);  // gives back the balance
            } else if (totalReturn > 0) {
                // Without a table, a zero balance gives nothing.
                CasinoChipItem.giveChips(player, totalReturn);
                player.method_31548().method_5431();
            }
        }
    }

    // ===== GAME LOGIC =====
    private String drawCard() {
        // Rank and suit are drawn independently for every card, so the same card code can appear
        // more than once in a round.
        return RANKS[player.method_37908().method_8409().method_43048(RANKS.length)]
                + SUITS[player.method_37908().method_8409().method_43048(SUITS.length)];
    }
    /**
     * Returns a new mutable list, empty for null or "", so callers can add and remove cards
     * freely.
     */
    private List<String> parse(String csv) {
        if (csv == null || csv.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(csv.split(",")));
    }
    private String encode(List<String> cards) { return String.join(",", cards); }
    /**
     * Strips the one-letter suit and values the rank: ace 11, faces 10, numbers parsed, e.g. "10S"
     * gives 10. Malformed codes count 0.
     */
    public static int getCardValue(String c) {
        if (c == null || c.length() < 2) return 0;
        return switch (c.substring(0, c.length()-1)) {
            case "A" -> 11;
            case "K","Q","J" -> 10;
            default -> { try { yield Integer.parseInt(c.substring(0, c.length()-1)); } catch (Exception e) { yield 0; } }
        };
    }
    /**
     * Counts every ace as 11, then subtracts 10 per ace while over 21; e.g. A,A,9 starts at 31 and
     * drops to 21 after one ace.
     */
    public static int calcScore(List<String> hand) {
        int t = 0, a = 0;
        for (String c : hand) { t += getCardValue(c); if (c.startsWith("A")) a++; }
        while (t > 21 && a > 0) { t -= 10; a--; }
        return t;
    }

    /**
     * Each call parses fresh lists from the stored strings; only the branches that call sync write
     * card changes back.
     */
    public void handleAction(Action action, int value) {
        if (isClient) return;
        List<String> ph = parse(pc), dh = parse(dc), sh = parse(sc);
        switch (action) {
            case DEAL -> doDeal(ph, dh, sh);
            case HIT -> doHit(ph, dh, sh);
            case STAND -> doStand(ph, dh, sh);
            case DOUBLE -> doDouble(ph, dh, sh);
            case SPLIT -> doSplit(ph, dh, sh);
            case INSURE -> doInsure(ph, dh, sh);
            case ADD_BET -> {
                // A betting action after a finished round first resets it, so the player can bet
                // again without a separate reset.
                if (phase == GamePhase.DONE) reset(ph, dh, sh);
                if (phase != GamePhase.BET) return;
                if (value <= 0) return;
                // The sum is done in long so a huge value cannot wrap past the check; main plus
                // both side bets must fit in balance.
                if ((long) bet + sideBetPairs + sideBetPoker + value > balance) { msg("Not enough chips!"); pushToClient(); return; }
                bet += value;
                msg("Bet: " + bet + " — press Deal!");
                pushToClient();
            }
            case CLEAR_BET -> {
                if (phase == GamePhase.DONE) reset(ph, dh, sh);
                if (phase != GamePhase.BET) return;
                bet = 0;
                sideBetPairs = 0; sideBetPoker = 0;
                msg("All bets cleared.");
                pushToClient();
            }
            case ADD_SIDE_BET -> {
                // side bet type in the upper bits (0=pairs, otherwise poker), chip amount in the lower 16 bits
                int sideType = value >> 16;
                int chipAmt = value & 0xFFFF;
                if (phase == GamePhase.DONE) reset(ph, dh, sh);
                if (phase != GamePhase.BET) return;
                long totalReserved = (long) bet + sideBetPairs + sideBetPoker + chipAmt;
                if (totalReserved > balance) { msg("Not enough chips!"); pushToClient(); return; }
                if (sideType == 0) sideBetPairs += chipAmt; else sideBetPoker += chipAmt;
                msg("Side bet +$" + chipAmt + " on " + (sideType == 0 ? "Perf.Pairs" : "21+3") + "!");
                pushToClient();
            }
            case CLEAR_SIDE_BETS -> {
                if (phase == GamePhase.DONE) reset(ph, dh, sh);
                if (phase != GamePhase.BET) return;
                sideBetPairs = 0; sideBetPoker = 0;
                msg("Side bets cleared.");
                pushToClient();
            }
        }
    }

    /**
     * Clears the round only; balance, wins, handsPlayed and the saved deal cards survive.
     */
    private void reset(List<String> ph, List<String> dh, List<String> sh) {
        phase = GamePhase.BET;
        ph.clear(); dh.clear(); sh.clear();
        pc = ""; dc = ""; sc = "";
        bet = 0; splitBet = 0; insuranceBet = 0;
        insured = false; splitPhase = false;
        sideBetPairs = 0; sideBetPoker = 0;
        msg("Place your bet and deal!");
    }

    private void sync(List<String> ph, List<String> dh, List<String> sh) {
        pc = encode(ph); dc = encode(dh); sc = encode(sh);
    }

    /**
     * Takes the stakes, deals two cards each in alternating order, and ends the round at once only
     * for a blackjack outcome that needs no dealer play.
     */
    private void doDeal(List<String> ph, List<String> dh, List<String> sh) {
        if (phase == GamePhase.DONE) reset(ph, dh, sh);
        if (phase != GamePhase.BET) return;
        if (bet <= 0) { msg("Place a bet first!"); pushToClient(); return; }
        if (bet > balance) { msg("Not enough chips!"); pushToClient(); return; }
        // ADD_BET and ADD_SIDE_BET accept a bet only while all three together fit in balance, so
        // this deduction matches what was reserved.
        balance -= bet + sideBetPairs + sideBetPoker;  // stake main + side bets
        handsPlayed++;
        phase = GamePhase.PLAYER;
        insured = false; insuranceBet = 0; splitPhase = false;
        ph.clear(); dh.clear(); sh.clear();
        ph.add(drawCard()); dh.add(drawCard());
        ph.add(drawCard()); dh.add(drawCard());
        // Kept for Perfect Pairs and 21+3 because a later split moves the second card out of the player
        // hand. These fields are not cleared by reset and are overwritten on each deal.
        originalCard1 = ph.get(0); originalCard2 = ph.get(1); // save for pair eval
        sync(ph, dh, sh);
        int ps = calcScore(ph), ds = calcScore(dh);
        boolean dBJ = dh.size() == 2 && ds == 21;
        boolean pBJ = ph.size() == 2 && ps == 21;
        // Under an ace the dealer's blackjack is left to resolveDealer, so insurance can be bought first.
        if (dBJ && !pBJ && !dh.get(0).startsWith("A")) {
            sync(ph, dh, sh);
            StringBuilder m = new StringBuilder("Dealer BLACKJACK! Lost " + bet + ".");
            bet = 0;
            evaluateSideBets(m);
            phase = GamePhase.DONE; msg(m.toString()); pushToClient();
        } else if (dBJ && pBJ) {
            sync(ph, dh, sh);
            StringBuilder m = new StringBuilder("Both BLACKJACK! Push.");
            balance += bet;
            bet = 0;
            evaluateSideBets(m);
            phase = GamePhase.DONE; msg(m.toString()); pushToClient();
        } else if (pBJ) {
            msg("BLACKJACK!");
            resolveDealer(ph, dh, sh);
        } else {
            // Play continues in PLAYER phase; an ace upcard is the only case in which doInsure
            // accepts.
            msg(dh.get(0).startsWith("A") ? "Dealer shows Ace — insurance?" : "Your move!");
            pushToClient();
        }
    }

    /**
     * Adds a card to the active hand; busting either ends the round, moves play to the split hand,
     * or hands off to the dealer.
     */
    private void doHit(List<String> ph, List<String> dh, List<String> sh) {
        if (phase != GamePhase.PLAYER) return;
        List<String> hand = splitPhase ? sh : ph;
        hand.add(drawCard()); sync(ph, dh, sh);
        int s = calcScore(hand);
        if (s > 21) {
            // With a split hand still to play, a bust on the first hand moves play to the split
            // hand instead of ending the round; a bust on the split hand, or with insurance bought,
            // goes to the dealer, who settles both hands and the insurance.
            if (!splitPhase && !sh.isEmpty()) { splitPhase = true; msg("Bust hand 1! Split hand..."); pushToClient(); return; }
            if (splitPhase || insured) { resolveDealer(ph, dh, sh); return; }
            StringBuilder m = new StringBuilder("BUST! Lost " + bet + ".");
            bet = 0;
            evaluateSideBets(m);
            phase = GamePhase.DONE; msg(m.toString()); pushToClient();
            return;
        }
        // Reaching exactly 21 stands automatically, which also moves play to a pending split hand.
        if (s == 21) { msg("21!"); doStand(ph, dh, sh); return; }
        msg("Hand: " + s + " — Hit or Stand?");
        pushToClient();
    }

    /**
     * The first stand with a split hand only switches hands; the dealer plays after the split hand
     * stands.
     */
    private void doStand(List<String> ph, List<String> dh, List<String> sh) {
        if (phase != GamePhase.PLAYER) return;
        if (!splitPhase && !sh.isEmpty()) { splitPhase = true; msg("Now split hand..."); pushToClient(); return; }
        resolveDealer(ph, dh, sh);
    }

    private void doDouble(List<String> ph, List<String> dh, List<String> sh) {
        if (phase != GamePhase.PLAYER) return;
        // Doubling applies to whichever hand is active and takes one more stake equal to that
        // hand's stake (splitBet for the split hand); the hand then stands as with doStand.
        List<String> hand = splitPhase ? sh : ph;
        // Checks the active hand's size, so a split hand can be doubled on its first two cards as
        // well.
        if (hand.size() != 2) { msg("Can only double on first 2!"); pushToClient(); return; }
        int stake = splitPhase ? splitBet : bet;
        if (stake > balance) { msg("Not enough chips!"); pushToClient(); return; }
        balance -= stake;  // stake the extra bet
        // The stake doubles in place, e.g. bet 10 becomes 20 with 10 more taken from balance.
        if (splitPhase) splitBet *= 2; else bet *= 2;
        hand.add(drawCard()); sync(ph, dh, sh);
        // An immediate bust settles here only with no split and no insurance; otherwise doStand
        // sends play on and resolveDealer scores the bust.
        if (calcScore(hand) > 21 && sh.isEmpty() && !insured) {
            StringBuilder m = new StringBuilder("Bust on double! Lost " + bet + ".");
            bet = 0;
            evaluateSideBets(m);
            phase = GamePhase.DONE; msg(m.toString()); pushToClient();
            return;
        }
        // stake is the pre-double amount, so stake * 2 is the new bet.
        msg("Doubled to " + stake * 2 + "!");
        doStand(ph, dh, sh);
    }

    /**
     * Pairs match by blackjack value, so 10 and K can be split; only once per round and only on
     * the first two cards.
     */
    private void doSplit(List<String> ph, List<String> dh, List<String> sh) {
        if (phase != GamePhase.PLAYER || ph.size() != 2 || !sh.isEmpty()) return;
        if (getCardValue(ph.get(0)) != getCardValue(ph.get(1))) { msg("Only split matching pairs!"); pushToClient(); return; }
        if (bet > balance) { msg("Not enough chips!"); pushToClient(); return; }
        balance -= bet;  // stake for split hand
        splitBet = bet;
        // The second card moves to the split hand, and each hand then draws a fresh second card.
        sh.add(ph.remove(1));
        ph.add(drawCard()); sh.add(drawCard());
        sync(ph, dh, sh);
        msg("Split! Playing hand 1...");
        pushToClient();
    }

    private void doInsure(List<String> ph, List<String> dh, List<String> sh) {
        if (phase != GamePhase.PLAYER || dh.isEmpty() || !dh.get(0).startsWith("A") || insured) return;
        // Half the main bet with integer division, e.g. bet 5 costs 2; at most once per round.
        int cost = bet / 2;
        if (cost > balance) { msg("Not enough chips!"); pushToClient(); return; }
        balance -= cost;
        insuranceBet = cost; insured = true;
        msg("Insurance: " + cost + " chips.");
        pushToClient();
    }

    /**
     * The dealer draws below 17; calcScore counts soft hands high, so A,6 is 17 and stands.
     */
    private void resolveDealer(List<String> ph, List<String> dh, List<String> sh) {
        phase = GamePhase.DEALER;
        while (calcScore(dh) < 17) dh.add(drawCard());
        sync(ph, dh, sh);
        int ps = calcScore(ph), ds = calcScore(dh);
        // -1 marks that no split hand exists, so the split settlement block is skipped.
        int ss = sh.isEmpty() ? -1 : calcScore(sh);
        boolean pBJ = ph.size() == 2 && ps == 21;
        boolean dBJ = dh.size() == 2 && ds == 21;
        StringBuilder m = new StringBuilder();
        if (insured) {
            // Pays three times the insurance stake (stake back plus 2:1); with insurance 5,
            // balance gains 15 and the message shows +10.
            if (dBJ) { balance += insuranceBet * 3; m.append("Ins +").append(insuranceBet * 2).append("! "); }
            else m.append("Ins lost. ");
        }
        // Checked in this order, a player bust loses even if the dealer busts too. Payouts include
        // the stake: bet 10 wins 20, blackjack 10 + 15 = 25, push 10, and bet 5 blackjack gives 5
        // + 7 = 12.
        if (ps > 21) { m.append("Bust! Lost ").append(bet); }
        else if (dBJ && !pBJ) { m.append("Dealer BJ! Lost ").append(bet); }
        else if (pBJ) { int p = bet + (bet * 3 / 2); balance += p; wins++; m.append("BLACKJACK! +").append(p); }
        else if (ds > 21 || ps > ds) { balance += bet * 2; wins++; m.append(ds > 21 ? "Dealer busts! +" : "Win! +").append(bet * 2); }
        else if (ps < ds) { m.append("Dealer wins. Lost ").append(bet); }
        else { balance += bet; m.append("Push — returned."); }
        // The split hand is compared only with the dealer's total and gets no blackjack bonus; a
        // win pays double its stake.
        if (ss >= 0) {
            if (ss > 21) m.append(" | Split bust.");
            else if (ds > 21 || ss > ds) { balance += splitBet * 2; wins++; m.append(" | Split +").append(splitBet * 2); }
            else if (ss < ds) m.append(" | Split loses.");
            else { balance += splitBet; m.append(" | Split push."); }
        }
        // The main bet is zeroed only after every message has used it.
        bet = 0;
        evaluateSideBets(m);
        phase = GamePhase.DONE;
        msg(m + "  [Bet or Deal again]");
        pushToClient();
    }

    /**
     * Called on every settlement path. Side stakes were taken at deal, so a win pays stake plus
     * winnings, and both side bets end at 0 whatever the outcome.
     */
    private void evaluateSideBets(StringBuilder m) {
        // Perfect Pairs
        if (sideBetPairs > 0) {
            // Use original cards from deal, not current hand (which may include split card)
            String c1 = originalCard1, c2 = originalCard2;
            // If no deal has stored cards yet, the bet is dropped without a message.
            if (!c1.isEmpty() && !c2.isEmpty()) {
            String r1 = c1.substring(0, c1.length() - 1), r2 = c2.substring(0, c2.length() - 1);
            String s1 = String.valueOf(c1.charAt(c1.length()-1)), s2 = String.valueOf(c2.charAt(c2.length()-1));
            boolean sameRank = r1.equals(r2), sameSuit = s1.equals(s2);
            // Hearts and diamonds form one colour group and every other suit the other.
            boolean sameColor = (s1.equals("H") || s1.equals("D")) == (s2.equals("H") || s2.equals("D"));
            // Payouts include the stake, e.g. 4 on an identical rank and suit pays 124 and reports
            // +120.
            if (sameRank && sameSuit) { int pay = sideBetPairs * 31; balance += pay; m.append(" | PP 30:1 +").append(pay - sideBetPairs); }
            else if (sameRank && sameColor) { int pay = sideBetPairs * 11; balance += pay; m.append(" | PP 10:1 +").append(pay - sideBetPairs); }
            else if (sameRank) { int pay = sideBetPairs * 6; balance += pay; m.append(" | PP 5:1 +").append(pay - sideBetPairs); }
            else m.append(" | PP: miss");
            }
            sideBetPairs = 0;
        }
        // 21+3 Poker (uses the 2 dealt player cards + dealer upcard)
        if (sideBetPoker > 0) {
            // Reads the stored strings rather than the method's own lists, so only hands already
            // written back by sync count here.
            List<String> phList = parse(pc), dhList = parse(dc);
            if (phList.size() >= 2 && dhList.size() >= 1) {
                // The three cards are the two first dealt to the player and the dealer's first
                // card, even after a split.
                List<String> hand3 = List.of(originalCard1, originalCard2, dhList.get(0));
                int mult = evaluate3CardPoker(hand3);
                if (mult > 0) {
                    // E.g. 10 on a straight (mult 10) pays 110 and reports +100.
                    int pay = sideBetPoker * (mult + 1); // stake returned + win
                    balance += pay;
                    // Turns the multiplier back into a name; any other positive value, here only
                    // 5, is shown as Flush.
                    String hn = mult == 30 ? "SF" : mult == 20 ? "Trips" : mult == 10 ? "Str" : "Flush";
                    m.append(" | 21+3 ").append(hn).append(" +").append(pay - sideBetPoker);
                } else m.append(" | 21+3: miss");
            }
            sideBetPoker = 0;
        }
    }

    /**
     * Scores three cards with ace as 1 and J, Q, K as 11 to 13, returning a payout multiplier or
     * 0.
     */
    private int evaluate3CardPoker(List<String> hand) {
        int[] vals = new int[3]; String[] suits = new String[3];
        for (int i = 0; i < 3; i++) {
            String c = hand.get(i);
            suits[i] = String.valueOf(c.charAt(c.length()-1));
            vals[i] = switch (c.substring(0, c.length()-1)) {
                case "A" -> 1; case "J" -> 11; case "Q" -> 12; case "K" -> 13;
                default -> { try { yield Integer.parseInt(c.substring(0, c.length()-1)); } catch (Exception e) { yield 0; } }
            };
        }
        boolean flush = suits[0].equals(suits[1]) && suits[1].equals(suits[2]);
        // Sorts a copy so straight and trips checks can compare neighbours.
        int[] sv = vals.clone(); Arrays.sort(sv);
        boolean trips = sv[0] == sv[1] && sv[1] == sv[2];
        // Consecutive values count, so A-2-3 counts through ace = 1; the second case lets Q-K-A
        // count too.
        boolean straight = (sv[2]-sv[0] == 2 && sv[1]-sv[0] == 1) || (sv[0] == 1 && sv[1] == 12 && sv[2] == 13);
        // Trips are checked first, so the return values 20, 30, 10 and 5 must stay unique because
        // evaluateSideBets maps them back to hand names.
        if (trips) return 20;
        // Because trips return first, a hand that is trips and all one suit pays as trips.
        if (flush && straight) return 30;
        if (straight) return 10;
        if (flush) return 5;
        return 0;
    }

    /**
     * Only stores the text; pushToClient must follow for the client to see it.
     */
    private void msg(String m) { lastMessage = m; }

    // GETTERS
    public GamePhase getPhase() { return isClient ? cphase : phase; }
    /**
     * Each call parses a new list, so changing the returned list does not change the game.
     */
    public List<String> getPlayerHand() { return parse(isClient ? cpc : pc); }
    public List<String> getDealerHand() { return parse(isClient ? cdc : dc); }
    public List<String> getSplitHand() { return parse(isClient ? csc : sc); }
    public String getLastMessage() { return isClient ? cmsg : lastMessage; }
    public int getBalance() { return isClient ? cbal : balance; }
    public int getBet() { return isClient ? cbet : bet; }
    public int getWins() { return isClient ? cwins : wins; }
    public int getHandsPlayed() { return isClient ? chands : handsPlayed; }
    /**
     * Same value as getBalance.
     */
    public int countChips() { return getBalance(); }
    public boolean canHit() { return getPhase() == GamePhase.PLAYER; }
    public boolean canStand() { return getPhase() == GamePhase.PLAYER; }
    /**
     * Checks the player hand and main bet only, mirroring doDouble's first-hand case.
     */
    public boolean canDouble() {
        List<String> h = parse(isClient ? cpc : pc);
        return getPhase() == GamePhase.PLAYER && h.size() == 2 && getBet() <= getBalance();
    }
    /**
     * Mirrors the checks in doSplit: PLAYER phase, two cards of equal value, no split yet, and a
     * balance covering the bet.
     */
    public boolean canSplit() {
        List<String> h = parse(isClient ? cpc : pc);
        return getPhase() == GamePhase.PLAYER && h.size() == 2
            && parse(isClient ? csc : sc).isEmpty()
            && !h.isEmpty() && getCardValue(h.get(0)) == getCardValue(h.get(1))
            && getBet() <= getBalance();
    }
    /**
     * True only in PLAYER phase with a dealer ace showing and no insurance bought yet.
     */
    public boolean canInsure() {
        List<String> dh = parse(isClient ? cdc : dc);
        return getPhase() == GamePhase.PLAYER && !dh.isEmpty() && dh.get(0).startsWith("A") && !insured;
    }
    /**
     * Side-bet amounts, read from the mirrors on the client and the live fields on the server.
     */
    public int getSideBetPairs() { return isClient ? csidePairs : sideBetPairs; }
    public int getSideBetPoker() { return isClient ? csidePoker : sideBetPoker; }

    /**
     * Returns true for any player.
     */
    @Override public boolean method_7597(net.minecraft.class_1657 p) { return true; }
    /**
     * Returns class_1799.field_8037 for any player and slot.
     */
    @Override public net.minecraft.class_1799 method_7601(net.minecraft.class_1657 p, int s) {
        return net.minecraft.class_1799.field_8037;
    }
}
