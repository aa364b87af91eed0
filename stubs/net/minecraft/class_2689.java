// Stand-in for Minecraft 1.21 (host program, not rebuilt here): StateManager (every combination of a block's property values, each one state).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

public class class_2689<O, S> {
    private final O owner;
    private final Map<String, class_2769<?>> properties;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, S> byValues = new HashMap<>();

    private class_2689(O owner, Map<String, class_2769<?>> properties,
                       BiFunction<class_2689<O, S>, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : properties.values()) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos)
                for (Comparable<?> v : p.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        for (Map<class_2769<?>, Comparable<?>> combo : combos) {
            Map<class_2769<?>, Comparable<?>> values = java.util.Collections.unmodifiableMap(combo);
            S state = factory.apply(this, values);
            states.add(state);
            byValues.put(values, state);
        }
    }

    /** getDefaultState: the first combination */
    public S method_11664() { return states.get(0); }
    /** getStates */
    public List<S> method_11662() { return java.util.Collections.unmodifiableList(states); }
    /** getProperty(name), or null */
    public class_2769<?> method_11663(String name) { return properties.get(name); }

    /** The state with one value changed; throws for a property or value the owner does not have. */
    S withValue(Map<class_2769<?>, Comparable<?>> values, class_2769<?> property, Comparable<?> value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(property, value);
        S state = byValues.get(m);
        if (state == null)
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        return state;
    }

    /** Builder */
    public static class class_2690<O, S> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new TreeMap<>();

        public class_2690(O owner) { this.owner = owner; }

        /** add(properties...) */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // This stub only refuses duplicate names, while the game's builder also rejects
            // property and value names outside lowercase letters, digits and underscores, and
            // properties with fewer than two values.
            for (class_2769<?> p : props) {
                if (properties.containsKey(p.method_11899())) throw new IllegalArgumentException(owner + " has duplicate property " + p);
                properties.put(p.method_11899(), p);
            }
            return this;
        }

        class_2689<O, S> build(BiFunction<class_2689<O, S>, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }
}
