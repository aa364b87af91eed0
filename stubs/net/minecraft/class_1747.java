// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockItem (places its block).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    /** getBlock */
    public class_2248 method_7711() { return block; }

    /** the block's key: block.<namespace>.<path> */
    @Override public String method_7876() { return block.method_9539(); }

    /**
     * place(context): only where the block there may be replaced; the block chooses its state (null
     * refuses), the world takes it, then the block's onPlaced runs and the stack shrinks by one.
     */
    public class_1269 method_7712(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        if (!world.method_8320(pos).method_26166(ctx)) return class_1269.field_5814;
        class_2680 state = block.method_9605(ctx);
        if (state == null || !world.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(block)) block.method_9567(world, pos, placed, ctx.method_8036(), ctx.method_8041());
        ctx.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
