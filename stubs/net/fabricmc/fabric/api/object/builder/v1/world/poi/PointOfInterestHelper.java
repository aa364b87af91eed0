// Stand-in for Fabric API (host program, not rebuilt here): registers point-of-interest types.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4158;
import net.minecraft.class_7923;

import java.util.Set;

public final class PointOfInterestHelper {
    private PointOfInterestHelper() {
    }

    /** A POI type for the given block states, registered under id. */
    public static class_4158 register(class_2960 id, int ticketCount, int searchDistance, Set<class_2680> blockStates) {
        return class_2378.method_10230(class_7923.field_41128, id, new class_4158(blockStates));
    }
}
