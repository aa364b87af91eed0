// Stand-in for Minecraft 1.21 (host program, not rebuilt here): World (block states in 16x16 chunks, block entities, entities, random).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    /** isClient */
    public final boolean field_9236;
    private final class_5455 registryManager;
    private class_5819 random = class_5819.method_43049(System.nanoTime());
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();

    protected class_1937(boolean isClient, class_5455 regs) {
        this.field_9236 = isClient;
        this.registryManager = regs;
    }

    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return random; }

    /** getServer: null on the client. */
    public MinecraftServer method_8503() { return null; }
    public class_5455 method_30349() { return registryManager; }

    /** getChunk(chunkX, chunkZ), made on demand. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL),
                k -> new class_2818());
    }
    /** getWorldChunk(pos) */
    public class_2818 method_8500(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    public class_2680 method_8320(class_2338 pos) { return method_8500(pos).method_8320(pos); }
    public class_2586 method_8321(class_2338 pos) { return method_8500(pos).method_8321(pos); }

    /**
     * setBlockState: stores the state; when the block changes the old block entity goes, and a block
     * that provides block entities gets a new one. Returns false when nothing changed.
     */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2818 chunk = method_8500(pos);
        class_2680 old = chunk.method_8320(pos);
        if (old == state) return false;
        class_2338 at = pos.method_10062();
        chunk.putState(at, state);
        boolean blockChanged = old.method_26204() != state.method_26204();
        if (blockChanged) chunk.removeBlockEntity(at);
        if (state.method_26204() instanceof class_2343 provider && chunk.method_8321(at) == null) {
            class_2586 be = provider.method_10123(at, state);
            if (be != null) chunk.putBlockEntity(at, be);
        }
        return true;
    }

    /** addBlockEntity: puts the block entity into the world at its position, replacing one there. */
    public void method_8438(class_2586 be) {
        method_8500(be.method_11016()).putBlockEntity(be.method_11016(), be);
    }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }
    /** Stand-in only: takes an entity out of the world (a player leaving). */
    public void removeEntityStandin(class_1297 entity) { entities.remove(entity); }

    /** iterateEntities (a snapshot, so callers may spawn while iterating). */
    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }
}
