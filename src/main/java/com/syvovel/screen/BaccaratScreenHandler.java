/*
 * Runs one player's baccarat game on the server and shows it on the client. When the table
 * position is set, the player's chips are turned into an integer balance. Bets move amounts from
 * that balance into three stakes, and a deal draws and scores both hands and pays winnings back
 * into the balance. After each change, the server state is sent as a BaccaratStatePacket;
 * applyStateFromServer copies it into the client fields, and the getters read whichever set
 * matches isClient. When method_7595 runs on the server, the balance plus any stakes not yet
 * played go back once, either through the table entity or as chips.
 */
package com.syvovel.screen;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.BaccaratStatePacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * Baccarat — split betting (Player/Banker/Tie), bet before dealing,
 * single deal per bet, fixed payouts.
 */
public class BaccaratScreenHandler extends class_1703 {

    /**
     * Assigned only by register(), and the constructor passes it to super, so register() must run
     * before any handler is built.
     */
    public static class_3917<BaccaratScreenHandler> TYPE;

    /**
     * A deal sets DEALT and then DONE within the same doDeal call. Any later bet, clear or deal
     * that finds DONE resets to BET first.
     */
    public enum GamePhase { BET, DEALT, DONE }
    public enum Action { ADD_BET_PLAYER, ADD_BET_BANKER, ADD_BET_TIE, CLEAR_BET, DEAL }
    public enum BetType { NONE, PLAYER, BANKER, TIE }

    // Server state
    private GamePhase phase = GamePhase.BET;
    /**
     * Stakes are taken out of balance when placed, so balance plus the three stakes is the
     * player's whole holding during BET.
     */
    private int betPlayer = 0;
    private int betBanker = 0;
    private int betTie = 0;
    /**
     * Counted in chip value, not items: three chips worth 25 plus two worth 100 sweep to 275.
     */
    private int balance = 0;
    private int wins = 0;
    private int handsPlayed = 0;
    /**
     * Comma-joined card codes, each a rank followed by one suit letter, such as "10H,KS".
     */
    private String playerCards = "";
    private String bankerCards = "";
    private String lastMessage = "Place bets on Player, Banker, or Tie!";
    /**
     * Set by the first server-side method_7595 call so that later calls return nothing again.
     */
    private boolean chipsReturned = false;
    private class_2338 tablePos = null;

    // Client mirror
    private GamePhase clientPhase = GamePhase.BET;
    private int clientBetPlayer = 0, clientBetBanker = 0, clientBetTie = 0;
    private int clientBalance = 0, clientWins = 0, clientHands = 0;
    private String clientPlayerCards = "", clientBankerCards = "";
    private String clientMessage = "Place bets on Player, Banker, or Tie!";

    /**
     * Fixed at construction from the player's world, and it decides which field set every getter
     * reads. It also turns the server actions into no-ops on the client.
     */
    private final boolean isClient;
    private final class_1657 player;

    public BaccaratScreenHandler(int syncId, class_1661 inv) {
        super(TYPE, syncId);
        this.player = inv.field_7546;
        this.isClient = inv.field_7546.method_37908().method_8608();
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41187,
                class_2960.method_60655("syvovel", "baccarat"),
                new class_3917<>(BaccaratScreenHandler::new, class_7701.field_40182));
    }

    /**
     * The chip sweep runs only on the server while balance is still 0, so a repeat call after
     * chips are in play does not sweep again. The table entity's own sweep is used when one exists
     * at pos.
     */
    public void setTablePos(class_2338 pos) {
        this.tablePos = pos;
        if (!isClient && balance == 0) {
            class_2586 be = player.method_37908().method_8321(pos);
            if (be instanceof CasinoTableEntity cte) {
                this.balance = cte.sweepAndSit(player);
            } else this.balance = sweepAndSit(player);
            msg(balance == 0 ? "No chips! Visit Chip Exchange." : "Place bets on Player, Banker, or Tie!");
            pushToClient();
        }
    }

    /**
     * Fallback sweep used when no CasinoTableEntity is at tablePos: each chip stack adds value
     * times count, and its slot is emptied.
     */
    private int sweepAndSit(class_1657 p) {
        if (isClient) return 0;
        if (tablePos != null && p.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            return cte.sweepAndSit(p);
        }
        int total = 0;
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() instanceof CasinoChipItem chip) {
                total += chip.getValue() * s.method_7947();
                p.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        // Runs after the loop even when no chips were found.
        p.method_31548().method_5431();
        return total;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Only the server returns chips, and the chipsReturned flag makes this happen once per
        // handler.
        if (player.method_37908().method_8608() || chipsReturned) return;
        chipsReturned = true;

        // Stakes are refunded only in BET or DONE. For example, with balance 200 and a Player
        // stake of 50 during BET, 250 is returned.
        boolean bettingPhase = this.phase == GamePhase.BET || this.phase == GamePhase.DONE;
        int pendingBets = bettingPhase ? (betPlayer + betBanker + betTie) : 0;
        int totalReturn = balance + pendingBets;

        if (bettingPhase) { betPlayer = 0; betBanker = 0; betTie = 0; }

        // With a table present, the total is stored as this player's table balance and the table
        // hands back the chips. Otherwise chips are given directly, and only if the total is above
        // zero.
        if (tablePos != null && player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            cte.updateBalance(player.method_5667(), totalReturn);
            cte.returnChips(player);
        } else if (totalReturn > 0) {
            CasinoChipItem.giveChips(player, totalReturn);
            player.method_31548().method_5431();
        }
    }

    public void applyStateFromServer(String pc, String bc, String msg, int phaseOrd,
                                     int bp, int bb, int bt, int bal, int w, int h) {
        this.clientPlayerCards = pc; this.clientBankerCards = bc;
        this.clientMessage = msg;
        // Out-of-range ordinals are clamped: 7 maps to DONE and -1 maps to BET.
        this.clientPhase = GamePhase.values()[Math.max(0, Math.min(phaseOrd, GamePhase.values().length-1))];
        this.clientBetPlayer = bp; this.clientBetBanker = bb; this.clientBetTie = bt;
        this.clientBalance = bal; this.clientWins = w; this.clientHands = h;
    }

    private void pushToClient() {
        // Keeps the table entity's record of this player's balance in step with every state change
        // before the packet goes out.
        if (!isClient && tablePos != null && player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            cte.updateBalance(player.method_5667(), balance);
        }
        // The packet is sent only when the player is a class_3222.
        if (!isClient && player instanceof class_3222 sp) {
            ServerPlayNetworking.send(sp,
                BaccaratStatePacket.of(playerCards, bankerCards, lastMessage, phase.ordinal(),
                    betPlayer, betBanker, betTie, balance, wins, handsPlayed));
        }
    }

    // ── Card helpers ─────────────────────────────────────────────────────────

    private String drawCard() {
        String[] suits = {"S","H","D","C"};
        String[] ranks  = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
        // Rank and suit are drawn on their own from the world's random source with no deck, so one
        // hand can hold the same card twice.
        return ranks[player.method_37908().method_8409().method_43048(ranks.length)]
             + suits[player.method_37908().method_8409().method_43048(suits.length)];
    }

    private List<String> parse(String csv) {
        // Null or empty gives a new empty mutable list rather than one empty-string card.
        if (csv == null || csv.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(csv.split(",")));
    }

    private String encode(List<String> cards) { return String.join(",", cards); }

    public static int cardValue(String card) {
        if (card == null || card.length() < 2) return 0;
        // The last character is taken as the suit, so "10H" gives rank "10" and is worth 0. "7S"
        // is worth 7, "AD" is worth 1, and any rank that does not parse counts 0.
        String r = card.substring(0, card.length()-1);
        return switch(r) {
            case "A"  -> 1;
            case "J","Q","K","10" -> 0;
            default -> { try { yield Integer.parseInt(r); } catch (Exception e) { yield 0; } }
        };
    }

    public static int baccaratScore(List<String> hand) {
        // Only the last digit counts: 7 plus 8 is 15, which scores 5.
        int t = 0; for (String c : hand) t += cardValue(c); return t % 10;
    }

    // ── Game actions ──────────────────────────────────────────────────────────

    public void handleAction(Action action, int value) {
        if (isClient) return;
        switch (action) {
            case ADD_BET_PLAYER -> addBet("PLAYER", value);
            case ADD_BET_BANKER -> addBet("BANKER", value);
            case ADD_BET_TIE    -> addBet("TIE", value);
            // Stakes return to balance only in BET. Coming from DONE, reset() first clears the
            // table and the zeroed stakes.
            case CLEAR_BET      -> { if (phase == GamePhase.DONE) reset(); if (phase != GamePhase.BET) return;
                                     balance += betPlayer + betBanker + betTie;
                                     betPlayer = 0; betBanker = 0; betTie = 0;
                                     msg("All bets cleared."); pushToClient(); }
            case DEAL           -> doDeal();
        }
    }

    /**
     * Player and Banker bets exclude each other, but Tie can be stacked with either. Non-positive
     * amounts are ignored without a message.
     */
    private void addBet(String side, int amount) {
        if (phase == GamePhase.DONE) reset();
        if (phase != GamePhase.BET) return;
        if (amount <= 0) return;
        // Player and Banker bets are mutually exclusive
        if (side.equals("PLAYER") && betBanker > 0) { msg("Can't bet Player and Banker together!"); pushToClient(); return; }
        if (side.equals("BANKER") && betPlayer > 0) { msg("Can't bet Player and Banker together!"); pushToClient(); return; }
        // A failed bet changes nothing but the message, which is still pushed so the client shows
        // why.
        if (amount > balance) { msg("Not enough chips!"); pushToClient(); return; }
        balance -= amount;
        switch(side) { case "PLAYER" -> betPlayer += amount; case "BANKER" -> betBanker += amount; case "TIE" -> betTie += amount; }
        msg("Bets: " + buildBetSummary() + " — Deal when ready!");
        pushToClient();
    }

    /**
     * Builds a summary such as stakes 50 on Player and 10 on Tie giving "P:50 T:10", or "none"
     * when nothing is staked.
     */
    private String buildBetSummary() {
        List<String> parts = new ArrayList<>();
        if (betPlayer > 0) parts.add("P:" + betPlayer);
        if (betBanker > 0) parts.add("B:" + betBanker);
        if (betTie > 0)    parts.add("T:" + betTie);
        return parts.isEmpty() ? "none" : String.join(" ", parts);
    }

    private void reset() {
        phase = GamePhase.BET;
        playerCards = ""; bankerCards = "";
        betPlayer = 0; betBanker = 0; betTie = 0;
        msg("Place bets on Player, Banker, or Tie!");
    }

    private void doDeal() {
        if (phase == GamePhase.DONE) reset();
        // handsPlayed is counted only after this check, so a refused deal is not counted.
        if (betPlayer == 0 && betBanker == 0 && betTie == 0) { msg("Place at least one bet first!"); pushToClient(); return; }
        handsPlayed++; phase = GamePhase.DEALT;

        List<String> ph = new ArrayList<>(), bh = new ArrayList<>();
        ph.add(drawCard()); bh.add(drawCard());
        ph.add(drawCard()); bh.add(drawCard());
        int pt = baccaratScore(ph), bt = baccaratScore(bh);
        // A two-card score of 8 or 9 on either side stops all further drawing.
        boolean natural = pt >= 8 || bt >= 8;

        // Each side draws a third card on 0 to 5, judged only on its own score and not on the
        // other side's third card.
        if (!natural && pt <= 5) { ph.add(drawCard()); pt = baccaratScore(ph); }
        if (!natural && bt <= 5) { bh.add(drawCard()); bt = baccaratScore(bh); }

        playerCards = encode(ph); bankerCards = encode(bh);

        // Equal scores always go to TIE, whatever the stakes.
        String winner = pt > bt ? "PLAYER" : bt > pt ? "BANKER" : "TIE";
        StringBuilder m = new StringBuilder();
        m.append("P:").append(pt).append(" B:").append(bt).append("  —  ");

        int totalPayout = 0;
        if (betPlayer > 0) {
            // A Player win returns twice the stake, so 50 pays 100. On a tie the stake comes back
            // unchanged.
            if (winner.equals("PLAYER")) { totalPayout += betPlayer * 2; m.append("Player wins! +").append(betPlayer * 2); }
            else if (winner.equals("TIE")) { totalPayout += betPlayer; m.append("Tie — P returned."); }
            else m.append("Player loses.");
        }
        if (betBanker > 0) {
            // The score prefix "P:n B:n  —  " is always 12 characters because scores are single
            // digits, so a length over 15 means an earlier result was appended and needs a space.
            if (m.length() > 15) m.append(" ");
            // The Banker payout is cut to an int: 10 pays 19 from 19.5, and 100 pays 195.
            if (winner.equals("BANKER")) { int pay = (int)(betBanker*1.95); totalPayout += pay; m.append("Banker wins! +").append(pay); }
            else if (winner.equals("TIE")) { totalPayout += betBanker; m.append("Tie — B returned."); }
            else m.append("Banker loses.");
        }
        if (betTie > 0) {
            if (m.length() > 15) m.append(" ");
            // A Tie bet of 10 pays 90 (8:1 plus the stake).
            if (winner.equals("TIE")) { int pay = betTie*9; totalPayout += pay; m.append("Tie wins! +").append(pay); }
            else m.append("Tie loses.");
        }

        balance += totalPayout;
        // A push on a tie also counts as a win here, because any positive payout raises wins.
        if (totalPayout > 0) wins++;
        // Stakes are cleared on every deal, so a later method_7595 or clear has no stake left to
        // refund.
        betPlayer = 0; betBanker = 0; betTie = 0;
        phase = GamePhase.DONE;
        msg(m + "  [Deal again]");
        pushToClient();
    }

    private void msg(String m) { lastMessage = m; }

    /**
     * Each getter picks the client mirror or the server field by isClient, so screen code can call
     * them on either side.
     */
    public GamePhase getPhase()           { return isClient ? clientPhase : phase; }
    public List<String> getPlayerCards()  { return parse(isClient ? clientPlayerCards : playerCards); }
    public List<String> getBankerCards()  { return parse(isClient ? clientBankerCards : bankerCards); }
    public int getBetPlayer()             { return isClient ? clientBetPlayer : betPlayer; }
    public int getBetBanker()             { return isClient ? clientBetBanker : betBanker; }
    public int getBetTie()                { return isClient ? clientBetTie : betTie; }
    public int getTotalBet()              { return getBetPlayer() + getBetBanker() + getBetTie(); }
    public int getBalance()               { return isClient ? clientBalance : balance; }
    public int getWins()                  { return isClient ? clientWins : wins; }
    public int getHandsPlayed()           { return isClient ? clientHands : handsPlayed; }
    public String getLastMessage()        { return isClient ? clientMessage : lastMessage; }
    /**
     * False only when nothing is staked or the phase is DEALT; DONE still allows a deal, which
     * resets first.
     */
    public boolean canDeal() { return getTotalBet() > 0 && getPhase() != GamePhase.DEALT; }
    /**
     * Banker is checked first and Tie is reported only when neither side bet is present, so Tie
     * plus Player gives PLAYER.
     */
    public BetType getBetType() {
        if (getBetBanker() > 0) return BetType.BANKER;
        if (getBetPlayer() > 0) return BetType.PLAYER;
        if (getBetTie() > 0)    return BetType.TIE;
        return BetType.NONE;
    }
    public int getBet() { return getTotalBet(); }

    /**
     * Returns true for every player. method_7601 always returns class_1799.field_8037, the same
     * value the sweep writes into emptied chip slots.
     */
    @Override public boolean method_7597(class_1657 p) { return true; }
    @Override public class_1799 method_7601(class_1657 p, int s) { return class_1799.field_8037; }
}
