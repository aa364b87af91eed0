// Stand-in for Minecraft 1.21 (host program, not rebuilt here): SoundEvents.
package net.minecraft;

public final class class_3417 {
    /** A villager work sound (the one a workstation profession names). */
    public static final class_3414 field_20671 =
            class_3414.method_47908(class_2960.method_60655("minecraft", "entity.villager.work_cartographer"));

    private class_3417() {}
}
