// Stand-in for Minecraft 1.21 (host program, not rebuilt here): NamedScreenHandlerFactory (a handler factory with a screen title).
package net.minecraft;

public interface class_3908 extends class_1270 {
    /** getDisplayName */
    class_2561 method_5476();
}
