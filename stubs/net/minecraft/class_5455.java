// Stand-in for Minecraft 1.21 (host program, not rebuilt here): DynamicRegistryManager (serves the same registries as class_7923).
package net.minecraft;

public class class_5455 implements class_7225.class_7874 {
    /** get(registryKey) */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = class_7923.ALL.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) registry;
    }
}
