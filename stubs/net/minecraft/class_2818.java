// Stand-in for Minecraft 1.21 (host program, not rebuilt here): WorldChunk (one 16x16 column of block states and block entities).
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_2818 {
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    class_2818() {}

    /** getBlockState: air where nothing was set. */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = states.get(pos);
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** getBlockEntityPositions */
    public Set<class_2338> method_12021() { return new LinkedHashSet<>(blockEntities.keySet()); }

    void putState(class_2338 pos, class_2680 state) {
        if (state.method_26204() == class_2246.field_10124) states.remove(pos);
        else states.put(pos, state);
    }
    void putBlockEntity(class_2338 pos, class_2586 be) { blockEntities.put(pos, be); }
    void removeBlockEntity(class_2338 pos) { blockEntities.remove(pos); }
}
