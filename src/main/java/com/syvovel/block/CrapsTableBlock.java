/*
 * Defines a craps table that fills six blocks, two wide and three deep, all of one block type
 * whose PART property marks which cell each block is. Placement checks all six cells around the
 * clicked cell, which becomes MID_LEFT, and then the server fills in the other five. Breaking any
 * part clears the rest of the set. getAllPositions and getAnchor are inverse mappings around the
 * BACK_LEFT anchor, which is the only cell with a block entity and the position given to the craps
 * screen handler. TablePart's declaration order must match the order of getAllPositions, because
 * placement pairs the two arrays by index.
 */
package com.syvovel.block;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.screen.CrapsScreenHandler;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3542;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

public class CrapsTableBlock extends class_2237 {

    /**
     * Codec built from the constructor and handed back by method_53969.
     */
    public static final MapCodec<CrapsTableBlock> CODEC = method_54094(CrapsTableBlock::new);

    /**
     * Names the six cells. Each constant's string is its property value, and placement uses the
     * declaration order as an index into getAllPositions.
     */
    public enum TablePart implements class_3542 {
        BACK_LEFT("back_left"), BACK_RIGHT("back_right"), MID_LEFT("mid_left"), MID_RIGHT("mid_right"),
        FRONT_LEFT("front_left"), FRONT_RIGHT("front_right");

        private final String name;

        TablePart(String name) { this.name = name; }

        @Override
        public String method_15434() { return name; }
    }

    public static final class_2754<TablePart> PART =
            class_2754.method_11850("part", TablePart.class);
    public static final class_2753 FACING = class_2741.field_12481;

    public CrapsTableBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state is MID_LEFT facing north, which is the same part that placement puts
        // on the clicked block.
        method_9590(method_9595().method_11664()
                .method_11657(PART, TablePart.MID_LEFT)
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public MapCodec<? extends class_2237> method_53969() { return CODEC; }

    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only BACK_LEFT gets a CasinoTableEntity and the other five cells return null, so table
        // data lives at the anchor alone.
        if (state.method_11654(PART) == TablePart.BACK_LEFT) {
            return new CasinoTableEntity(pos, state);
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
        // Example: facing north and clicking (0,64,0) gives anchor (0,64,-1), with right pointing
        // east. The cells are then (0,64,-1), (1,64,-1), (0,64,0), (1,64,0), (0,64,1) and
        // (1,64,1).
        class_2338 anchor = anchorFromMidLeft(placePos, facing);
        for (class_2338 check : getAllPositions(anchor, facing)) {
            // Every cell must be replaceable, including the clicked one. A single blocked cell
            // returns null and cancels the placement.
            if (!world.method_8320(check).method_26166(ctx)) return null;
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, TablePart.MID_LEFT);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // The client returns here, so the extra parts are written only by the server.
        if (world.field_9236) return;
        class_2350 facing = state.method_11654(FACING);
        class_2338 anchor = anchorFromMidLeft(pos, facing);
        TablePart[] parts = TablePart.values();
        class_2338[] positions = getAllPositions(anchor, facing);
        for (int i = 0; i < parts.length; i++) {
            // The clicked cell already holds MID_LEFT, so only the other five cells are written.
            if (!positions[i].equals(pos)) {
                world.method_8652(positions[i],
                        method_9564().method_11657(FACING, facing).method_11657(PART, parts[i]), 3);
            }
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (!world.field_9236) {
            // Every part resolves to the same anchor, so breaking a front block also removes the
            // back ones.
            class_2338 anchor = getAnchor(pos, state);
            for (class_2338 part : getAllPositions(anchor, state.method_11654(FACING))) {
                // Only cells that still hold this block are cleared, so an unrelated block in the
                // footprint is left alone. The broken cell itself is left to the super call.
                if (!part.equals(pos) && world.method_8320(part).method_27852(this)) {
                    world.method_8652(part, class_2246.field_10124.method_9564(), 35);
                }
            }
        }
        return super.method_9576(world, pos, state, player);
    }

    /**
     * Returns the state unchanged, so parts ignore neighbour changes. Removing the rest of the set
     * happens only in the break handler above.
     */
    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction,
                                  class_2680 neighborState, class_1936 world,
                                  class_2338 pos, class_2338 neighborPos) { return state; }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        // Clicking any of the six parts resolves to the same anchor, so all of them open the one
        // table.
        class_2338 anchor = getAnchor(pos, state);
        player.method_17355(new class_747(
                (syncId, inv, p) -> {
                    CrapsScreenHandler h = new CrapsScreenHandler(syncId, inv);
                    h.setTablePos(anchor);
                    return h;
                },
                class_2561.method_43470("Craps")
        ));
        return class_1269.field_5812;
    }

    public static class_2338[] getAllPositions(class_2338 anchor, class_2350 facing) {
        // right is facing turned clockwise. The back row lies on the facing side, and the front
        // row is two steps away from it.
        class_2350 right = facing.method_10170();
        return new class_2338[] {
                anchor,                                                                                     // BACK_LEFT
                anchor.method_10093(right),                                                                 // BACK_RIGHT
                anchor.method_10093(facing.method_10153()),                                                 // MID_LEFT
                anchor.method_10093(facing.method_10153()).method_10093(right),                             // MID_RIGHT
                anchor.method_10079(facing.method_10153(), 2),                                              // FRONT_LEFT
                anchor.method_10079(facing.method_10153(), 2).method_10093(right),                          // FRONT_RIGHT
        };
    }

    private static class_2338 anchorFromMidLeft(class_2338 midLeft, class_2350 facing) {
        // The clicked MID_LEFT cell lies one step behind the anchor, so the anchor is one step
        // toward facing.
        return midLeft.method_10093(facing);
    }

    private class_2338 getAnchor(class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        class_2350 right = facing.method_10170();
        // Undoes each cell's offset from getAllPositions. Example: MID_RIGHT at (1,64,0) facing
        // north steps north to (1,64,-1), then west to (0,64,-1), which is the anchor.
        return switch (state.method_11654(PART)) {
            case BACK_LEFT   -> pos;
            case BACK_RIGHT  -> pos.method_10093(right.method_10153());
            case MID_LEFT    -> pos.method_10093(facing);
            case MID_RIGHT   -> pos.method_10093(facing).method_10093(right.method_10153());
            case FRONT_LEFT  -> pos.method_10079(facing, 2);
            case FRONT_RIGHT -> pos.method_10079(facing, 2).method_10093(right.method_10153());
        };
    }
}
