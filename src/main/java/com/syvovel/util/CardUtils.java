/*
 * Draws random cards as a rank followed by a suit symbol, using the world's random source, and
 * scores blackjack hands in which aces count 11 until the total passes 21.
 */
package com.syvovel.util;

import java.util.List;

import net.minecraft.class_1937;

public class CardUtils {
    public static final String[] SUITS = {"♠", "♥", "♦", "♣"};
    public static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    public static String drawCard(class_1937 world) {
        String rank = RANKS[world.method_8409().method_43048(RANKS.length)];
        String suit = SUITS[world.method_8409().method_43048(SUITS.length)];
        return rank + suit;
    }

    public static int getCardValue(String card) {
        String rank = card.replaceAll("[♠♥♦♣]", "");
        return switch (rank) {
            case "A"          -> 11;
            case "J", "Q", "K" -> 10;
            default            -> Integer.parseInt(rank);
        };
    }

    public static int calculateHand(List<String> hand) {
        int total = 0, aces = 0;
        for (String card : hand) {
            total += getCardValue(card);
            if (card.startsWith("A")) aces++;
        }
        // Each ace drops from 11 to 1 only while the total exceeds 21: for A, A, 9 the sum starts
        // at 31 and becomes 21 after one ace is lowered.
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }
        return total;
    }
}
