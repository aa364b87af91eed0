// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ItemGroup (+ Entries, EntryCollector, DisplayContext, Builder).
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    private final Supplier<class_1799> icon;
    private final class_2561 displayName;
    private final class_7914 entryCollector;

    private class_1761(Supplier<class_1799> icon, class_2561 displayName, class_7914 entryCollector) {
        this.icon = icon;
        this.displayName = displayName;
        this.entryCollector = entryCollector;
    }

    /** Stand-in only (what the creative inventory shows): the icon, the name and the entries the collector adds. */
    public class_1799 standinIcon() { return icon.get(); }
    public class_2561 standinDisplayName() { return displayName; }
    public java.util.List<class_1799> standinEntries() {
        java.util.List<class_1799> stacks = new java.util.ArrayList<>();
        // Each call passes a new, empty display context and calls the collector again; Minecraft's
        // context carries enabled features, the operator flag and registry lookups.
        entryCollector.accept(new class_8128(), item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    /** Entries */
    public interface class_7704 {
        /** add(item) */
        void method_45421(class_1935 item);
    }

    /** EntryCollector */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** DisplayContext */
    public static final class class_8128 {
    }

    /** Builder */
    public static class class_7913 {
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_2561 displayName = class_2561.method_43470("");
        private class_7914 entryCollector = (ctx, entries) -> {};

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        /** displayName */
        public class_7913 method_47321(class_2561 name) { this.displayName = name; return this; }
        /** entries */
        public class_7913 method_47317(class_7914 collector) { this.entryCollector = collector; return this; }
        /** build */
        public class_1761 method_47324() { return new class_1761(icon, displayName, entryCollector); }
    }
}
