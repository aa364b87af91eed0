// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockEntityUpdateS2CPacket (the stand-in sends no block-entity packets, so it carries nothing).
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private class_2622() {}

    /** create(blockEntity) */
    public static class_2622 method_38585(class_2586 be) {
        return new class_2622();
    }
}
