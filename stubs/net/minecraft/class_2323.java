// Stand-in for Minecraft 1.21 (host program, not rebuilt here): DoorBlock (here: a door's facing only).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2323 extends class_2248 {
    public static final MapCodec<class_2323> CODEC = method_54094(class_2323::new);

    public class_2323(class_4970.class_2251 settings) { super(settings); }

    @Override protected MapCodec<? extends class_2323> method_53969() { return CODEC; }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12481);
    }

    @Override public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(class_2741.field_12481, ctx.method_8042());
    }

    @Override protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(class_2741.field_12481, rotation.method_10503(state.method_11654(class_2741.field_12481)));
    }

    @Override protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_11657(class_2741.field_12481, mirror.method_10343(state.method_11654(class_2741.field_12481)));
    }
}
