// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Registry (id <-> key <-> entry, both ways; defaulted registries answer their default for unknown ids).
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_5321<T>, class_6880<T>> entries = new HashMap<>();

    class_2378(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /** register(registry, id, entry) */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return method_39197(registry, class_5321.method_29179(registry.key, id), entry);
    }

    /** register(registry, key, entry) */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        class_2960 id = key.method_29177();
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key);
        if (registry.ids.containsKey(entry)) throw new IllegalStateException("Value already registered in " + registry.key + ": " + entry);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        class_6880<V> holder = new class_6880<>(key);
        registry.entries.put(key, holder);
        return entry;
    }

    /** get(id): the default entry (if any) for an unknown or null id. */
    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** getId(entry): null when not registered (the default id in a defaulted registry). */
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    /** getKey: the key of this registry */
    public class_5321<? extends class_2378<T>> method_30517() { return key; }

    /** getEntry(key) */
    public Optional<class_6880<T>> method_40264(class_5321<T> key) { return Optional.ofNullable(entries.get(key)); }
}
