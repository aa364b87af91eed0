package com.syvovel.block;

import com.syvovel.blockentity.CasinoTableEntity;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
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
 * Casino table of a single cell, which holds its CasinoTableEntity. A right-click on the server
 * opens the table's screen handler, pointed at the table's position.
 */
public abstract class CasinoTableBlock extends class_2237 {

    private final String title;

    protected CasinoTableBlock(class_4970.class_2251 settings, String title) {
        super(settings);
        this.title = title;
    }

    /** The game's screen handler, already handed the table's position with setTablePos. */
    protected abstract class_1703 createHandler(int syncId, class_1661 inv, class_2338 pos);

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
                (syncId, inv, p) -> createHandler(syncId, inv, pos),
                class_2561.method_43470(title)
        ));
        return class_1269.field_5812;
    }
}
