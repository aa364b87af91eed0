// Stand-in for Fabric API (host program, not rebuilt here): registers villager trade factories per profession and level.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

public final class TradeOfferHelper {
    private TradeOfferHelper() {
    }

    /** The consumer adds factories to a fresh list; they are appended to the profession's factories of that level. */
    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        if (level < 1 || level > 5) throw new IllegalArgumentException("Villager level must be 1 to 5, got " + level);
        List<class_3853.class_1652> added = new ArrayList<>();
        factories.accept(added);
        class_3853.field_17067.computeIfAbsent(profession, p -> new HashMap<>())
                .computeIfAbsent(level, l -> new ArrayList<>())
                .addAll(added);
    }
}
