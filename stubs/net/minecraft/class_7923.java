// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Registries (the static registries; vanilla blocks and items are loaded with them).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    static final Map<class_5321<?>, class_2378<?>> ALL = new LinkedHashMap<>();

    /** BLOCK (default: air) */
    public static final class_2378<class_2248> field_41175 = create("block", "air");
    /** ITEM (default: air) */
    public static final class_2378<class_1792> field_41178 = create("item", "air");
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null);
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = create("menu", null);
    /** VILLAGER_PROFESSION (default: none) */
    public static final class_2378<class_3852> field_41195 = create("villager_profession", "none");
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = create("creative_mode_tab", null);
    /** POINT_OF_INTEREST_TYPE */
    public static final class_2378<class_4158> field_41128 = add(class_7924.field_41212, null);

    static {
        // Vanilla content registers itself into the registries above.
        Object[] vanilla = { class_2246.field_10124, class_1802.field_8162 };
    }

    private class_7923() {}

    private static <T> class_2378<T> create(String path, String defaultPath) {
        return add(class_5321.method_29180(class_2960.method_60655("minecraft", path)), defaultPath);
    }

    private static <T> class_2378<T> add(class_5321<class_2378<T>> key, String defaultPath) {
        class_2378<T> registry = new class_2378<>(key, defaultPath == null ? null : class_2960.method_60655("minecraft", defaultPath));
        ALL.put(key, registry);
        return registry;
    }
}
