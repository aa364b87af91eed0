/*
 * Sets up a villager job around the poker table: a point-of-interest type whose block states are
 * the table's centre parts, a dealer profession whose workstation is that point of interest, and
 * trades for villager levels one to five. The three mutable static fields stay null until register
 * runs. Every tier is priced in the same item, and the cost grows from level to level.
 */
package com.syvovel.villager;

import com.google.common.collect.ImmutableSet;
import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.item.GamblingItems;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3852;
import net.minecraft.class_4158;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9306;

public class GamblingVillager {

    /**
     * One identifier names both the point-of-interest type and the profession registry entry.
     */
    public static final class_2960 DEALER_ID = class_2960.method_60655("syvovel", "dealer");

    /**
     * These three fields are assigned only inside register, so reading them earlier yields null.
     */
    public static class_5321<class_4158> DEALER_POI_KEY;
    public static class_4158 DEALER_POI;
    public static class_3852 DEALER_PROFESSION;

    public static void register() {
        // The key is built before the profession because both profession predicates compare
        // against it when they run.
        DEALER_POI_KEY = class_5321.method_29179(class_7924.field_41212, DEALER_ID);

        // All MID_CENTRE states of the poker table are valid workstations.
        Set<class_2680> poiStates = new HashSet<>();
        // Walks every possible state of the poker table block, so every facing variant is
        // included.
        for (class_2680 s : GamblingBlocks.POKER_TABLE.method_9595().method_11662()) {
            // Keeping only the centre part means a whole table counts as one workstation, not one
            // per block.
            if (s.method_11654(PokerTableBlock.PART)
                    == PokerTableBlock.TablePart.MID_CENTRE)
                poiStates.add(s);
        }

        // ticket count 1, search distance 1
        DEALER_POI = PointOfInterestHelper.register(DEALER_ID, 1, 1, poiStates);

        // Both predicates accept only the dealer key, so the same point of interest serves as the
        // held and the acquirable workstation. The two empty sets give the profession no extra
        // items or job sites.
        DEALER_PROFESSION = class_2378.method_10230(
                class_7923.field_41195, DEALER_ID,
                new class_3852(
                        "dealer",
                        entry -> entry.method_40225(DEALER_POI_KEY),
                        entry -> entry.method_40225(DEALER_POI_KEY),
                        ImmutableSet.of(), ImmutableSet.of(),
                        class_3417.field_20671));

        // Trade tiers: levels 1-3 sell tables, levels 4-5 sell chips, all paid in emeralds.
        TradeOfferHelper.registerVillagerOffers(DEALER_PROFESSION, 1, factories -> {
            // The factories ignore the entity and the random source, so every dealer gets
            // identical offers at each level.
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 5), new class_1799(GamblingBlocks.BLACKJACK_TABLE.method_8389(), 1), 12, 5, 0.05f));
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 5), new class_1799(GamblingBlocks.BACCARAT_TABLE.method_8389(), 1), 12, 5, 0.05f));
        });

        TradeOfferHelper.registerVillagerOffers(DEALER_PROFESSION, 2, factories -> {
            // The cost climbs from 5 at level one to 8 here and 12 at level three, while the third
            // constructor argument falls from 12 to 10 to 8.
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 8), new class_1799(GamblingBlocks.ROULETTE_TABLE.method_8389(), 1), 10, 10, 0.05f));
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 8), new class_1799(GamblingBlocks.CRAPS_TABLE.method_8389(), 1), 10, 10, 0.05f));
        });

        TradeOfferHelper.registerVillagerOffers(DEALER_PROFESSION, 3, factories -> {
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 12), new class_1799(GamblingBlocks.POKER_TABLE.method_8389(), 1), 8, 20, 0.05f));
            factories.add((entity, random) -> new class_1914(new class_9306(class_1802.field_8687, 12), new class_1799(GamblingBlocks.VIDEO_POKER_TABLE.method_8389(), 1), 8, 20, 0.05f));
        });

        // Level four switches from selling tables to selling single chips.
        TradeOfferHelper.registerVillagerOffers(DEALER_PROFESSION, 4, factories -> {
            // 5 emeralds -> 1 white chip.
            factories.add((entity, random) -> new class_1914(
                    new class_9306(class_1802.field_8687, 5),
                    new class_1799(GamblingItems.WHITE_CHIP, 1),
                    16, 30, 0.05f));
        });

        // At 20, the red chip costs four times the white chip's 5.
        TradeOfferHelper.registerVillagerOffers(DEALER_PROFESSION, 5, factories -> {
            // 20 emeralds -> 1 red chip.
            factories.add((entity, random) -> new class_1914(
                    new class_9306(class_1802.field_8687, 20),
                    new class_1799(GamblingItems.RED_CHIP, 1),
                    12, 30, 0.05f));
        });
    }
}
