// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockState (one combination of a block's property values).
package net.minecraft;

import java.util.Map;
import java.util.stream.Collectors;

public class class_2680 {
    private final class_2248 block;
    private final class_2689<class_2248, class_2680> manager;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, class_2689<class_2248, class_2680> manager, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.manager = manager;
        this.values = values;
    }

    /** getBlock */
    public class_2248 method_26204() { return block; }
    /** isOf(block) */
    public boolean method_27852(class_2248 b) { return block == b; }

    /** get(property) */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    /** with(property, value) */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        return values.get(property) == value ? this : manager.withValue(values, property, value);
    }

    /** canReplace(context): a replaceable block, unless the stack would place this very block */
    public boolean method_26166(class_1750 ctx) {
        class_1799 stack = ctx.method_8041();
        // This stub reads the block's settings directly, whereas the game asks the block's own
        // canReplace method, so a block subclass that overrides that answer has no effect here.
        return block.settings.replaceable && (stack.method_7960() || !stack.method_31574(block.method_8389()));
    }

    @Override public String toString() {
        String id = String.valueOf(class_7923.field_41175.method_10221(block));
        if (values.isEmpty()) return "Block{" + id + "}";
        return "Block{" + id + "}" + values.entrySet().stream()
                .map(e -> e.getKey().method_11899() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(class_2769<T> p, Comparable<?> v) { return p.method_11901((T) v); }
}
