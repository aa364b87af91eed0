// Stand-in for Minecraft 1.21 (host program, not rebuilt here): VillagerEntity (villager data, offers, experience).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_1646 extends class_1309 {
    private class_3850 villagerData = new class_3850(class_3852.field_17051, 1);
    private class_1916 offers;
    private int experience;

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) { super(type, world); }

    public class_3850 method_7231() { return villagerData; }
    public void method_7195(class_3850 data) { this.villagerData = data; }

    /** getOffers: an empty list is filled from the trade factories of the profession at the current level. */
    public class_1916 method_8264() {
        if (offers == null) offers = new class_1916();
        if (offers.isEmpty()) fillOffersStandin();
        return offers;
    }
    public void method_16917(class_1916 offers) { this.offers = offers; }

    public int method_19232() { return experience; }
    public void method_19625(int experience) { this.experience = experience; }

    // Two factories of the level are picked at random (all of them when there are two or fewer).
    private void fillOffersStandin() {
        Map<Integer, List<class_3853.class_1652>> byLevel = class_3853.field_17067.get(villagerData.method_16924());
        if (byLevel == null) return;
        List<class_3853.class_1652> pool = new ArrayList<>(byLevel.getOrDefault(villagerData.method_16925(), List.of()));
        class_5819 random = method_37908().method_8409();
        for (int n = 0; n < 2 && !pool.isEmpty(); n++) {
            class_1914 offer = pool.remove(random.method_43048(pool.size())).method_7246(this, random);
            if (offer != null) offers.add(offer);
        }
    }
}
