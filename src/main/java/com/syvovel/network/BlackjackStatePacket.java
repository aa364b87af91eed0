/*
 * Sends a blackjack snapshot from server to client as a single pipe-joined string of eleven
 * fields: player, dealer and split hands, message, phase ordinal, balance, bet, wins, hands played
 * and two side-bet values. of() packs the string on the sending side. Each accessor re-splits it
 * when called, so reading all eleven fields splits it eleven times. register() only records the
 * server-to-client type; BlackjackStateReceiver reads the fields.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BlackjackStatePacket(String data) implements class_8710 {

    public static final class_8710.class_9154<BlackjackStatePacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("syvovel", "blackjack_state"));

    public static final class_9139<class_2540, BlackjackStatePacket> CODEC =
        class_9139.method_56434(
            class_9135.field_48554, BlackjackStatePacket::data,
            BlackjackStatePacket::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    // ── Convenience factory ───────────────────────────────────────────────────

    public static BlackjackStatePacket of(
            String playerHand, String dealerHand, String splitHand,
            String message, int phaseOrdinal,
            int balance, int bet, int wins, int handsPlayed,
            int sidePairs, int sidePoker) {
        // Pipe-delimited; replace any | inside message to avoid parse issues
        String safeMsg = message.replace("|", "/");
        // This order defines indices 0 to 10 for the accessors below, so of() and the accessors
        // must change together.
        String packed = playerHand   + "|"
                      + dealerHand   + "|"
                      + splitHand    + "|"
                      + safeMsg      + "|"
                      + phaseOrdinal + "|"
                      + balance      + "|"
                      + bet          + "|"
                      + wins         + "|"
                      + handsPlayed  + "|"
                      + sidePairs    + "|"
                      + sidePoker;
        return new BlackjackStatePacket(packed);
    }

    // ── Field accessors ───────────────────────────────────────────────────────

    public String playerCards()  { return field(0); }
    public String dealerCards()  { return field(1); }
    /**
     * The split hand keeps index 2 even when empty: "A|B||msg|..." gives an empty splitCards while
     * message stays at index 3.
     */
    public String splitCards()   { return field(2); }
    public String message()      { return field(3); }
    public int phaseOrdinal()    { return intField(4); }
    public int balance()         { return intField(5); }
    public int bet()             { return intField(6); }
    public int wins()            { return intField(7); }
    public int handsPlayed()     { return intField(8); }
    public int sideBetPairs()    { return intField(9); }
    public int sideBetPoker()    { return intField(10); }

    /**
     * A limit of 11 keeps trailing empty strings and merges surplus pipes into index 10; a pipe
     * inside a hand string would still shift all later fields.
     */
    private String[] parts() { return data.split("\\|", 11); }

    private String field(int i) {
        String[] p = parts();
        return i < p.length ? p[i] : "";
    }

    private int intField(int i) {
        // Empty or non-numeric text throws NumberFormatException, which is caught here, so a
        // missing field such as sideBetPoker reads as 0.
        try { return Integer.parseInt(field(i)); }
        catch (NumberFormatException e) { return 0; }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
