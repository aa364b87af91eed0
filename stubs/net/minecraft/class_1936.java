// Stand-in for Minecraft 1.21 (host program, not rebuilt here): WorldAccess (what a world offers to blocks).
package net.minecraft;

public interface class_1936 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
