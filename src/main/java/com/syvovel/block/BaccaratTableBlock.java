/*
 * Baccarat table: passes "Baccarat" to CasinoTableBlock, which uses it as the title of the screen
 * opened on right-click, and builds a BaccaratScreenHandler bound to the clicked table's position.
 */
package com.syvovel.block;

import com.syvovel.screen.BaccaratScreenHandler;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_4970;

/**
 * Baccarat table of a single cell, which holds its CasinoTableEntity.
 */
public class BaccaratTableBlock extends CasinoTableBlock {

    /**
     * Built from the settings-only constructor and returned by method_53969.
     */
    public static final MapCodec<BaccaratTableBlock> CODEC = method_54094(BaccaratTableBlock::new);

    public BaccaratTableBlock(class_4970.class_2251 settings) {
        super(settings, "Baccarat");
    }

    @Override
    public MapCodec<? extends class_2237> method_53969() { return CODEC; }

    @Override
    protected class_1703 createHandler(int syncId, class_1661 inv, class_2338 pos) {
        BaccaratScreenHandler h = new BaccaratScreenHandler(syncId, inv);
        // CasinoTableBlock expects the handler to carry the table's position before it is
        // returned.
        h.setTablePos(pos);
        return h;
    }
}
