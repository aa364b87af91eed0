// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockMirror.
package net.minecraft;

public enum class_2415 {
    /** NONE, LEFT_RIGHT (flips north/south), FRONT_BACK (flips west/east) */
    field_11302, field_11300, field_11301;

    /** apply(direction) */
    public class_2350 method_10343(class_2350 d) {
        boolean flips = switch (this) {
            case field_11302 -> false;
            case field_11300 -> d.method_10165() != 0;
            case field_11301 -> d.method_10148() != 0;
        };
        return flips ? d.method_10153() : d;
    }
}
