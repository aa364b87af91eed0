package com.syvovel.block;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.screen.RouletteScreenHandler;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * Roulette table of a single cell, which holds its CasinoTableEntity.
 */
public class RouletteTableBlock extends class_2237 {

    public static final MapCodec<RouletteTableBlock> CODEC = method_54094(RouletteTableBlock::new);

    public RouletteTableBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<? extends class_2237> method_53969() { return CODEC; }

    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CasinoTableEntity(pos, state);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        player.method_17355(new class_747(
                (syncId, inv, p) -> {
                    RouletteScreenHandler h = new RouletteScreenHandler(syncId, inv);
                    h.setTablePos(pos);
                    return h;
                },
                class_2561.method_43470("Roulette")
        ));
        return class_1269.field_5812;
    }
}
