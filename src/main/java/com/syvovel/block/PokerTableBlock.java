/*
 * Defines a Texas Hold'em table that fills a three-by-three square of blocks. The clicked block
 * becomes MID_CENTRE, and only that cell carries the PokerTableBlockEntity and the dealer point of
 * interest. Placement checks all nine cells, and then the server writes the other eight and claims
 * the point of interest. Breaking any part clears the rest of the set and releases that point.
 * Using any part seats the player at the MID_CENTRE entity, pushes the updated game to every
 * seated player, and opens the poker screen bound to that position. getAllPositions and getAnchor
 * convert between the BACK_LEFT anchor and any cell, and index 4 is relied on as MID_CENTRE
 * throughout.
 */
package com.syvovel.block;

import com.syvovel.blockentity.PokerTableBlockEntity;
import com.syvovel.network.PokerStatePacket;
import com.syvovel.poker.PokerGame;
import com.syvovel.screen.PokerScreenHandler;
import com.syvovel.villager.GamblingVillager;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3965;
import net.minecraft.class_4158;
import net.minecraft.class_4970;
import net.minecraft.class_6880;
import net.minecraft.class_747;
import net.minecraft.class_7924;

public class PokerTableBlock extends class_2237 {

    /**
     * Codec built from the constructor and handed back by method_53969.
     */
    public static final MapCodec<PokerTableBlock> CODEC = method_54094(PokerTableBlock::new);

    /**
     * Declaration order must match the array from getAllPositions, because placement pairs parts
     * and positions by index. That puts MID_CENTRE at ordinal 4.
     */
    public enum TablePart implements class_3542 {
        BACK_LEFT("back_left"), BACK_CENTRE("back_centre"), BACK_RIGHT("back_right"),
        MID_LEFT("mid_left"), MID_CENTRE("mid_centre"), MID_RIGHT("mid_right"),
        FRONT_LEFT("front_left"), FRONT_CENTRE("front_centre"), FRONT_RIGHT("front_right");

        private final String name;
        TablePart(String name) { this.name = name; }

        @Override
        public String method_15434() { return name; }
    }

    public static final class_2754<TablePart> PART =
            class_2754.method_11850("part", TablePart.class);
    public static final class_2753 FACING = class_2741.field_12481;

    public PokerTableBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state is MID_CENTRE facing north, which is the part placement gives the
        // clicked block.
        method_9590(method_9595().method_11664()
                .method_11657(PART, TablePart.MID_CENTRE)
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public MapCodec<? extends class_2237> method_53969() { return CODEC; }

    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the centre cell gets a block entity, so game state, seating and the point of
        // interest all share the one position.
        if (state.method_11654(PART) == TablePart.MID_CENTRE) {
            return new PokerTableBlockEntity(pos, state);
        }
        return null;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PART, FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 placePos = ctx.method_8037();
        class_2350 facing = ctx.method_8042();

        // Example: facing north and clicking (0,64,0) steps north to (0,64,-1), then west to
        // anchor (-1,64,-1). The nine cells then span x from -1 to 1 and z from -1 to 1.
        class_2338 anchor = anchorFromMidCentre(placePos, facing);
        for (class_2338 check : getAllPositions(anchor, facing)) {
            // All nine cells must be replaceable, including the clicked one. One blocked cell
            // returns null and cancels the placement.
            if (!world.method_8320(check).method_26166(ctx)) return null;
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, TablePart.MID_CENTRE);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Only the server writes the extra parts and claims the point of interest.
        if (world.field_9236) return;
        class_2350 facing = state.method_11654(FACING);
        class_2338 anchor = anchorFromMidCentre(pos, facing);
        TablePart[] parts = TablePart.values();
        class_2338[] positions = getAllPositions(anchor, facing);

        for (int i = 0; i < parts.length; i++) {
            // The clicked cell already holds MID_CENTRE, so the other eight are written around it.
            if (!positions[i].equals(pos)) {
                world.method_8652(positions[i],
                        method_9564().method_11657(FACING, facing).method_11657(PART, parts[i]), 3);
            }
        }

        // Claim MID_CENTRE as the dealer POI
        if (world instanceof class_3218 sw) {
            class_2378<class_4158> poiReg = sw.method_30349().method_30530(class_7924.field_41212);
            // If no point-of-interest type is registered under DEALER_POI_KEY, the lookup yields
            // null and the table is placed without a dealer point.
            class_6880<class_4158> poiEntry = poiReg.method_40264(GamblingVillager.DEALER_POI_KEY).orElse(null);
            if (poiEntry != null) {
                sw.method_19494().method_19115(positions[4], poiEntry);
            }
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (!world.field_9236) {
            // Any broken part first resolves to the anchor, so the whole square is found from any
            // cell.
            class_2338 anchor = getAnchor(pos, state);
            class_2338[] positions = getAllPositions(anchor, state.method_11654(FACING));
            for (class_2338 part : positions) {
                // Only cells that still hold this block are cleared, so other blocks inside the
                // footprint are left alone.
                if (!part.equals(pos) && world.method_8320(part).method_27852(this)) {
                    world.method_8652(part, class_2246.field_10124.method_9564(), 35);
                }
            }
            // Remove dealer POI
            if (world instanceof class_3218 sw) {
                // The point is removed from the centre cell whichever part was broken, because
                // positions[4] always refers to MID_CENTRE.
                sw.method_19494().method_19112(positions[4]);
            }
        }
        return super.method_9576(world, pos, state, player);
    }

    /**
     * Returns the state unchanged, so the parts never react to neighbours. Removing the rest of
     * the square happens only in the break handler.
     */
    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction,
                                  class_2680 neighborState, class_1936 world,
                                  class_2338 pos, class_2338 neighborPos) { return state; }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only FACING is rotated and PART stays as it is. The square keeps its shape because every
        // offset is measured from facing.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        if (mirror == class_2415.field_11302) return state; // NONE: nothing is mirrored
        // Mirroring swaps the left and right columns. The centre column matches the default branch
        // and stays the same.
        class_2350 newFacing = mirror.method_10343(state.method_11654(FACING));
        TablePart newPart = switch (state.method_11654(PART)) {
            case BACK_LEFT    -> TablePart.BACK_RIGHT;
            case BACK_RIGHT   -> TablePart.BACK_LEFT;
            case MID_LEFT     -> TablePart.MID_RIGHT;
            case MID_RIGHT    -> TablePart.MID_LEFT;
            case FRONT_LEFT   -> TablePart.FRONT_RIGHT;
            case FRONT_RIGHT  -> TablePart.FRONT_LEFT;
            default           -> state.method_11654(PART);
        };
        return state.method_11657(FACING, newFacing).method_11657(PART, newPart);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        class_2338 anchor = getAnchor(pos, state);
        // Every part resolves to the same MID_CENTRE position, so clicking any cell reaches the
        // one game.
        class_2338 midCentre = getAllPositions(anchor, state.method_11654(FACING))[4]; // MID_CENTRE
        class_2586 be = world.method_8321(midCentre);

        if (be instanceof PokerTableBlockEntity bte) {
            // A refused join returns early, so the screen opens only after a successful join.
            if (!bte.tryJoin(player)) return class_1269.field_5812;
            // The block entity is marked changed before broadcasting, so the new seating gets
            // saved along with being sent.
            bte.method_5431();
            broadcastState(world, midCentre);
        }

        // When the centre holds no PokerTableBlockEntity, joining and broadcasting are skipped,
        // but this screen still opens.
        player.method_17355(new class_747(
                (syncId, inv, p) -> new PokerScreenHandler(syncId, inv, midCentre),
                class_2561.method_43470("Texas Hold'em")
        ));
        return class_1269.field_5812;
    }

    /** Send poker state to all seated players at this table. */
    public static void broadcastState(class_1937 world, class_2338 midCentre) {
        class_2586 be = world.method_8321(midCentre);
        if (!(be instanceof PokerTableBlockEntity bte)) return;
        // Each seat is looked up by UUID among the players online on the server, and seats whose
        // player is not online are skipped.
        for (PokerGame.PokerPlayer seat : bte.getGame().getSeats()) {
            class_3222 sp = world.method_8503().method_3760()
                    .method_14602(seat.uuid);
            if (sp != null) {
                // The state is encoded separately for each seat's UUID, so each player receives
                // their own version of the game.
                String state = bte.getGame().encodeState(seat.uuid);
                ServerPlayNetworking.send(
                        sp, PokerStatePacket.of(midCentre, state));
            }
        }
    }

    /** Returns positions indexed by TablePart ordinal. Index 4 = MID_CENTRE. */
    public static class_2338[] getAllPositions(class_2338 anchor, class_2350 facing) {
        // right is facing turned clockwise. The back row lies on the facing side, and the front
        // row is two steps away from it.
        class_2350 right = facing.method_10170();
        // back-left, back-centre, back-right, mid-left, mid-centre, mid-right, front-left, front-centre, front-right
        return new class_2338[] {
                anchor,                                                                         // BACK_LEFT
                anchor.method_10093(right),                                                     // BACK_CENTRE
                anchor.method_10079(right, 2),                                                  // BACK_RIGHT
                anchor.method_10093(facing.method_10153()),                                     // MID_LEFT
                anchor.method_10093(facing.method_10153()).method_10093(right),                 // MID_CENTRE
                anchor.method_10093(facing.method_10153()).method_10079(right, 2),              // MID_RIGHT
                anchor.method_10079(facing.method_10153(), 2),                                  // FRONT_LEFT
                anchor.method_10079(facing.method_10153(), 2).method_10093(right),              // FRONT_CENTRE
                anchor.method_10079(facing.method_10153(), 2).method_10079(right, 2),           // FRONT_RIGHT
        };
    }

    // MID_CENTRE → one step toward facing → one step left = BACK_LEFT anchor
    private static class_2338 anchorFromMidCentre(class_2338 midCentre, class_2350 facing) {
        // Example: MID_CENTRE at (0,64,0) facing north steps north to (0,64,-1), then west, which
        // is opposite right, to (-1,64,-1).
        return midCentre.method_10093(facing).method_10093(facing.method_10170().method_10153());
    }

    private class_2338 getAnchor(class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        class_2350 right = facing.method_10170();
        // Reverses each cell's offset from getAllPositions. Example: FRONT_RIGHT at (1,64,1)
        // facing north moves two north to (1,64,-1), then two west to (-1,64,-1), the anchor.
        return switch (state.method_11654(PART)) {
            case BACK_LEFT    -> pos;
            case BACK_CENTRE  -> pos.method_10093(right.method_10153());
            case BACK_RIGHT   -> pos.method_10079(right.method_10153(), 2);
            case MID_LEFT     -> pos.method_10093(facing);
            case MID_CENTRE   -> pos.method_10093(facing).method_10093(right.method_10153());
            case MID_RIGHT    -> pos.method_10093(facing).method_10079(right.method_10153(), 2);
            case FRONT_LEFT   -> pos.method_10079(facing, 2);
            case FRONT_CENTRE -> pos.method_10079(facing, 2).method_10093(right.method_10153());
            case FRONT_RIGHT  -> pos.method_10079(facing, 2).method_10079(right.method_10153(), 2);
        };
    }
}
