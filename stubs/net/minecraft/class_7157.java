// Stand-in for Minecraft 1.21 (host program, not rebuilt here): CommandRegistryAccess (registry lookups offered to command registration).
package net.minecraft;

public class class_7157 {
    private final class_5455 registries;

    public class_7157(class_5455 registries) {
        this.registries = registries;
    }
}
