// Stand-in for Minecraft 1.21 (host program, not rebuilt here): StructureTemplate (size and block states by relative position).
package net.minecraft;

import java.util.List;

public class class_3499 {
    record BlockInfo(class_2338 pos, class_2680 state) {}

    private final class_2382 size;
    private final List<BlockInfo> blocks;

    class_3499(class_2382 size, List<BlockInfo> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    /** getSize */
    public class_2382 method_15160() { return size; }

    /** place: sets each block at pos + its offset; false for a template without blocks. */
    public boolean method_15172(class_1936 world, class_2338 pos, class_2338 pivot, class_3492 placementData,
                                class_5819 random, int flags) {
        if (blocks.isEmpty()) return false;
        for (BlockInfo b : blocks) {
            world.method_8652(pos.method_10069(b.pos().method_10263(), b.pos().method_10264(), b.pos().method_10260()),
                    b.state(), flags);
        }
        return true;
    }
}
