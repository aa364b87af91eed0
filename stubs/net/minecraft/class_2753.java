// Stand-in for Minecraft 1.21 (host program, not rebuilt here): DirectionProperty.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public class class_2753 extends class_2754<class_2350> {
    private class_2753(String name, java.util.Collection<class_2350> values) { super(name, values); }

    /** of(name, filter): the directions that pass the filter */
    public static class_2753 method_11844(String name, Predicate<class_2350> filter) {
        return new class_2753(name, Arrays.stream(class_2350.values()).filter(filter).toList());
    }
}
