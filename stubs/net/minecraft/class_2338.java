// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockPos (packs into a long as 26 bits x, 26 bits z, 12 bits y).
package net.minecraft;

public class class_2338 extends class_2382 {
    /** ORIGIN */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    private static final int BITS_XZ = 26, BITS_Y = 12, SHIFT_Z = BITS_Y, SHIFT_X = BITS_Y + BITS_XZ;
    private static final long MASK_XZ = (1L << BITS_XZ) - 1, MASK_Y = (1L << BITS_Y) - 1;

    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** add(dx, dy, dz) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
    /** offset(direction) */
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); }
    /** offset(direction, distance) */
    public class_2338 method_10079(class_2350 d, int n) {
        return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n);
    }
    /** down */
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    /** toImmutable: positions here are never mutable. */
    public class_2338 method_10062() { return this; }

    /** asLong */
    public long method_10063() {
        return ((method_10263() & MASK_XZ) << SHIFT_X) | ((method_10260() & MASK_XZ) << SHIFT_Z) | (method_10264() & MASK_Y);
    }
    /** fromLong */
    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> SHIFT_X),
                (int) (packed << (64 - BITS_Y) >> (64 - BITS_Y)),
                (int) (packed << (64 - SHIFT_X) >> (64 - BITS_XZ)));
    }

    @Override public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
