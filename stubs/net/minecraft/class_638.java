// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ClientWorld (the client's copy of the world; isClient is true).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5455 registries) {
        super(true, registries);
    }
}
