/*
 * Holds a poker table's state on the client: the table position, phase, community cards, pot, bet,
 * turn and dealer indices, last message and seats. applyStateFromServer rebuilds these from one
 * packed string, and the screen reads them through getters. register stores the menu type under
 * syvovel:poker; its factory passes a constant position that setTablePos can replace.
 */
package com.syvovel.screen;

import com.syvovel.SyvoVel;
import com.syvovel.poker.PokerGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class PokerScreenHandler extends class_1703 {

    /**
     * Set by register(); a handler constructed before that call passes null as its type.
     */
    public static class_3917<PokerScreenHandler> TYPE;

    // Seat data synced from server
    public static class SeatState {
        public String uuid;
        public String name;
        public int chips;
        public int currentBet;
        public boolean folded;
        public boolean allIn;
        /**
         * Empty by default, so a seat sent without cards has no cards.
         */
        public List<String> cards = new ArrayList<>();
    }

    private class_2338 tablePos;
    private PokerGame.Phase phase = PokerGame.Phase.WAITING;
    private List<String> community = new ArrayList<>();
    private int pot = 0;
    private int currentBet = 0;
    private int actionSeat = 0;
    private int dealerSeat = 0;
    private String lastAction = "Waiting for players...";
    private final List<SeatState> seats = new ArrayList<>();

    public PokerScreenHandler(int syncId, class_1661 inv, class_2338 pos) {
        super(TYPE, syncId);
        this.tablePos = pos;
    }

    public static void register() {
        TYPE = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("syvovel", "poker"),
            new class_3917<>((syncId, inv) -> new PokerScreenHandler(syncId, inv, class_2338.field_10980), class_7701.field_40182)
        );
    }

    // Applies the packed table state received from the server
    public void applyStateFromServer(String packed) {
        // Format: phase|community|pot|currentBet|actionSeat|dealerSeat|lastAction|seat0;seat1;...
        // Each seat: uuid:name:chips:currentBet:folded:allIn:cards(comma sep)
        String[] parts = packed.split("\\|", 8);
        // The split limit of 8 keeps every '|' after the seventh inside the seat section; fewer
        // than seven parts leaves the previous state untouched.
        if (parts.length < 7) return;
        // Fields are assigned in order, so a failure partway keeps earlier updates, e.g. a bad pot
        // keeps the new phase and community but the old seats.
        try {
            // Phase arrives as an ordinal into PokerGame.Phase; an out-of-range index throws and
            // is caught below.
            phase      = PokerGame.Phase.values()[Integer.parseInt(parts[0])];
            community  = parts[1].isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parts[1].split(",")));
            pot        = Integer.parseInt(parts[2]);
            currentBet = Integer.parseInt(parts[3]);
            actionSeat = Integer.parseInt(parts[4]);
            dealerSeat = Integer.parseInt(parts[5]);
            lastAction = parts[6];
            seats.clear();

            if (parts.length >= 8 && !parts[7].isEmpty()) {
                for (String seatStr : parts[7].split(";")) {
                    // The limit of 7 keeps the comma-separated cards field whole; entries with
                    // fewer than six fields are skipped rather than aborting the update.
                    String[] sp = seatStr.split(":", 7);
                    if (sp.length < 6) continue;
                    SeatState s = new SeatState();
                    s.uuid       = sp[0];
                    s.name       = sp[1];
                    s.chips      = Integer.parseInt(sp[2]);
                    s.currentBet = Integer.parseInt(sp[3]);
                    // A flag is true only for the exact string "1".
                    s.folded     = sp[4].equals("1");
                    s.allIn      = sp[5].equals("1");
                    if (sp.length >= 7 && !sp[6].isEmpty())
                        s.cards = new ArrayList<>(Arrays.asList(sp[6].split(",")));
                    seats.add(s);
                }
            }
        } catch (Exception e) {
            SyvoVel.LOGGER.error("[Poker] Failed to parse state: {}", e.getMessage());
        }
    }

    public class_2338 getTablePos() { return tablePos; }
    public void setTablePos(class_2338 p) { this.tablePos = p; }
    public PokerGame.Phase getPhase() { return phase; }
    public List<String> getCommunity() { return community; }
    public int getPot() { return pot; }
    public int getCurrentBet() { return currentBet; }
    public int getActionSeat() { return actionSeat; }
    public int getDealerSeat() { return dealerSeat; }
    public String getLastAction() { return lastAction; }
    public List<SeatState> getSeats() { return seats; }

    /**
     * The menu reports itself usable for every player.
     */
    @Override public boolean method_7597(class_1657 player) { return true; }
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
