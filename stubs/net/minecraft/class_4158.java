// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PointOfInterestType (the block states that are this point of interest).
package net.minecraft;

import java.util.Set;

public final class class_4158 {
    private final Set<class_2680> blockStates;

    public class_4158(Set<class_2680> blockStates) {
        this.blockStates = Set.copyOf(blockStates);
    }

    /** Stand-in only: the block states that are this point of interest. */
    public Set<class_2680> standinBlockStates() { return blockStates; }
}
