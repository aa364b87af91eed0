// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Direction (the six faces; horizontal turns as in the game).
package net.minecraft;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

public enum class_2350 implements class_3542 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String name;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getOpposite */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036; case field_11036 -> field_11033;
            case field_11043 -> field_11035; case field_11035 -> field_11043;
            case field_11039 -> field_11034; case field_11034 -> field_11039;
        };
    }

    /** rotateYClockwise (north, east, south, west) */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034; case field_11034 -> field_11035;
            case field_11035 -> field_11039; case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** rotateYCounterclockwise */
    public class_2350 method_10160() { return method_10170().method_10153(); }

    /** getOffsetX */
    public int method_10148() { return dx; }
    /** getOffsetY */
    public int method_10164() { return dy; }
    /** getOffsetZ */
    public int method_10165() { return dz; }

    @Override public String method_15434() { return name; }
    @Override public String toString() { return name; }

    /** Type */
    public enum class_2353 implements Iterable<class_2350>, Predicate<class_2350> {
        /** HORIZONTAL */
        field_11062(new class_2350[] { field_11043, field_11034, field_11035, field_11039 });

        /**
         * This stub's Type has only the HORIZONTAL constant, while the game's Direction.Type also
         * has VERTICAL.
         */
        private final class_2350[] facings;

        class_2353(class_2350[] facings) { this.facings = facings; }

        @Override public boolean test(class_2350 d) { return Arrays.asList(facings).contains(d); }
        @Override public Iterator<class_2350> iterator() { return Arrays.asList(facings).iterator(); }
    }
}
