// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ClientPlayPacketListener.
package net.minecraft;

public interface class_2602 {}
