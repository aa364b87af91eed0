// Stand-in for Minecraft 1.21 (host program, not rebuilt here): StructurePlacementData (placement as saved: no rotation, no mirror).
package net.minecraft;

public class class_3492 {
}
