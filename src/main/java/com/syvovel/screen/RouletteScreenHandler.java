/*
 * Runs a server-side roulette game that a screen opens from a casino table, and mirrors its state
 * to the client for display. On the server, setTablePos converts the player's chips into a
 * balance, handleAction and setSelectedChip change bets and spin, and each change ends in
 * pushToClient. pushToClient records the balance on the table entity and sends a packet, which the
 * client side feeds into applyStateFromServer. Every getter reads the client copy or the server
 * copy depending on isClient. On close, the balance plus any open wagers is given back as chips.
 */
package com.syvovel.screen;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.RouletteStatePacket;

import java.util.ArrayList;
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

public class RouletteScreenHandler extends class_1703 {

    /**
     * Filled only by register(); it must run before any handler is constructed, because the
     * constructor passes TYPE to super and would otherwise pass null.
     */
    public static class_3917<RouletteScreenHandler> TYPE;

    public enum GamePhase { BET, DONE }

    /**
     * Ordinals are sent over the network and packed into bet codes, so reordering constants
     * changes what existing encodings mean.
     */
    public enum BetType {
        NONE, RED, BLACK, ODD, EVEN, LOW, HIGH,
        DOZ1, DOZ2, DOZ3, ZERO, NUM
    }

    public enum Action { PLACE_BET, CLEAR_ALL, CLEAR_LAST, SPIN }

    /**
     * The 18 red pockets; isRed treats any other non-zero pocket as black.
     */
    private static final int[] RED_NUMS = {1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36};

    /**
     * Immutable; raising a bet replaces the list entry instead of mutating it.
     */
    public static class Wager {
        public final BetType type;
        public final int number;
        public final int amount;
        public Wager(BetType t, int num, int amt) { type = t; number = num; amount = amt; }
        /**
         * Produces "type:number:amount", for example NUM on 17 for 30 becomes "11:17:30".
         */
        public String encode() { return type.ordinal()+":"+number+":"+amount; }
        public static Wager decode(String s) {
            String[] p = s.split(":");
            return new Wager(BetType.values()[Integer.parseInt(p[0])], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
    }

    // ── Server ────────────────────────────────────────────────────────────
    private GamePhase phase = GamePhase.BET;
    /**
     * Each wager's amount has already been taken out of balance, so balance plus the wager total
     * is the player's full stake.
     */
    private final List<Wager> wagers = new ArrayList<>();
    private int selectedChipValue = 10;
    private int balance = 0;
    private int wins = 0, handsPlayed = 0;
    private int lastResult = -1;
    private String lastMessage = "Click the table to place bets!";
    /**
     * Set on the first close so chips are refunded only once.
     */
    private boolean chipsReturned = false;
    // Position of the table this screen was opened from
    private class_2338 tablePos = null;

    // ── Client ────────────────────────────────────────────────────────────
    private GamePhase clientPhase = GamePhase.BET;
    private final List<Wager> clientWagers = new ArrayList<>();
    private int clientSelectedChip = 10, clientBalance = 0;
    private int clientWins = 0, clientHands = 0, clientResult = -1;
    private String clientMessage = "Click the table to place bets!";

    /**
     * Selects which of the two field sets the getters and actions use; every server action returns
     * early when true.
     */
    private final boolean isClient;
    private final class_1657 player;

    public RouletteScreenHandler(int syncId, class_1661 inv) {
        super(TYPE, syncId);
        this.player   = inv.field_7546;
        this.isClient = inv.field_7546.method_37908().method_8608();
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41187,
                class_2960.method_60655("syvovel", "roulette"),
                new class_3917<>(RouletteScreenHandler::new, class_7701.field_40182));
    }

    // ── Table binding ─────────────────────────────────────────────────────
    public void setTablePos(class_2338 pos) {
        this.tablePos = pos;
        // Chips are swept only while the balance is zero, so a second call with a balance already
        // loaded just rebinds the position.
        if (!isClient && balance == 0) {
            // Sweep chips from this table and sit the player.
            class_2586 be = player.method_37908().method_8321(pos);
            if (be instanceof CasinoTableEntity cte) {
                balance = cte.sweepAndSit(player);
            } else {
                // Fallback
                balance = sweepAndSit(player);
            }
            msg(balance == 0 ? "No chips! Visit Chip Exchange." : "Click the table to place bets!");
            pushToClient();
        }
    }

    // Fallback: scan inventory directly (used when no table entity is available)
    private int sweepAndSit(class_1657 p) {
        if (isClient) return 0;
        // If we have a tablePos, delegate to that table entity
        if (tablePos != null && p.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            return cte.sweepAndSit(p);
        }
        // Last resort: raw inventory scan
        int total = 0;
        // Removes every chip stack and adds up value times count, for example three chips worth 25
        // give 75.
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() instanceof CasinoChipItem chip) {
                total += chip.getValue() * s.method_7947();
                p.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        // Called after the loop even when no slot changed.
        p.method_31548().method_5431();
        return total;
    }

    // ── Screen close — return chips via tablePos ──────────────────────────
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Ends with no action on the client side, and on any call after the first.
        if (player.method_37908().method_8608() || chipsReturned) return;
        chipsReturned = true;

        // During BET phase, include wagered amounts in the refund.
        boolean bettingPhase = phase == GamePhase.BET;
        // Only open wagers count; doSpin has already cleared the list, so in DONE nothing extra is
        // refunded.
        int wageredTotal = bettingPhase ? wagers.stream().mapToInt(w -> w.amount).sum() : 0;
        int totalReturn = balance + wageredTotal;

        if (bettingPhase) wagers.clear();

        // Update the table entity's stored balance first, then let it return the chips.
        if (tablePos != null &&
                player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            cte.updateBalance(player.method_5667(), totalReturn);
            cte.returnChips(player);
        } else {
            // Last resort direct give
            if (totalReturn > 0) {
                CasinoChipItem.giveChips(player, totalReturn);
                player.method_31548().method_5431();
            }
        }
    }

    // ── Apply server state ────────────────────────────────────────────────
    public void applyStateFromServer(String wagersStr, String msg, int phaseOrd,
                                     int selChip, int bal, int w, int h, int result) {
        // Rebuilds the whole list from the ";"-separated codes, and a code that fails to decode is
        // skipped while the rest still load.
        clientWagers.clear();
        if (!wagersStr.isEmpty())
            for (String ws : wagersStr.split(";"))
                try { clientWagers.add(Wager.decode(ws)); } catch(Exception ignored) {}
        clientMessage      = msg;
        // Clamps the ordinal into range, so a bad value becomes BET or DONE instead of throwing.
        clientPhase        = GamePhase.values()[Math.max(0, Math.min(phaseOrd, GamePhase.values().length-1))];
        clientSelectedChip = selChip;
        clientBalance      = bal;
        clientWins         = w;
        clientHands        = h;
        clientResult       = result;
    }

    // ── Push state to client ──────────────────────────────────────────────
    private void pushToClient() {
        if (isClient) return;

        // Keep the table entity's balance in sync after every game action
        if (tablePos != null &&
                player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte) {
            cte.updateBalance(player.method_5667(), balance);
        }

        // Sends a packet only when the player is a class_3222; otherwise only the table balance is
        // updated.
        if (!isClient && player instanceof class_3222 sp) {
            StringBuilder wb = new StringBuilder();
            for (int i = 0; i < wagers.size(); i++) {
                if (i > 0) wb.append(";");
                wb.append(wagers.get(i).encode());
            }
            ServerPlayNetworking.send(sp,
                    RouletteStatePacket.of(wb.toString(), lastMessage,
                            phase.ordinal(), selectedChipValue,
                            balance, wins, handsPlayed, lastResult));
            return;
        }
    }

    // ── Actions ───────────────────────────────────────────────────────────
    public void handleAction(Action action, int value) {
        if (isClient) return;
        switch (action) {
            case PLACE_BET  -> placeBet(value);
            case CLEAR_ALL  -> {
                // After a spin the wager list is already empty, so clearing then refunds nothing
                // and only resets the phase and message.
                if (phase == GamePhase.DONE) reset();
                clearAllBets(); pushToClient();
            }
            case CLEAR_LAST -> {
                if (phase == GamePhase.DONE) reset();
                removeLastBet(); pushToClient();
            }
            case SPIN -> doSpin();
        }
    }

    /**
     * Expects betTypeOrdinal * 100 + number, for example NUM (ordinal 11) on 17 is 1117 and on
     * "00" (37) is 1137.
     */
    private void placeBet(int encoded) {
        if (phase == GamePhase.DONE) reset();
        // The selected chip must be positive and no more than the balance; this is the only place
        // the chip value is checked against the balance.
        if (selectedChipValue <= 0 || selectedChipValue > balance) { msg("Not enough chips!"); pushToClient(); return; }
        // Encoded as betTypeOrdinal * 100 + number
        int typeOrd = encoded / 100;
        int num     = encoded % 100;
        // Clamps the type ordinal, so any code of 1200 or more decodes as NUM.
        BetType bt  = BetType.values()[Math.max(0, Math.min(typeOrd, BetType.values().length-1))];
        // A wager with the same type and number is topped up in place, and the loop returns at
        // once, so the list is never changed while it is being iterated.
        for (Wager w : wagers)
            if (w.type == bt && w.number == num) {
                wagers.set(wagers.indexOf(w), new Wager(bt, num, w.amount + selectedChipValue));
                balance -= selectedChipValue;
                msg("Added " + selectedChipValue + " to " + betLabel(bt, num));
                pushToClient(); return;
            }
        wagers.add(new Wager(bt, num, selectedChipValue));
        balance -= selectedChipValue;
        msg("Bet " + selectedChipValue + " on " + betLabel(bt, num));
        pushToClient();
    }

    private void clearAllBets() {
        int refund = 0;
        for (Wager w : wagers) refund += w.amount;
        balance += refund;
        wagers.clear();
        msg("All bets cleared.");
    }

    /**
     * Because matching bets are merged, this removes the whole combined wager, not just the last
     * chip added.
     */
    private void removeLastBet() {
        if (wagers.isEmpty()) { msg("No bets to remove."); return; }
        Wager last = wagers.remove(wagers.size()-1);
        balance += last.amount;
        msg("Removed bet of " + last.amount + " on " + betLabel(last.type, last.number));
    }

    private void reset() {
        phase = GamePhase.BET; lastResult = -1;
        msg("Click the table to place bets!");
    }

    private void doSpin() {
        if (phase == GamePhase.DONE) reset();
        if (wagers.isEmpty()) { msg("Place bets first!"); pushToClient(); return; }

        // 0..36 plus 37 for "00"
        lastResult = player.method_37908().method_8409().method_43048(38);
        int num = lastResult == 37 ? 0 : lastResult;
        boolean isZero = lastResult == 0 || lastResult == 37;
        boolean red    = !isZero && isRed(num);
        // Every non-zero pocket that is not in RED_NUMS counts as black.
        boolean black  = !isZero && !red;
        String pocket  = lastResult == 37 ? "00" : String.valueOf(lastResult);

        // Payouts include the stake, which was already deducted, so a 10 bet on RED that wins
        // returns 20 for a net gain of 10.
        handsPlayed++;
        int totalPayout = 0;
        for (Wager w : wagers) {
            int pay = 0;
            switch (w.type) {
                case RED   -> { if (red)   pay = w.amount * 2; }
                case BLACK -> { if (black) pay = w.amount * 2; }
                case ODD   -> { if (!isZero && num%2==1) pay = w.amount * 2; }
                case EVEN  -> { if (!isZero && num%2==0) pay = w.amount * 2; }
                case LOW   -> { if (!isZero && num>=1&&num<=18) pay = w.amount * 2; }
                case HIGH  -> { if (!isZero && num>=19&&num<=36) pay = w.amount * 2; }
                case DOZ1  -> { if (!isZero && num>=1&&num<=12) pay = w.amount * 3; }
                case DOZ2  -> { if (!isZero && num>=13&&num<=24) pay = w.amount * 3; }
                case DOZ3  -> { if (!isZero && num>=25&&num<=36) pay = w.amount * 3; }
                // The zero cell's bet covers two pockets, 0 and 00, so it pays as a split (17:1).
                case ZERO  -> { if (isZero) pay = w.amount * 18; }
                // Compared against lastResult rather than num, so a NUM bet on 37 wins only on
                // "00" and a bet on 0 only on 0.
                case NUM   -> { if (w.number == lastResult) pay = w.amount * 36; }
            }
            totalPayout += pay;
        }
        balance += totalPayout;
        // Counts spins with any payout, even when the payout is below the total staked, for
        // example 10 on red plus 10 on black wins 20 and still counts.
        if (totalPayout > 0) wins++;
        wagers.clear();
        phase = GamePhase.DONE;

        StringBuilder m = new StringBuilder();
        // Builds for example "17 BLACK  —  Won! +20", and zero pockets are labelled GREEN.
        m.append(pocket).append(red?" RED":black?" BLACK":" GREEN").append("  —  ");
        if (totalPayout > 0) m.append("Won! +").append(totalPayout);
        else                 m.append("No winners. Spin again?");
        msg(m.toString());
        pushToClient();
    }

    public void setSelectedChip(int value) {
        // Only non-positive values are rejected; a chip larger than the balance is refused later,
        // when a bet is placed.
        if (isClient || value <= 0) return;
        selectedChipValue = value;
        msg("Chip: $" + value + " selected. Click the table to bet!");
        pushToClient();
    }

    private boolean isRed(int n) {
        for (int r : RED_NUMS) if (r == n) return true;
        return false;
    }

    /**
     * Used in server messages and includes the number for NUM bets; NONE falls to "?".
     */
    private String betLabel(BetType bt, int num) {
        return switch (bt) {
            case RED   -> "Red";    case BLACK -> "Black";
            case ODD   -> "Odd";    case EVEN  -> "Even";
            case LOW   -> "1-18";   case HIGH  -> "19-36";
            case DOZ1  -> "1st 12"; case DOZ2  -> "2nd 12"; case DOZ3 -> "3rd 12";
            case ZERO  -> "0/00";   case NUM   -> "number " + num;
            default    -> "?";
        };
    }

    /**
     * Static form used without an instance; NUM shows as "Number" and NONE as "None".
     */
    public static String betTypeName(BetType bt) {
        return switch (bt) {
            case RED   -> "Red";    case BLACK -> "Black";
            case ODD   -> "Odd";    case EVEN  -> "Even";
            case LOW   -> "1-18";   case HIGH  -> "19-36";
            case DOZ1  -> "1st 12"; case DOZ2  -> "2nd 12"; case DOZ3 -> "3rd 12";
            case ZERO  -> "0/00";   case NUM   -> "Number";
            default    -> "None";
        };
    }

    /**
     * Returns total multipliers, including the stake, matching doSpin: 2 for even-money bets, 3
     * for dozens, 18 for zero and 36 for a number.
     */
    public static int betPays(BetType bt) {
        return switch (bt) {
            case DOZ1, DOZ2, DOZ3 -> 3;
            case ZERO             -> 18;
            case NUM              -> 36;
            default               -> 2;
        };
    }

    private void msg(String m) { lastMessage = m; }

    // ── Getters ───────────────────────────────────────────────────────────
    public GamePhase getPhase()             { return isClient ? clientPhase        : phase; }
    public List<Wager> getWagers()          { return isClient ? clientWagers       : wagers; }
    public int getSelectedChip()            { return isClient ? clientSelectedChip : selectedChipValue; }
    /**
     * Sums the wagers of whichever side this handler is on.
     */
    public int getTotalBet() {
        int t = 0; for (Wager w : getWagers()) t += w.amount; return t;
    }
    public int getBalance()                 { return isClient ? clientBalance       : balance; }
    public int getWins()                    { return isClient ? clientWins          : wins; }
    public int getHandsPlayed()             { return isClient ? clientHands         : handsPlayed; }
    public int getLastResult()              { return isClient ? clientResult        : lastResult; }
    public String getLastMessage()          { return isClient ? clientMessage       : lastMessage; }
    /**
     * Both branches need a non-empty wager list, so this is true exactly when at least one wager
     * exists, in either phase.
     */
    public boolean canSpin()                {
        return !getWagers().isEmpty() && getPhase() != GamePhase.BET
                || (getPhase() == GamePhase.BET && !getWagers().isEmpty());
    }
    /**
     * The flag is ignored; this only exposes the private lookup publicly.
     */
    public boolean isRed(int n, boolean pub){ return isRed(n); }

    // ── Screen handler overrides ──────────────────────────────────────────
    @Override public boolean method_7597(class_1657 p) { return true; }
    /**
     * Returns the same constant the inventory sweep writes into cleared slots, whatever the slot
     * index.
     */
    @Override public class_1799 method_7601(class_1657 p, int s) { return class_1799.field_8037; }
}
