// Stand-in for Minecraft 1.21 (host program, not rebuilt here): NbtString.
package net.minecraft;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    /** of */
    public static class_2519 method_23256(String value) { return new class_2519(value); }

    @Override public byte method_10711() { return 8; }
    @Override public String method_10714() { return value; }
    /**
     * This stub always uses double quotes, while the game uses single quotes when the first quote
     * mark in the text is a double quote.
     */
    @Override public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
