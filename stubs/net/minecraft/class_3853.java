// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TradeOffers (trade factories per profession and level).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_3853 {
    /** Factory */
    @FunctionalInterface
    public interface class_1652 { class_1914 method_7246(class_1297 entity, class_5819 random); }

    /** PROFESSION_TO_LEVELED_TRADE (filled by TradeOfferHelper) */
    public static final Map<class_3852, Map<Integer, List<class_1652>>> field_17067 = new HashMap<>();

    private class_3853() {}
}
