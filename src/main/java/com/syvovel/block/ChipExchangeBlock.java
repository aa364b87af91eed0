package com.syvovel.block;

import com.syvovel.screen.ChipExchangeScreenHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * Chip exchange counter of a single cell with no block entity. The balance lives in the screen
 * handler while the screen is open.
 */
public class ChipExchangeBlock extends class_2248 {

    public ChipExchangeBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;
        player.method_17355(new class_747(
                (syncId, inv, p) -> new ChipExchangeScreenHandler(syncId, inv),
                class_2561.method_43470("Chip Exchange")
        ));
        return class_1269.field_5812;
    }
}
