// Stand-in for Minecraft 1.21 (host program, not rebuilt here): AbstractBlock (+ Settings).
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** createCodec(blockFromSettings): the block's codec (the stand-in encodes and decodes no blocks) */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> blockFromSettings) {
        return new MapCodec<>() {};
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** getRenderType */
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** getStateForNeighborUpdate: unchanged by default */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) { return state; }

    /** rotate */
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }
    /** mirror */
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }

    /** onUse(state, world, pos, player, hit) */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** Settings */
    public static class class_2251 {
        boolean replaceable;

        public class_2251() {}

        /** Copies another block's settings (for subclasses that copy, too). */
        protected class_2251(class_2251 other) {
            replaceable = other.replaceable;
        }

        /** copy(block) */
        public static class_2251 method_9630(class_4970 block) { return new class_2251(block.settings); }

        /** strength(hardnessAndResistance): the stand-in neither mines nor renders, so it keeps no strength. */
        public class_2251 method_9632(float strength) {
            return this;
        }

        /** nonOpaque: nor opacity. */
        public class_2251 method_22488() {
            return this;
        }

        /** replaceable: placing a block may overwrite it */
        public class_2251 method_51371() {
            replaceable = true;
            return this;
        }
    }
}
