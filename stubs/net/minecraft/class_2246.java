// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Blocks (the vanilla blocks the mod names, plus stone and doors; each with its block item, air aside).
package net.minecraft;

public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", new class_2248(new class_4970.class_2251().method_51371()));
    /** OAK_PLANKS */
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(new class_4970.class_2251().method_9632(2.0f)));
    /** DARK_OAK_PLANKS */
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(new class_4970.class_2251().method_9632(2.0f)));
    /** GOLD_BLOCK */
    public static final class_2248 field_10205 = register("gold_block", new class_2248(new class_4970.class_2251().method_9632(3.0f)));
    /** COBBLESTONE */
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(new class_4970.class_2251().method_9632(2.0f)));
    /** JUKEBOX (the poker-room marker) */
    public static final class_2248 field_10223 = register("jukebox", new class_2248(new class_4970.class_2251().method_9632(2.0f)));
    /** JIGSAW (turned into cobblestone after /casino spawn) */
    public static final class_2248 field_16540 = register("jigsaw", new class_2248(new class_4970.class_2251().method_9632(-1.0f)));

    static {
        register("stone", new class_2248(new class_4970.class_2251().method_9632(1.5f)));
        register("oak_door", new class_2323(new class_4970.class_2251().method_9632(3.0f).method_22488()));
        register("dark_oak_door", new class_2323(new class_4970.class_2251().method_9632(3.0f).method_22488()));
    }

    private class_2246() {}

    private static class_2248 register(String path, class_2248 block) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        if (!path.equals("air")) class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }
}
