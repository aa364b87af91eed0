// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Packet.
package net.minecraft;

public interface class_2596<T> {}
