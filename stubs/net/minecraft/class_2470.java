// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockRotation.
package net.minecraft;

public enum class_2470 {
    /** NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90 */
    field_11467, field_11463, field_11464, field_11465;

    /** rotate(direction): vertical directions stay. */
    public class_2350 method_10503(class_2350 d) {
        if (d.method_10164() != 0) return d;
        return switch (this) {
            case field_11467 -> d;
            case field_11463 -> d.method_10170();
            case field_11464 -> d.method_10153();
            case field_11465 -> d.method_10160();
        };
    }
}
