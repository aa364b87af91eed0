// Stand-in for Minecraft 1.21 (host program, not rebuilt here): FeatureSet (a set of enabled feature flags).
package net.minecraft;

import java.util.Set;

public final class class_7699 {
    private final Set<String> flags;

    public class_7699(Set<String> flags) { this.flags = Set.copyOf(flags); }

    @Override public String toString() { return "FeatureSet" + flags; }
}
