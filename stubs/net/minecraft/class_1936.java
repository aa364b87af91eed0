// Stand-in for Minecraft 1.21 (host program, not rebuilt here): WorldAccess (what a world offers to blocks).
package net.minecraft;

public interface class_1936 {
    boolean method_8608();
    class_2680 method_8320(class_2338 pos);
    class_2586 method_8321(class_2338 pos);
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
    class_5819 method_8409();
}
