// Stand-in for Minecraft 1.21 (host program, not rebuilt here): CustomPayload (a play payload with an id).
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload's identifier, compared by that identifier. */
    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) { this.id = id; }

        public class_2960 standinId() { return id; }

        @Override public boolean equals(Object o) { return o instanceof class_9154<?> other && other.id.toString().equals(id.toString()); }
        @Override public int hashCode() { return id.toString().hashCode(); }
        @Override public String toString() { return id.toString(); }
    }
}
