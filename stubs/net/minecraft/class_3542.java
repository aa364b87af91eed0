// Stand-in for Minecraft 1.21 (host program, not rebuilt here): StringIdentifiable.
package net.minecraft;

public interface class_3542 {
    /** asString */
    String method_15434();
}
