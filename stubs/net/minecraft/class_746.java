// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ClientPlayerEntity (the player as its own client sees it).
package net.minecraft;

import java.util.UUID;
import net.minecraft.standin.Net;

public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.client = client;
    }

    /** closeHandledScreen: tells the server (a close packet), then closes the screen here. */
    public void method_7346() {
        Net.sendCloseToServer(client);
        standinCloseScreen();
    }

    /** closeScreen: back to the own inventory handler; the screen's removal calls onClosed on the old handler. */
    public void standinCloseScreen() {
        field_7512 = field_7498;
        client.method_1507(null);
    }
}
