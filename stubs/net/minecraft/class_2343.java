// Stand-in for Minecraft 1.21 (host program, not rebuilt here): BlockEntityProvider.
package net.minecraft;

public interface class_2343 {
    /** createBlockEntity: may be null */
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
