// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockEntity.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    /** pos */
    protected final class_2338 field_11867;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
    }

    /** getPos */
    public class_2338 method_11016() { return field_11867; }
    /** getType */
    public class_2591<?> method_11017() { return type; }

    /** markDirty: the stand-in keeps worlds in memory only, so there is nothing to schedule for saving. */
    public void method_5431() {}

    /** writeNbt */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}
    /** readNbt */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}

    /** createNbt: this block entity's data */
    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** Stand-in bridge: readNbt (protected) for the host and tests. */
    public void standinReadNbt(class_2487 nbt, class_7225.class_7874 registries) { method_11014(nbt, registries); }

    /** toUpdatePacket: none by default */
    public class_2596<class_2602> method_38235() { return null; }
    /** toInitialChunkDataNbt: empty by default */
    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }
}
