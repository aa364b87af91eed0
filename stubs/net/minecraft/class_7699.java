// Stand-in for Minecraft 1.21 (host program, not rebuilt here): FeatureSet (the stand-in has no feature flags).
package net.minecraft;

public final class class_7699 {
}
