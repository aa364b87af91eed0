// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Text (literal, or translated from assets/*/lang/en_us.json on the classpath).
package net.minecraft;

public interface class_2561 {
    /** the plain string of this text */
    String getString();

    /** literal */
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }

    /** translatable(key, args...) */
    static class_5250 method_43471(String key, Object... args) { return new class_5250(null, key, args); }
}
