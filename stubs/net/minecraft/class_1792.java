// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Item (+ Settings).
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {}

    /** getTranslationKey: item.<namespace>.<path> */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    /** getName */
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }

    @Override public class_1792 method_8389() { return this; }

    /** the registry id */
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Settings */
    public static class class_1793 {
    }
}
