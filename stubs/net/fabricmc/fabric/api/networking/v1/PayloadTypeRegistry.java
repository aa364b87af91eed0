// Stand-in for Fabric API (host program, not rebuilt here): PayloadTypeRegistry (one codec per payload id and direction).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_2540> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");
    private static final PayloadTypeRegistry<class_2540> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");

    private final String direction;
    private final Map<String, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) { this.direction = direction; }

    public static PayloadTypeRegistry<class_2540> playC2S() { return PLAY_C2S; }
    public static PayloadTypeRegistry<class_2540> playS2C() { return PLAY_S2C; }

    /**
     * Returns nothing here, while Fabric API's register returns the registered type-and-codec
     * pair.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        String key = id.toString();
        if (codecs.containsKey(key))
            throw new IllegalArgumentException("Packet type " + key + " is already registered in " + direction);
        codecs.put(key, codec);
    }

    /** The codec registered for this id, or null. */
    @SuppressWarnings("unchecked")
    public class_9139<class_2540, class_8710> standinCodec(String id) {
        return (class_9139<class_2540, class_8710>) (class_9139<?, ?>) codecs.get(id);
    }

    public String standinDirection() { return direction; }
}
