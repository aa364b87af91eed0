/*
 * Creates the seven casino blocks once, as static fields, and registers each one together with a
 * matching block item under the syvovel namespace. The table blocks copy one base block's settings
 * with strength 2.0 and a non-opaque shape. The chip exchange copies a different base block with
 * strength 3.0. register must run before the blocks are used in the world. addToItemGroup adds the
 * same blocks to a creative tab in the order listed there.
 */
package com.syvovel.block;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class GamblingBlocks {

    /**
     * Every block is built when the class first loads, so each field holds the single instance
     * that later gets registered.
     */
    public static final BlackjackTableBlock BLACKJACK_TABLE = new BlackjackTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    public static final RouletteTableBlock ROULETTE_TABLE = new RouletteTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    public static final PokerTableBlock POKER_TABLE = new PokerTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    public static final CrapsTableBlock CRAPS_TABLE = new CrapsTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    public static final BaccaratTableBlock BACCARAT_TABLE = new BaccaratTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    public static final VideoPokerTableBlock VIDEO_POKER_TABLE = new VideoPokerTableBlock(
            FabricBlockSettings.copyOf(class_2246.field_10161).strength(2.0f).nonOpaque()
    );

    /**
     * The chip exchange copies a different base block and is slightly harder to break than the
     * tables.
     */
    public static final ChipExchangeBlock CHIP_EXCHANGE = new ChipExchangeBlock(
            FabricBlockSettings.copyOf(class_2246.field_10205).strength(3.0f).nonOpaque()
    );

    /**
     * Each name passed here becomes both the block id and the item id, so two entries must not
     * share a name.
     */
    public static void register() {
        registerBlock("blackjack_table", BLACKJACK_TABLE);
        registerBlock("roulette_table", ROULETTE_TABLE);
        registerBlock("poker_table", POKER_TABLE);
        registerBlock("craps_table", CRAPS_TABLE);
        registerBlock("baccarat_table", BACCARAT_TABLE);
        registerBlock("video_poker_table", VIDEO_POKER_TABLE);
        registerBlock("chip_exchange", CHIP_EXCHANGE);
    }

    /**
     * Registers the block and its item under the same "syvovel" id. The name string is
     * therefore the key both are stored under, and renaming it changes that key.
     */
    private static void registerBlock(String name, class_2248 block) {
        // The block is registered first, and the item registered after it wraps that same block
        // with default item settings.
        class_2378.method_10230(class_7923.field_41175,
                class_2960.method_60655("syvovel", name), block);
        class_2378.method_10230(class_7923.field_41178,
                class_2960.method_60655("syvovel", name),
                new class_1747(block, new class_1792.class_1793()));
    }

    /**
     * Entries appear in the tab in this order, which matches the order used in register.
     */
    public static void addToItemGroup(class_1761.class_7704 entries) {
        entries.method_45421(BLACKJACK_TABLE);
        entries.method_45421(ROULETTE_TABLE);
        entries.method_45421(POKER_TABLE);
        entries.method_45421(CRAPS_TABLE);
        entries.method_45421(BACCARAT_TABLE);
        entries.method_45421(VIDEO_POKER_TABLE);
        entries.method_45421(CHIP_EXCHANGE);
    }
}
