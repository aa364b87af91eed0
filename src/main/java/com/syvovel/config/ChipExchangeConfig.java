/*
 * Keeps one shared, lazily loaded list of chip exchange entries read from chip_exchange.json in a
 * syvovel folder under the loader's config directory. getEntries loads on first use and reload
 * loads again; load writes the built-in defaults to disk when the file is absent, then parses
 * whatever file is there. Any exception while creating, writing or parsing is logged, and the
 * in-memory list falls back to the same defaults, so entries is never null once load has returned.
 * Writing and parsing share one pretty-printing Gson instance and one JSON shape.
 */
package com.syvovel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvovel.SyvoVel;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads exchange rates from syvovel/chip_exchange.json.
 * Generates a default file if absent.
 */
public class ChipExchangeConfig {

    /**
     * Shared by parse and writeDefault; pretty printing only changes the layout of the default
     * file that gets written.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Folder name resolved against the loader config directory; load creates it only when the
     * config file itself is missing.
     */
    private static final String CONFIG_DIR  = "syvovel";
    private static final String CONFIG_FILE = "chip_exchange.json";

    // ── Data structure ────────────────────────────────────────────────────────

    public static class ExchangeEntry {
        public final String item;
        public final int chips;

        /** If true the player can spend item → receive chips. */
        public final boolean buy;
        /** If true the player can sell chips → receive item. */
        public final boolean sell;

        public final String sellItem; // item to give on sell (usually same as item)

        public ExchangeEntry(String item, int chips, boolean buy, boolean sell, String sellItem) {
            this.item     = item;
            this.chips    = chips;
            this.buy      = buy;
            this.sell     = sell;
            // A null sellItem falls back to item, so writeDefault can call equals on sellItem
            // without a null check.
            this.sellItem = sellItem != null ? sellItem : item;
        }
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private static List<ExchangeEntry> entries = null;

    /**
     * Only the first call triggers load; later calls return the same list object until reload or
     * load replaces it.
     */
    public static List<ExchangeEntry> getEntries() {
        if (entries == null) load();
        return entries;
    }

    /**
     * load always overwrites entries with either parsed or default values, so this re-reads the
     * file from disk.
     */
    public static void reload() {
        entries = null;
        load();
    }

    // ── Load / Parse ──────────────────────────────────────────────────────────

    public static void load() {
        Path configDir  = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
        Path configPath = configDir.resolve(CONFIG_FILE);

        try {
            // Only an absent file is replaced by defaults; an existing file that is empty or
            // broken stays on disk untouched and ends up in the catch below.
            if (!Files.exists(configPath)) {
                Files.createDirectories(configDir);
                writeDefault(configPath);
            }
            entries = parse(configPath);
            SyvoVel.LOGGER.info("[ChipExchange] Loaded {} exchange entries", entries.size());
        } catch (Exception e) {
            SyvoVel.LOGGER.error("[ChipExchange] Failed to load config, using defaults", e);
            // defaults() builds an immutable List.of, while parse returns an ArrayList, so
            // changing the list from getEntries works after a good parse but throws
            // UnsupportedOperationException after this fallback.
            entries = defaults();
        }
    }

    /**
     * Reads a root object with an exchanges array of objects; each needs item and chips, buy and
     * sell are true when absent, and sell_item defaults to item. Example:
     * {"item":"minecraft:diamond","chips":25} gives buy=true, sell=true,
     * sellItem=minecraft:diamond.
     */
    private static List<ExchangeEntry> parse(Path path) throws Exception {
        try (Reader r = Files.newBufferedReader(path)) {
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            // Gson returns null for a file with no JSON content, such as zero bytes, and this
            // turns that case into an exception for load's fallback.
            if (root == null) {
                throw new Exception("Empty or invalid JSON in " + path);
            }
            // A missing exchanges key yields null, and the loop below then throws a
            // NullPointerException, which load also catches and answers with defaults.
            JsonArray arr = root.getAsJsonArray("exchanges");
            List<ExchangeEntry> list = new ArrayList<>();
            // A single bad element, such as a non-object or one lacking item or chips, throws and
            // discards the whole file rather than just that entry.
            for (JsonElement el : arr) {
                JsonObject o = el.getAsJsonObject();
                String item  = o.get("item").getAsString();
                int chips    = o.get("chips").getAsInt();
                // A buy key that is present is used as written; only a missing key counts as true.
                // The same applies to sell.
                boolean buy  = !o.has("buy") || o.get("buy").getAsBoolean();
                boolean sell = !o.has("sell") || o.get("sell").getAsBoolean();
                String sellItem = o.has("sell_item") ? o.get("sell_item").getAsString() : item;
                list.add(new ExchangeEntry(item, chips, buy, sell, sellItem));
            }
            SyvoVel.LOGGER.info("[ChipExchange] Parsed {} entries from config", list.size());
            return list;
        }
    }

    /**
     * Writes defaults() in the shape parse reads: buy and sell are always written out, and
     * sell_item only when it differs from item, so parsing the file gives back equal entries.
     */
    private static void writeDefault(Path path) throws Exception {
        JsonObject root = new JsonObject();
        JsonArray arr = new JsonArray();

        for (ExchangeEntry e : defaults()) {
            JsonObject o = new JsonObject();
            o.addProperty("item", e.item);
            o.addProperty("chips", e.chips);
            o.addProperty("buy",  e.buy);
            o.addProperty("sell", e.sell);
            if (!e.sellItem.equals(e.item)) o.addProperty("sell_item", e.sellItem);
            arr.add(o);
        }

        root.add("exchanges", arr);
        // The writer creates or truncates the file, but the folder must already exist, which load
        // ensures before calling this.
        try (Writer w = Files.newBufferedWriter(path)) {
            GSON.toJson(root, w);
        }
    }

    /**
     * Four entries worth 5, 5, 25 and 100 chips, all with buy and sell on; every sellItem equals
     * its item, so the written file has no sell_item keys.
     */
    private static List<ExchangeEntry> defaults() {
        return List.of(
            new ExchangeEntry("minecraft:emerald",          5,  true, true, "minecraft:emerald"),
            new ExchangeEntry("minecraft:gold_ingot",        5,  true, true, "minecraft:gold_ingot"),
            new ExchangeEntry("minecraft:diamond",          25, true, true, "minecraft:diamond"),
            new ExchangeEntry("minecraft:netherite_ingot",  100,true, true, "minecraft:netherite_ingot")
        );
    }
}
