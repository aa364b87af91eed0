package com.syvovel.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

/** A casino chip item whose value determines how many chips it is worth when exchanged. */
public class CasinoChipItem extends class_1792 {

    private final int value;

    public CasinoChipItem(int value, class_1792.class_1793 settings) {
        super(settings);
        this.value = value;
    }

    public int getValue() { return value; }

    /** Returns the total chip value of a stack, or 0 if it is not a chip. */
    public static int getTotalValue(class_1799 stack) {
        // Value times stack count, e.g. four green chips at 25 give 100. Any other item gives 0.
        if (stack.method_7909() instanceof CasinoChipItem chip) {
            return chip.getValue() * stack.method_7947();
        }
        return 0;
    }

    /**
     * Award chips to the player using the best-fit denomination. Chips that do not fit the
     * inventory are dropped at the player's feet.
     */
    public static void giveChips(class_1657 player, int amount) {
        // Greedy split, e.g. 1237 gives 1 gold, 2 black, 1 green, 1 blue and 2 white. Zero or
        // negative amounts give nothing.
        int remaining = amount;

        // Try each denomination from highest to lowest
        class_1792[] chips = {
            GamblingItems.GOLD_CHIP,
            GamblingItems.PURPLE_CHIP,
            GamblingItems.BLACK_CHIP,
            GamblingItems.GREEN_CHIP,
            GamblingItems.BLUE_CHIP,
            GamblingItems.RED_CHIP,
            GamblingItems.WHITE_CHIP
        };

        // The array must stay ordered from highest value to lowest for the split to be greedy.
        // White is worth 1, so any positive amount is paid out in full.
        for (class_1792 chipItem : chips) {
            if (remaining <= 0) break;
            if (chipItem instanceof CasinoChipItem chip) {
                int count = remaining / chip.getValue();
                if (count > 0) {
                    // Give in stacks of 64
                    while (count > 0) {
                        // e.g. 130 white chips arrive as stacks of 64, 64 and 2.
                        int stackSize = Math.min(count, 64);
                        player.method_31548().method_7398(new class_1799(chip, stackSize));
                        count -= stackSize;
                    }
                    remaining = remaining % chip.getValue();
                }
            }
        }
    }

    /**
     * Sum the value of all chips in the player's main inventory.
     */
    public static int countPlayerChips(class_1657 player) {
        int total = 0;
        for (class_1799 stack : player.method_31548().field_7547) {
            total += getTotalValue(stack);
        }
        return total;
    }
}
