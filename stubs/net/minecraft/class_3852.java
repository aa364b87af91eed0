// Stand-in for Minecraft 1.21 (host program, not rebuilt here): VillagerProfession.
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;

public final class class_3852 {
    /** NONE, registered as minecraft:none */
    public static final class_3852 field_17051 = class_2378.method_10230(class_7923.field_41195,
            class_2960.method_60655("minecraft", "none"),
            new class_3852("none", e -> false, e -> false, ImmutableSet.of(), ImmutableSet.of(), null));

    private final Predicate<class_6880<class_4158>> heldWorkstation;

    public class_3852(String id, Predicate<class_6880<class_4158>> heldWorkstation,
                      Predicate<class_6880<class_4158>> acquirableWorkstation,
                      ImmutableSet<class_1792> gatherableItems, ImmutableSet<class_2248> secondaryJobSites,
                      class_3414 workSound) {
        this.heldWorkstation = heldWorkstation;
    }

    /** Stand-in only: whether a villager of this profession holds a workstation of that point-of-interest type. */
    public boolean standinIsHeldWorkstation(class_6880<class_4158> poi) { return heldWorkstation.test(poi); }
}
