// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Items (air, and the plain items the default chip exchange names).
package net.minecraft;

public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air");
    /** EMERALD */
    public static final class_1792 field_8687 = register("emerald");

    static {
        register("gold_ingot");
        register("diamond");
        register("netherite_ingot");
    }

    private class_1802() {}

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                new class_1792(new class_1792.class_1793()));
    }
}
