// Stand-in for Minecraft 1.21 (host program, not rebuilt here): NbtElement.
package net.minecraft;

public interface class_2520 {
    /** getType: 8 string, 9 list, 10 compound */
    byte method_10711();
    /** asString */
    String method_10714();
}
