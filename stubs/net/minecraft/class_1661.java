// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PlayerInventory (36 main slots).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    /** player */
    public final class_1657 field_7546;
    /** main: 36 slots, EMPTY where nothing lies. */
    public final List<class_1799> field_7547 = new ArrayList<>();

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        for (int i = 0; i < 36; i++) field_7547.add(class_1799.field_8037);
    }

    public int method_5439() { return field_7547.size(); }
    public class_1799 method_5438(int slot) { return field_7547.get(slot); }
    public void method_5447(int slot, class_1799 stack) { field_7547.set(slot, stack); }
    /** markDirty: nothing is saved, so nothing to note. */
    public void method_5431() {}

    /**
     * insertStack: fills stacks of the same item up to their max count, then empty slots, taking the
     * count from the given stack. True when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 s = field_7547.get(i);
            if (s.method_7960() || s.method_7909() != stack.method_7909()) continue;
            int move = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
            if (move > 0) { s.method_7933(move); stack.method_7934(move); }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (!field_7547.get(i).method_7960()) continue;
            int move = Math.min(stack.method_7947(), stack.method_7914());
            class_1799 put = stack.method_7972();
            put.method_7939(move);
            field_7547.set(i, put);
            stack.method_7934(move);
        }
        return stack.method_7960();
    }

    /** offerOrDrop: what does not fit falls at the player's feet (printed; the stand-in keeps no item entities). */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack) && !stack.method_7960()) {
            System.out.println("[drop] " + stack.method_7947() + " x " + stack.method_7909() + " at "
                    + field_7546.method_5477().getString() + "'s feet");
        }
    }
}
