// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Random (seedable random source).
package net.minecraft;

public interface class_5819 {
    /** nextInt(bound): uniform in [0, bound). */
    int method_43048(int bound);

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return r::nextInt;
    }
}
