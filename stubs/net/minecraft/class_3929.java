// Stand-in for Minecraft 1.21 (host program, not rebuilt here): HandledScreens (the screen provider per handler type, used when a screen opens).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    /** register */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        class_3930<?, ?> old = PROVIDERS.put(type, provider);
        if (old != null) throw new IllegalStateException("Duplicate registration for " + standinTypeName(type));
    }

    /**
     * open: on the client, builds the client handler through the type's factory with the client player's
     * inventory, makes it the player's current handler and shows the provider's screen.
     */
    @SuppressWarnings("unchecked")
    public static void standinOpen(class_3917<?> type, class_310 client, int syncId, class_2561 title) {
        class_3930<class_1703, ?> provider = (class_3930<class_1703, ?>) PROVIDERS.get(type);
        if (provider == null) {
            System.err.println("Failed to create screen for menu type: " + standinTypeName(type));
            return;
        }
        class_746 player = client.field_1724;
        class_1703 handler = type.standinCreate(syncId, player.method_31548());
        class_437 screen = provider.create(handler, player.method_31548(), title);
        player.field_7512 = handler;
        client.method_1507(screen);
    }

    private static String standinTypeName(class_3917<?> type) {
        Object id = class_7923.field_41187.method_10221(type);
        return id != null ? id.toString() : String.valueOf(type);
    }

    /** HandledScreens.Provider */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
