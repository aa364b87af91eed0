// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Identifier (namespace:path).
package net.minecraft;

public final class class_2960 {
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of identifier: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** of("namespace:path"); without a colon the namespace is minecraft. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        // A leading colon, as in ":stone", leaves an empty namespace that the check above rejects,
        // while the game's Identifier reads it as minecraft.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    /** getNamespace */
    public String method_12836() { return namespace; }
    /** getPath */
    public String method_12832() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
