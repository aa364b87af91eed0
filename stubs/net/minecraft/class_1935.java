// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ItemConvertible.
package net.minecraft;

public interface class_1935 {
    /** asItem */
    class_1792 method_8389();
}
