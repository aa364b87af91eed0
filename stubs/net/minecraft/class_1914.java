// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TradeOffer.
package net.minecraft;

public class class_1914 {
    private final class_9306 firstBuyItem;
    private final class_1799 sellItem;
    private final int maxUses;

    /**
     * merchantExperience and priceMultiplier are dropped here, though Minecraft's offer keeps
     * them.
     */
    public class_1914(class_9306 firstBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.sellItem = sellItem;
        this.maxUses = maxUses;
    }

    /** getOriginalFirstBuyItem */
    public class_1799 method_19272() { return firstBuyItem.stackStandin(); }
    /** getSellItem */
    public class_1799 method_8250() { return sellItem.method_7972(); }
    /** getMaxUses */
    public int method_8248() { return maxUses; }
}
