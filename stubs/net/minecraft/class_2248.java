// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Block.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * onBreak here only returns the given state; Minecraft's also spawns break particles, angers
 * piglins when the block is guarded by them and emits a block-destroy game event.
 */
public class class_2248 extends class_4970 implements class_1935 {
    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateManager = builder.build((manager, values) -> new class_2680(this, manager, values));
        method_9590(stateManager.method_11664());
    }

    @Override protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    /** getStateManager */
    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }
    /** getDefaultState */
    public final class_2680 method_9564() { return defaultState; }
    /** setDefaultState */
    protected final void method_9590(class_2680 state) { defaultState = state; }

    /** getPlacementState */
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }

    /** onPlaced */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {}

    /** onBreak: returns the state that was broken */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { return state; }

    /** Stand-in bridge: onUse (protected) for the host's "use a block". */
    public class_1269 standinOnUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }

    /** getTranslationKey */
    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832();
    }

    /** asItem: the block's item, air when it has none */
    @Override public class_1792 method_8389() {
        class_1792 item = class_1747.BLOCK_ITEMS.get(this);
        return item != null ? item : class_1802.field_8162;
    }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
