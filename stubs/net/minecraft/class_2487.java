// Stand-in for Minecraft 1.21 (host program, not rebuilt here): NbtCompound.
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    /** values: class_2520 elements, Integer for ints, int[4] for uuids */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** putInt */
    public void method_10569(String key, int value) { entries.put(key, value); }
    /** getInt: 0 when absent or not an int */
    public int method_10550(String key) { return entries.get(key) instanceof Integer i ? i : 0; }

    /** putString */
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }
    /** getString: "" when absent or not a string */
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.method_10714() : ""; }

    /** put: returns the element it replaced */
    public class_2520 method_10566(String key, class_2520 element) {
        Object old = entries.put(key, element);
        return old instanceof class_2520 e ? e : null;
    }

    /** getCompound: empty when absent or not a compound */
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** getList(key, type): the list only when it is empty or its elements have that type */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
        return new class_2499();
    }

    /** putUuid (as four ints, most significant first) */
    public void method_25927(String key, UUID uuid) {
        long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
        entries.put(key, new int[] { (int) (m >> 32), (int) m, (int) (l >> 32), (int) l });
    }

    /** getUuid */
    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof int[] a) || a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** contains */
    public boolean method_10545(String key) { return entries.containsKey(key); }
    /** getKeys */
    public Set<String> method_10541() { return entries.keySet(); }

    @Override public byte method_10711() { return 10; }
    @Override public String method_10714() { return toString(); }
    @Override public String toString() {
        return entries.entrySet().stream().map(e -> e.getKey() + ":" + (e.getValue() instanceof int[] a
                ? "[I;" + Arrays.stream(a).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
