// Stand-in for Minecraft 1.21 (host program, not rebuilt here): RegistryKeys (keys of the registries).
package net.minecraft;

public final class class_7924 {
    /** POINT_OF_INTEREST_TYPE */
    public static final class_5321<class_2378<class_4158>> field_41212 =
            class_5321.method_29180(class_2960.method_60655("minecraft", "point_of_interest_type"));

    private class_7924() {}
}
