// Stand-in for Minecraft 1.21 (host program, not rebuilt here): LivingEntity.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }
}
