/*
 * Creates seven chip items with fixed values from 1 to 1000 and registers them under the syvovel
 * namespace. It then registers an item group under GAMBLING_GROUP_KEY that lists the chips in
 * ascending value, followed by whatever GamblingBlocks.addToItemGroup adds. The items are built
 * when the class loads, and register() gives them their ids.
 */
package com.syvovel.item;

import com.syvovel.block.GamblingBlocks;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public class GamblingItems {

    // ── Chip items ────────────────────────────────────────────────────────────
    public static final class_1792 WHITE_CHIP = new CasinoChipItem(1,    new class_1792.class_1793());
    /**
     * These values are the divisors used, greatest first, by CasinoChipItem.giveChips; because
     * WHITE_CHIP is 1, any remainder is paid out. Example: 37 gives one GREEN_CHIP (remainder 12),
     * one BLUE_CHIP (remainder 2) and two WHITE_CHIP.
     */
    public static final class_1792 RED_CHIP   = new CasinoChipItem(5,    new class_1792.class_1793());
    public static final class_1792 BLUE_CHIP  = new CasinoChipItem(10,   new class_1792.class_1793());
    public static final class_1792 GREEN_CHIP = new CasinoChipItem(25,   new class_1792.class_1793());
    public static final class_1792 BLACK_CHIP = new CasinoChipItem(100,  new class_1792.class_1793());
    public static final class_1792 PURPLE_CHIP= new CasinoChipItem(500,  new class_1792.class_1793());
    public static final class_1792 GOLD_CHIP  = new CasinoChipItem(1000, new class_1792.class_1793());

    // ── Item group ────────────────────────────────────────────────────────────
    public static final class_5321<class_1761> GAMBLING_GROUP_KEY =
        class_5321.method_29179(class_7923.field_44687.method_30517(),
            class_2960.method_60655("syvovel", "gambling"));

    // ── Registration ──────────────────────────────────────────────────────────
    public static void register() {
        // Ids become syvovel:white_chip and so on. The items are registered before the tab
        // that lists them.
        register("white_chip",  WHITE_CHIP);
        register("red_chip",    RED_CHIP);
        register("blue_chip",   BLUE_CHIP);
        register("green_chip",  GREEN_CHIP);
        register("black_chip",  BLACK_CHIP);
        register("purple_chip", PURPLE_CHIP);
        register("gold_chip",   GOLD_CHIP);

        // The group is built once here, but its entries come from the callback below, which fills
        // the list whenever the builder invokes it.
        class_2378.method_39197(class_7923.field_44687, GAMBLING_GROUP_KEY,
            FabricItemGroup.builder()
                .method_47320(() -> new class_1799(GREEN_CHIP))
                .method_47321(class_2561.method_43471("itemGroup.syvovel.gambling"))
                .method_47317((ctx, entries) -> {
                    // Calls run in display order: the seven chips in ascending value, then the
                    // block entries appended after them.
                    entries.method_45421(WHITE_CHIP);
                    entries.method_45421(RED_CHIP);
                    entries.method_45421(BLUE_CHIP);
                    entries.method_45421(GREEN_CHIP);
                    entries.method_45421(BLACK_CHIP);
                    entries.method_45421(PURPLE_CHIP);
                    entries.method_45421(GOLD_CHIP);
                    // Add all casino blocks to the same tab
                    GamblingBlocks.addToItemGroup(entries);
                })
                .method_47324());
    }

    /**
     * Every item registered through here shares the syvovel namespace.
     */
    private static void register(String name, class_1792 item) {
        // Each of the seven names is distinct, so every chip gets its own id in
        // class_7923.field_41178.
        class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("syvovel", name), item);
    }
}
