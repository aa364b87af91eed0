// Stand-in for Minecraft 1.21 (host program, not rebuilt here): SoundEvent (an id; the stand-in plays nothing).
package net.minecraft;

public final class class_3414 {
    private final class_2960 id;

    private class_3414(class_2960 id) { this.id = id; }

    /** of(id) */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }

    @Override public String toString() { return id.toString(); }
}
