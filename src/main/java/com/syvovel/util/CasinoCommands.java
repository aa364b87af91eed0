/*
 * Registers one casino command whose subcommands give chips, report a chip balance, spawn a dealer
 * villager with a fixed trade list, paste the syvovel:poker_room template, and turn marker blocks
 * into poker table parts. Chip amounts go through CasinoChipItem. Spawn and scan handle a marker
 * the same way: they pick a facing from the first door direction found, set a mid-centre poker
 * table state at the marker, then run the table block's method_9567. Spawn converts markers only
 * inside the pasted template's bounds, while scan searches a fixed box around the player and also
 * checks the floor.
 */
package com.syvovel.util;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.item.GamblingItems;
import com.syvovel.villager.DealerProfessionHelper;
import com.syvovel.villager.GamblingVillager;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_9306;

public class CasinoCommands {
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // Every subcommand hangs off this literal, so the method_9259(2) check on the source
            // gates all five of them.
            dispatcher.register(class_2170.method_9247("casino")
                    .requires(src -> src.method_9259(2))

                // /casino give <amount>
                .then(class_2170.method_9247("give")
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes(ctx -> {
                            // The argument is declared through Brigadier's IntegerArgumentType
                            // with a minimum of 1, so the parser rejects zero and negative amounts
                            // before this body runs.
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            class_2168 src = ctx.getSource();
                            // Chips go only to the player who ran the command; a source whose
                            // entity is not a player gets an error and result 0.
                            if (src.method_9228() instanceof class_3222 player) {
                                CasinoChipItem.giveChips(player, amount);
                                // The true second argument also sends this feedback to other
                                // operators, unlike balance, scan and spawn-dealer, which pass
                                // false.
                                src.method_9226(() -> class_2561.method_43470(
                                    "Gave " + amount + " chips to " + player.method_5477().getString())
                                    .method_27692(class_124.field_1060), true);
                                return 1;
                            }
                            src.method_9213(class_2561.method_43470("Must be run by a player."));
                            return 0;
                        })))

                // /casino dealer
                .then(class_2170.method_9247("dealer")
                    .executes(ctx -> {
                        // Unlike the other subcommands, there is no instanceof check here:
                        // method_9207 supplies the player, and the villager is created in that
                        // player's world at their exact position.
                        class_3222 player = ctx.getSource().method_9207();
                        class_3218 world = player.method_51469();

                        class_1646 villager = new class_1646(class_1299.field_6077, world);
                        villager.method_33574(player.method_19538());

                        // Assign dealer profession
                        villager.method_7195(villager.method_7231().method_16921(GamblingVillager.DEALER_PROFESSION).method_16920(1));

                        // The villager is added to the world before its offers, its level 5 data
                        // and its experience are set, so at this point it carries only the level 1
                        // data from above.
                        world.method_8649(villager);

                        // Build trades
                        class_1916 offers = new class_1916();

                        // Blackjack table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 5),
                            new class_1799(GamblingBlocks.BLACKJACK_TABLE.method_8389()),
                            12, 5, 0.05f));

                        // Baccarat table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 5),
                            new class_1799(GamblingBlocks.BACCARAT_TABLE.method_8389()),
                            12, 5, 0.05f));

                        // Roulette table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 8),
                            new class_1799(GamblingBlocks.ROULETTE_TABLE.method_8389()),
                            10, 10, 0.05f));

                        // Craps table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 8),
                            new class_1799(GamblingBlocks.CRAPS_TABLE.method_8389()),
                            10, 10, 0.05f));

                        // Poker table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 12),
                            new class_1799(GamblingBlocks.POKER_TABLE.method_8389()),
                            8, 20, 0.05f));

                        // Video Poker table
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 12),
                            new class_1799(GamblingBlocks.VIDEO_POKER_TABLE.method_8389()),
                            8, 20, 0.05f));

                        // Chips
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 5),
                            new class_1799(GamblingItems.WHITE_CHIP),
                            16, 30, 0.05f));
                        offers.add(new class_1914(
                            new class_9306(class_1802.field_8687, 20),
                            new class_1799(GamblingItems.RED_CHIP),
                            12, 30, 0.05f));

                        // The eight offers above cost 5 to 20 of one item (tables 5, 5, 8, 8, 12,
                        // 12; chips 5 and 20). Each constructor takes, after cost and result, the
                        // maximum uses, the villager experience per trade and a 0.05 price
                        // multiplier.
                        villager.method_16917(offers);
                        // The villager data is set again with the same profession but at level 5,
                        // paired with 250 experience on the next line; the level 1 value from
                        // before spawning does not survive.
                        villager.method_7195(villager.method_7231().method_16921(GamblingVillager.DEALER_PROFESSION).method_16920(5));
                        villager.method_19625(250);
                        // The UUID is recorded after the entity has been spawned, so the record
                        // refers to the villager that is actually in the world.
                        DealerProfessionHelper.markAsDealer(villager.method_5667());

                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("Spawned Dealer with all trades!"), false);
                        // Result 1 is returned after every spawn, and the feedback goes only to
                        // the source.
                        return 1;
                    }))

                // /casino balance
                .then(class_2170.method_9247("balance")
                    .executes(ctx -> {
                        class_2168 src = ctx.getSource();
                        if (src.method_9228() instanceof class_3222 player) {
                            // The amount shown is whatever countPlayerChips reports for the
                            // inventory; the dollar sign is only part of the message text.
                            int balance = CasinoChipItem.countPlayerChips(player);
                            src.method_9226(() -> class_2561.method_43470(
                                "Your chip balance: $" + balance).method_27692(class_124.field_1065), false);
                            return 1;
                        }
                        src.method_9213(class_2561.method_43470("Must be run by a player."));
                        return 0;
                    }))

                // /casino scan
                .then(class_2170.method_9247("scan")
                    .executes(ctx -> {
                        class_2168 src = ctx.getSource();
                        if (!(src.method_9228() instanceof class_3222 player)) {
                            src.method_9213(class_2561.method_43470("Must be run by a player."));
                            return 0;
                        }
                        class_3218 world = player.method_51469();
                        class_2338 origin = player.method_24515();
                        int found = 0;

                        // The box spans 101 by 101 horizontal offsets and 21 vertical ones around
                        // the player's block position, which is 214,221 block lookups, all within
                        // this one command call.
                        for (int dx = -50; dx <= 50; dx++)
                            for (int dz = -50; dz <= 50; dz++)
                                for (int dy = -10; dy <= 10; dy++) {
                                    class_2338 pos = origin.method_10069(dx, dy, dz);
                                    // Only positions holding class_2246.field_10223 are
                                    // considered, and the block below must be either
                                    // class_2246.field_10161 or field_10075.
                                    if (!world.method_8320(pos).method_27852(class_2246.field_10223)) continue;
                                    class_2680 below = world.method_8320(pos.method_10074());
                                    if (!below.method_27852(class_2246.field_10161)
                                            && !below.method_27852(class_2246.field_10075)) continue;

                                    // The floor check alone does not pass a marker. A field_10075
                                    // block must also sit one or two steps from the block below,
                                    // in one of the directions of
                                    // class_2350.class_2353.field_11062, so a marker on a
                                    // field_10161 floor with no field_10075 nearby is skipped.
                                    boolean hasDarkOak = false;
                                    for (class_2350 d : class_2350.class_2353.field_11062) {
                                        if (world.method_8320(pos.method_10074().method_10093(d)).method_27852(class_2246.field_10075)
                                                || world.method_8320(pos.method_10074().method_10079(d, 2)).method_27852(class_2246.field_10075)) {
                                            hasDarkOak = true;
                                            break;
                                        }
                                    }
                                    if (!hasDarkOak) continue;

                                    // The table faces away from the first door found within 6 blocks
                                    class_2350 entrance = class_2350.field_11035;
                                    for (class_2350 dir : class_2350.class_2353.field_11062) {
                                        boolean isDoor = false;
                                        for (int dist = 1; dist <= 6; dist++) {
                                            if (world.method_8320(pos.method_10079(dir, dist)).method_26204() instanceof class_2323) {
                                                isDoor = true;
                                                break;
                                            }
                                        }
                                        if (isDoor) { entrance = dir; break; }
                                    }

                                    // Directly place the MID_CENTRE part
                                    class_2350 facing = entrance.method_10153();
                                    // facing is method_10153 of entrance, so a door found in one
                                    // direction gives a table facing the other way.
                                    class_2680 midCentre = GamblingBlocks.POKER_TABLE.method_9564()
                                        .method_11657(PokerTableBlock.FACING, facing)
                                        .method_11657(PokerTableBlock.PART, PokerTableBlock.TablePart.MID_CENTRE);
                                    world.method_8652(pos, midCentre, 2);
                                    // The block's method_9567 runs with a null placer and
                                    // class_1799.field_8037 as the stack. Because the marker
                                    // position now holds the table state, a later scan passes over
                                    // it unless a marker is put back.
                                    GamblingBlocks.POKER_TABLE.method_9567(world, pos, midCentre,
                                        null, class_1799.field_8037);
                                    found++;
                                }

                        // found changes inside the loops, so count is the effectively final copy
                        // that the feedback lambdas can capture.
                        int count = found;
                        if (count > 0)
                            src.method_9226(() -> class_2561.method_43470("Placed " + count + " poker table(s)!")
                                .method_27692(class_124.field_1060), false);
                        else
                            src.method_9226(() -> class_2561.method_43470("No poker room markers found nearby. Use /casino spawn first!")
                                .method_27692(class_124.field_1054), false);
                        // The command result is the number of tables placed, 0 when none, rather
                        // than a fixed 1.
                        return found;
                    }))

                // /casino spawn
                .then(class_2170.method_9247("spawn")
                    .executes(ctx -> {
                        class_2168 src = ctx.getSource();
                        if (!(src.method_9228() instanceof class_3222 player)) {
                            src.method_9213(class_2561.method_43470("Must be run by a player."));
                            return 0;
                        }
                        class_3218 world = player.method_51469();
                        // The template is pasted with its origin at the player's block position.
                        class_2338 pos = player.method_24515();

                        // Load the .nbt template
                        class_3485 templateManager = world.method_14183();
                        // The id resolves to syvovel:poker_room. If the template is
                        // missing, an error is reported and 0 is returned with nothing placed.
                        class_2960 templateId =
                            class_2960.method_60655("syvovel", "poker_room");
                        Optional<class_3499> template = templateManager.method_15094(templateId);
                        if (template.isEmpty()) {
                            src.method_9213(class_2561.method_43470("Could not load poker_room.nbt!"));
                            return 0;
                        }

                        // Place the structure at player position
                        class_3492 placementData = new class_3492();
                        // pos serves as both the placement position and the pivot, with default
                        // class_3492 data and the world's random source. The scan below walks
                        // offsets from 0 to the template size, so it lines up with the pasted
                        // blocks only while that data applies no rotation or mirror.
                        template.get().method_15172(world, pos, pos, placementData, world.method_8409(), 2);

                        // Scan for markers and place tables
                        int found = 0;
                        class_2382 size = template.get().method_15160();
                        for (int dx = 0; dx < size.method_10263(); dx++)
                            for (int dy = 0; dy < size.method_10264(); dy++)
                                for (int dz = 0; dz < size.method_10260(); dz++) {
                                    class_2338 check = pos.method_10069(dx, dy, dz);
                                    // Every class_2246.field_16540 block inside the bounds is
                                    // swapped for the default state of class_2246.field_10445,
                                    // whether or not it lies near a marker.
                                    if (world.method_8320(check).method_27852(class_2246.field_16540)) {
                                        world.method_8652(check,
                                            class_2246.field_10445.method_9564(), 2);
                                    }
                                    // Markers get the same door search and mid-centre placement as
                                    // in scan, but without scan's floor and field_10075 checks, so
                                    // each marker inside the bounds becomes a table.
                                    if (world.method_8320(check).method_27852(class_2246.field_10223)) {
                                        class_2350 entrance = class_2350.field_11035;
                                        for (class_2350 dir : class_2350.class_2353.field_11062) {
                                            boolean isDoor = false;
                                            for (int dist = 1; dist <= 6; dist++) {
                                                if (world.method_8320(check.method_10079(dir, dist))
                                                        .method_26204() instanceof class_2323) {
                                                    isDoor = true; break;
                                                }
                                            }
                                            if (isDoor) { entrance = dir; break; }
                                        }
                                        class_2350 facing = entrance.method_10153();
                                        class_2680 midCentre = GamblingBlocks.POKER_TABLE.method_9564()
                                            .method_11657(PokerTableBlock.FACING, facing)
                                            .method_11657(PokerTableBlock.PART, PokerTableBlock.TablePart.MID_CENTRE);
                                        world.method_8652(check, midCentre, 2);
                                        GamblingBlocks.POKER_TABLE.method_9567(world, check, midCentre,
                                            null, class_1799.field_8037);
                                        found++;
                                    }
                                }

                        // tables is the effectively final copy of found for the lambda. The result
                        // stays 1 whether or not a table was placed, and the message points to
                        // scan when none was.
                        int tables = found;
                        src.method_9226(() -> class_2561.method_43470(
                            "Poker room spawned! " + (tables > 0 ? "Table placed." : "Use /casino scan to place the table."))
                            .method_27692(class_124.field_1060), true);
                        return 1;
                    }))
            );
        });
    }
}
