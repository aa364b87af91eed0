// Stand-in for Minecraft 1.21 (host program, not rebuilt here): SoundEvent (the stand-in plays no sound).
package net.minecraft;

public final class class_3414 {
    private class_3414() {}

    /** of(id) */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(); }
}
