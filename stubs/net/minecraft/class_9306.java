// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TradedItem (an item and count a trade asks for).
package net.minecraft;

public final class class_9306 {
    private final class_1792 item;
    private final int count;

    public class_9306(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    class_1799 stackStandin() { return new class_1799(item, count); }
}
