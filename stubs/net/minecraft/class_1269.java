// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ActionResult.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS, PASS, FAIL */
    field_5812, field_5811, field_5814
}
