// Stand-in for Minecraft 1.21 (host program, not rebuilt here): CommandRegistryAccess (registry lookups offered to command registration).
package net.minecraft;

public class class_7157 {
}
