// Stand-in for Minecraft 1.21 (host program, not rebuilt here): EntityType (a factory per entity kind).
package net.minecraft;

public final class class_1299<T extends class_1297> {
    /** EntityFactory */
    public interface class_4049<T extends class_1297> { T create(class_1299<T> type, class_1937 world); }

    public static final class_1299<class_1646> field_6077 = new class_1299<>(class_1646::new, "villager");

    private final class_4049<T> factory;
    private final String name;

    private class_1299(class_4049<T> factory, String name) {
        this.factory = factory;
        this.name = name;
    }

    /** create(world) */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    String translationKeyStandin() { return "entity.minecraft." + name; }
}
