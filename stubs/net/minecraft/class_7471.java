// Stand-in for Minecraft 1.21 (host program, not rebuilt here): SignedMessage (a chat message as the server receives it).
package net.minecraft;

public class class_7471 {
    private final class_2561 content;

    public class_7471(class_2561 content) {
        this.content = content;
    }

    /** getContent */
    public class_2561 method_46291() {
        return content;
    }
}
