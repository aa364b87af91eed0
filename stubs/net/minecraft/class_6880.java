// Stand-in for Minecraft 1.21 (host program, not rebuilt here): RegistryEntry (a registered value with its key).
package net.minecraft;

public final class class_6880<T> {
    private final class_5321<T> key;

    class_6880(class_5321<T> key) {
        this.key = key;
    }

    /** matchesKey */
    public boolean method_40225(class_5321<T> key) { return this.key.equals(key); }
}
