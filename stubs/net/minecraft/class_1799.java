// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ItemStack.
package net.minecraft;

/**
 * Every stack here reports a max count of 64 and carries no data components, unlike Minecraft,
 * where the max count comes from the item.
 */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem: air for an empty stack */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    /** getCount */
    public int method_7947() { return method_7960() ? 0 : count; }
    /** setCount */
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    /** isEmpty */
    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }
    /** decrement */
    public void method_7934(int n) { method_7939(count - n); }
    /** increment */
    public void method_7933(int n) { method_7939(count + n); }
    /** getMaxCount */
    public int method_7914() { return 64; }
    /** isOf(item) */
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    /** copy */
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }
    /** getName */
    public class_2561 method_7964() { return method_7909().method_7848(); }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
