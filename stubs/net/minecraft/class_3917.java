// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ScreenHandlerType (builds a handler of its kind on the client).
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** create(syncId, playerInventory), as the client does when the open-screen packet arrives. */
    public T standinCreate(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }

    /** ScreenHandlerType.Factory */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
