/*
 * Server-to-client roulette state packed into one pipe-delimited string of eight fields: wagers,
 * message, phase, selected chip, balance, wins, hands played and last result. of builds the
 * string. The accessors split it again on each call and parse the numeric fields, giving the
 * reader the same eight values.
 */
package com.syvovel.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RouletteStatePacket(String data) implements class_8710 {
    public static final class_8710.class_9154<RouletteStatePacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("syvovel", "roulette_state"));

    public static final class_9139<class_2540, RouletteStatePacket> CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, RouletteStatePacket::data,
                    RouletteStatePacket::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static RouletteStatePacket of(String wagers, String msg, int phase, int selChip, int balance, int wins, int hands, int result) {
        // Pipes inside wagers become tildes, and wagers() turns them back into pipes. Pipes in the
        // message become slashes and are not restored.
        String safeWagers = wagers.replace("|", "~");
        String safeMsg = msg.replace("|", "/");
        return new RouletteStatePacket(safeWagers + "|" + safeMsg + "|" + phase + "|" + selChip + "|" + balance + "|" + wins + "|" + hands + "|" + result);
    }

    private String[] parts() {
        // The limit of 8 keeps at most eight pieces, so field indexes 0 to 7 line up. For example,
        // "a|hi|1|5|100|2|3|17" gives wagers "a", phase 1 and lastResult 17.
        return data.split("\\|", 8);
    }

    private String field(int i) {
        String[] p = parts();
        // An index past the end of the split result reads as an empty string.
        return i < p.length ? p[i] : "";
    }

    private int intField(int i) {
        // Missing or non-numeric fields parse to 0. For example, a short string such as "a|hi"
        // gives a phase, chip, balance and every count of 0.
        try { return Integer.parseInt(field(i)); } catch (Exception e) { return 0; }
    }

    public String wagers() {
        return field(0).replace("~", "|");
    }

    public String message() { return field(1); }
    public int phaseOrdinal() { return intField(2); }
    public int selChip() { return intField(3); }
    public int balance() { return intField(4); }
    public int wins() { return intField(5); }
    public int handsPlayed() { return intField(6); }
    public int lastResult() { return intField(7); }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }
}
