// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockRenderType.
package net.minecraft;

public enum class_2464 {
    /** MODEL */
    field_11458
}
