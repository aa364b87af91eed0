// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Formatting.
package net.minecraft;

public enum class_124 {
    /** YELLOW, GREEN, RED, GOLD, WHITE, AQUA, LIGHT_PURPLE */
    field_1054, field_1060, field_1061, field_1065, field_1068, field_1075, field_1076
}
