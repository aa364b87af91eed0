// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockHitResult.
package net.minecraft;

public class class_3965 {
}
