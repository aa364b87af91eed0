// Stand-in for Minecraft 1.21 (host program, not rebuilt here): MessageType (how a chat message is decorated: chat shows <name> text).
package net.minecraft;

public class class_2556 {
    /** Parameters: the message type plus the sender's display name. */
    public static class class_7602 {
        private final class_2561 name;

        public class_7602(class_2561 name) {
            this.name = name;
        }

        /** The chat decoration of the vanilla chat type: "<name> content". */
        public class_2561 decorateStandin(class_2561 content) {
            return class_2561.method_43470("<" + name.getString() + "> " + content.getString());
        }
    }
}
