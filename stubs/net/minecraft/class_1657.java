// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PlayerEntity (inventory, screen handlers, messages).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

public class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    /** playerScreenHandler */
    public final class_1723 field_7498 = new class_1723();
    /** currentScreenHandler */
    public class_1703 field_7512 = field_7498;
    /** Stand-in only: every message sent to this player, as plain strings. */
    public final List<String> receivedMessagesStandin = new ArrayList<>();

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(null, world);
        this.uuid = uuid;
        this.name = name;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** getInventory */
    public class_1661 method_31548() { return inventory; }

    /** sendMessage(text, overlay) */
    public void method_7353(class_2561 text, boolean actionBar) {
        String s = text.getString();
        receivedMessagesStandin.add(s);
        System.out.println("[to " + name + "] " + s);
    }

    /** openHandledScreen: a plain player opens nothing. */
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }
}
