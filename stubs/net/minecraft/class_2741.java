// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Properties.
package net.minecraft;

public final class class_2741 {
    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = class_2753.method_11844("facing", class_2350.class_2353.field_11062);

    private class_2741() {}
}
