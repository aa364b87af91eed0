// Stand-in for Minecraft 1.21 (host program, not rebuilt here): CustomPayload (a play payload with an id).
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload's identifier. */
    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) { this.id = id; }

        @Override public String toString() { return id.toString(); }
    }
}
