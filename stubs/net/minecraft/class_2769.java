// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Property (a named block-state property over a fixed set of values).
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, Collection<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** getName */
    public String method_11899() { return name; }
    /** getValues */
    public Collection<T> method_11898() { return values; }
    /** name(value): how the value is written */
    public abstract String method_11901(T value);

    /** parse(name) */
    public Optional<T> method_11900(String valueName) {
        return values.stream().filter(v -> method_11901(v).equals(valueName)).findFirst();
    }

    @Override public String toString() { return name + values; }
}
