// Stand-in for Minecraft 1.21 (host program, not rebuilt here): FeatureFlags (the vanilla feature set).
package net.minecraft;

public final class class_7701 {
    /** VANILLA_FEATURES */
    public static final class_7699 field_40182 = new class_7699();

    private class_7701() {}
}
