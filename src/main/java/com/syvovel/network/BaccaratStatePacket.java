/*
 * Carries a baccarat table snapshot from server to client as one pipe-delimited string of ten
 * fields: player cards, banker cards, message, phase ordinal, player, banker and tie bets,
 * balance, wins and hands played. of() packs the string, and each accessor splits it again every
 * time it is called. Only the server-to-client type is registered here; BaccaratStateReceiver
 * applies the packets.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BaccaratStatePacket(String data) implements class_8710 {

    public static final class_8710.class_9154<BaccaratStatePacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("syvovel", "baccarat_state"));

    public static final class_9139<class_2540, BaccaratStatePacket> CODEC =
        class_9139.method_56434(
            class_9135.field_48554, BaccaratStatePacket::data,
            BaccaratStatePacket::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static BaccaratStatePacket of(
            String playerCards, String bankerCards, String message,
            int phaseOrdinal, int betP, int betB, int betT,
            int balance, int wins, int handsPlayed) {
        // Pipes in the message become slashes so it stays one field; card strings are joined
        // unchanged, so a pipe inside them would shift every later field.
        String safe = message.replace("|", "/");
        return new BaccaratStatePacket(playerCards + "|" + bankerCards + "|" + safe
            + "|" + phaseOrdinal + "|" + betP + "|" + betB + "|" + betT
            + "|" + balance + "|" + wins + "|" + handsPlayed);
    }

    /**
     * With a limit of 10, split keeps trailing empty strings and merges any extra pipes into the
     * last field, so an empty bankerCards still occupies index 1.
     */
    private String[] parts() { return data.split("\\|", 10); }

    public String playerCards() { return field(0); }
    public String bankerCards() { return field(1); }
    public String message()     { return field(2); }
    public int phaseOrdinal()   { return intField(3); }
    public int betPlayer()      { return intField(4); }
    public int betBanker()      { return intField(5); }
    public int betTie()         { return intField(6); }
    public int balance()        { return intField(7); }
    public int wins()           { return intField(8); }
    public int handsPlayed()    { return intField(9); }

    /**
     * Indices past the end give an empty string, so a shorter string yields blanks rather than an
     * exception.
     */
    private String field(int i) { String[] p = parts(); return i < p.length ? p[i] : ""; }
    private int intField(int i) {
        // Any failure, including empty text, reads as 0; for example, a missing balance field
        // becomes 0.
        try { return Integer.parseInt(field(i)); } catch (Exception e) { return 0; }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
