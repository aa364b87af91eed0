// Stand-in for Minecraft 1.21 (host program, not rebuilt here): StructureTemplateManager (reads templates saved in the world).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Templates live at {@code <generated>/<namespace>/structures/<path>.json} in the stand-in's own format:
 * {"size":[x,y,z],"blocks":[{"pos":[x,y,z],"state":"minecraft:cobblestone","properties":{"facing":"north"}}]}
 */
public class class_3485 {
    private final Path generatedDir;

    class_3485(Path generatedDir) { this.generatedDir = generatedDir; }

    /** getTemplate: empty when no such file was saved. */
    public Optional<class_3499> method_15094(class_2960 id) {
        // The file is read anew on every call, while the game's manager caches each loaded
        // template by id.
        Path file = generatedDir.resolve(id.method_12836()).resolve("structures").resolve(id.method_12832() + ".json");
        if (!Files.isRegularFile(file)) return Optional.empty();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            List<class_3499.BlockInfo> blocks = new ArrayList<>();
            if (root.has("blocks")) {
                for (JsonElement e : root.getAsJsonArray("blocks")) {
                    JsonObject b = e.getAsJsonObject();
                    blocks.add(new class_3499.BlockInfo(toPos(b.getAsJsonArray("pos")),
                            parseState(b.get("state").getAsString(), b.getAsJsonObject("properties"))));
                }
            }
            return Optional.of(new class_3499(toPos(root.getAsJsonArray("size")), blocks));
        } catch (IOException | RuntimeException ex) {
            System.err.println("[structure] cannot read " + file + ": " + ex.getMessage());
            return Optional.empty();
        }
    }

    private static class_2338 toPos(JsonArray a) {
        return new class_2338(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
    }

    private static class_2680 parseState(String blockId, JsonObject properties) {
        class_2960 id = class_2960.method_60654(blockId);
        class_2248 block = class_7923.field_41175.method_10223(id);
        // An unknown block, property or value throws here, so the whole template comes back empty,
        // while the game's reader turns an unknown block into air and skips bad properties.
        if (block == null || !id.equals(class_7923.field_41175.method_10221(block)))
            throw new IllegalArgumentException("unknown block " + blockId);
        class_2680 state = block.method_9564();
        if (properties != null) {
            for (Map.Entry<String, JsonElement> p : properties.entrySet()) {
                class_2769<?> property = block.method_9595().method_11663(p.getKey());
                if (property == null) throw new IllegalArgumentException(blockId + " has no property " + p.getKey());
                state = with(state, property, p.getValue().getAsString());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        T v = property.method_11900(value).orElseThrow(
                () -> new IllegalArgumentException("bad value " + value + " for " + property.method_11899()));
        return state.method_11657(property, v);
    }
}
