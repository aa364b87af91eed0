// Stand-in for Fabric Loader (host program, not rebuilt here): the host that loads the mod, runs a server with connected clients and a console.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.Net;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starts the mod as Fabric Loader would (entrypoints from fabric.mod.json), then a server with an overworld,
 * fires the lifecycle events, connects players (each with a client of its own) and plays the game through
 * public methods (for tests) or console lines (main). After every action both sides' task queues are drained.
 */
public final class HostRunner {
    /** Permission level of players driven from the console or by tests: operators. */
    public static final int OP_LEVEL = 4;
    /** Frames drawn per tick (60 frames per second at 20 ticks per second). */
    public static final int FRAMES_PER_TICK = 3;
    private static boolean modsInitialized;

    private final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private String current;
    private boolean stopped;

    private HostRunner(Path runDir) {
        FabricLoader.getInstance().setGameDirStandin(runDir);
        initializeModsOnce();
        server = new MinecraftServer(runDir);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher,
                new class_7157(), class_2170.class_5364.INTEGRATED_STANDIN);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        runAll();
    }

    /** Initializes the mods (once per JVM) and starts a fresh server and world in runDir; no player joined yet. */
    public static HostRunner start(Path runDir) {
        return new HostRunner(runDir);
    }

    // ------------------------------------------------------------------ mods

    private static synchronized void initializeModsOnce() {
        if (modsInitialized) return;
        modsInitialized = true;
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        try {
            Enumeration<URL> mods = HostRunner.class.getClassLoader().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                URL url = mods.nextElement();
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    collect(entrypoints, "main", main);
                    collect(entrypoints, "client", client);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
        for (String name : main) ((ModInitializer) instantiate(name)).onInitialize();
        for (String name : client) ((ClientModInitializer) instantiate(name)).onInitializeClient();
    }

    private static void collect(JsonObject entrypoints, String key, List<String> out) {
        if (!entrypoints.has(key)) return;
        for (JsonElement e : entrypoints.getAsJsonArray(key))
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create entrypoint " + className, e);
        }
    }

    // ------------------------------------------------------------------ accessors

    public MinecraftServer server() {
        return server;
    }

    public class_3218 world() {
        return server.method_30002();
    }

    public CommandDispatcher<class_2168> dispatcher() {
        return dispatcher;
    }

    /** The online player of that name (null if none). */
    public class_3222 player(String name) {
        return players.get(name);
    }

    public class_310 client(String name) {
        class_3222 p = require(name);
        return Net.clientOf(p);
    }

    /** The screen open on the player's client (null if none). */
    public class_437 screen(String name) {
        class_3222 p = players.get(name);
        return p == null ? null : Net.clientOf(p).field_1755;
    }

    /** Messages the player has received so far (chat, feedback, game messages). */
    public List<String> messages(String name) {
        return require(name).receivedMessagesStandin;
    }

    private class_3222 require(String name) {
        class_3222 p = name == null ? null : players.get(name);
        if (p == null) throw new IllegalArgumentException("No player online named " + name);
        return p;
    }

    /** Drains the server's and all clients' task queues. */
    public void runAll() {
        Net.runAll(server);
    }

    private static void out(String line) {
        System.out.println(line);
    }

    // ------------------------------------------------------------------ players

    /** Connects a new player (at 0.5, 64, 0.5) with its own client, or switches to it if online. */
    public class_3222 join(String name) {
        class_3222 existing = players.get(name);
        if (existing != null) {
            current = name;
            return existing;
        }
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, name);
        player.method_5808(0.5, 64, 0.5, 0, 0);
        server.method_3760().addPlayerStandin(player);
        Net.connect(player);
        players.put(name, player);
        current = name;
        for (class_3222 p : server.method_3760().method_14571())
            p.method_7353(class_2561.method_43470(name + " joined the game").method_27692(class_124.field_1054), false);
        runAll();
        return player;
    }

    /** The console acts as this (online) player from now on. */
    public void switchTo(String name) {
        require(name);
        current = name;
        out("Now playing as " + name);
    }

    public void teleport(String name, double x, double y, double z) {
        require(name).method_5808(x, y, z, 0, 0);
        out(name + " is at " + x + " " + y + " " + z);
    }

    /** Fires DISCONNECT for the player's connection, then closes it. */
    public void disconnect(String name) {
        class_3222 p = require(name);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
        Net.disconnect(p);
        if (server.method_3760().method_14602(p.method_5667()) != null) server.method_3760().removePlayerStandin(p);
        players.remove(name);
        if (name.equals(current)) current = players.isEmpty() ? null : players.keySet().iterator().next();
        for (class_3222 other : server.method_3760().method_14571())
            other.method_7353(class_2561.method_43470(name + " left the game").method_27692(class_124.field_1054), false);
        out(name + " disconnected");
        runAll();
    }

    /** Fires SERVER_STOPPING, then disconnects every player as a stopping server does. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        runAll();
        for (String name : new ArrayList<>(players.keySet())) disconnect(name);
        out("Server stopped");
    }

    // ------------------------------------------------------------------ chat and commands

    /** Runs a command line (leading '/' optional) as the player with operator permission; returns its result (0 on error). */
    public int command(String name, String line) {
        class_3222 p = require(name);
        return runCommand(new class_2168(server, p, OP_LEVEL), line);
    }

    /** Runs a command line as the server console (no entity). */
    public int consoleCommand(String line) {
        return runCommand(new class_2168(server, null, OP_LEVEL), line);
    }

    private int runCommand(class_2168 source, String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        int result = 0;
        try {
            result = dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        runAll();
        return result;
    }

    /** Sends a chat line; it is shown as "<name> text" to every player only if every ALLOW_CHAT_MESSAGE listener allows it. */
    public boolean chat(String name, String text) {
        class_3222 p = require(name);
        class_2561 content = class_2561.method_43470(text);
        class_2556.class_7602 params = new class_2556.class_7602(p.method_5477());
        boolean allowed = ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker()
                .allowChatMessage(new class_7471(content), p, params);
        if (allowed) {
            class_2561 shown = params.decorateStandin(content);
            for (class_3222 other : server.method_3760().method_14571()) other.method_7353(shown, false);
        }
        runAll();
        return allowed;
    }

    // ------------------------------------------------------------------ items

    /** Gives the player count of the item (as /give does), in stacks of at most the item's max count. */
    public void give(String name, String itemId, int count) {
        class_3222 p = require(name);
        class_1792 item = item(itemId);
        int left = count;
        while (left > 0) {
            class_1799 stack = new class_1799(item, 1);
            int n = Math.min(left, stack.method_7914());
            stack.method_7939(n);
            p.method_31548().method_7398(stack);
            left -= n;
        }
        out("Gave " + count + " [" + item + "] to " + name);
        runAll();
    }

    /** The non-empty main-inventory slots as "slot: count x item". */
    public List<String> inventory(String name) {
        class_1661 inv = require(name).method_31548();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) lines.add(i + ": " + s.method_7947() + " x " + s.method_7909());
        }
        return lines;
    }

    private static class_1792 item(String id) {
        return entry(class_7923.field_41178, class_1802.field_8162, "item", id);
    }

    private static class_2248 block(String id) {
        return entry(class_7923.field_41175, class_2246.field_10124, "block", id);
    }

    /** The registry's entry for id (namespace minecraft if none); its default (air) only when id names air. */
    private static <T> T entry(class_2378<T> registry, T air, String kind, String id) {
        class_2960 key = class_2960.method_60654(id.contains(":") ? id : "minecraft:" + id);
        T entry = registry.method_10223(key);
        if (entry == null || (entry == air && !key.toString().equals("minecraft:air")))
            throw new IllegalArgumentException("Unknown " + kind + ": " + id);
        return entry;
    }

    // ------------------------------------------------------------------ blocks

    /**
     * Places a block item as the player does: itemIdOrNull names the item (the player's stack of it is used,
     * else a creative-style single item), null uses the first block item in the inventory. facingOrNull is the
     * direction the player looks; by default the horizontal direction from the player to the position.
     */
    public class_1269 place(String name, String itemIdOrNull, int x, int y, int z, class_2350 facingOrNull) {
        class_3222 p = require(name);
        class_1661 inv = p.method_31548();
        class_1799 stack = null;
        for (int i = 0; i < inv.method_5439() && stack == null; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960() || !(s.method_7909() instanceof class_1747)) continue;
            if (itemIdOrNull == null || s.method_7909() == item(itemIdOrNull)) stack = s;
        }
        if (stack == null) {
            if (itemIdOrNull == null) {
                out("Nothing to place: " + name + " holds no block item");
                return class_1269.field_5814;
            }
            stack = new class_1799(item(itemIdOrNull), 1);
        }
        if (!(stack.method_7909() instanceof class_1747 blockItem)) {
            out(stack.method_7909() + " is not a block item");
            return class_1269.field_5814;
        }
        class_2338 pos = new class_2338(x, y, z);
        class_2350 facing = facingOrNull != null ? facingOrNull : facingTowards(p, pos);
        class_1750 ctx = new class_1750(p, stack, pos, facing);
        class_1269 result = blockItem.method_7712(ctx);
        out("place " + blockItem + " at " + x + " " + y + " " + z + " facing " + facing + ": " + describe(result));
        runAll();
        return result;
    }

    /** The game's name of an action result. */
    public static String describe(class_1269 result) {
        if (result == class_1269.field_5812) return "SUCCESS";
        if (result == class_1269.field_5811) return "PASS";
        if (result == class_1269.field_5814) return "FAIL";
        return String.valueOf(result);
    }

    public class_1269 place(String name, String itemIdOrNull, int x, int y, int z) {
        return place(name, itemIdOrNull, x, y, z, null);
    }

    private static class_2350 facingTowards(class_3222 p, class_2338 pos) {
        double dx = pos.method_10263() + 0.5 - p.method_23317();
        double dz = pos.method_10260() + 0.5 - p.method_23321();
        if (Math.abs(dx) < 1e-6 && Math.abs(dz) < 1e-6) return class_2350.field_11043;
        if (Math.abs(dx) > Math.abs(dz)) return dx > 0 ? class_2350.field_11034 : class_2350.field_11039;
        return dz > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    /** Sets the block state at x y z as /setblock does; properties as "name=value". */
    public void set(int x, int y, int z, String blockId, String... properties) {
        class_2680 state = block(blockId).method_9564();
        for (String prop : properties) {
            int eq = prop.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("Expected name=value, got " + prop);
            state = withProperty(state, prop.substring(0, eq), prop.substring(eq + 1));
        }
        world().method_8652(new class_2338(x, y, z), state, 3);
        out("Changed the block at " + x + ", " + y + ", " + z + " to " + state);
        runAll();
    }

    private static <T extends Comparable<T>> class_2680 withValue(class_2680 state, class_2769<T> property, String value) {
        T parsed = property.method_11900(value).orElseThrow(
                () -> new IllegalArgumentException("Invalid value " + value + " for property " + property.method_11899()));
        return state.method_11657(property, parsed);
    }

    private static class_2680 withProperty(class_2680 state, String name, String value) {
        class_2769<?> property = state.method_26204().method_9595().method_11663(name);
        if (property == null) throw new IllegalArgumentException(state.method_26204() + " has no property " + name);
        return withValue(state, property, value);
    }

    /** The player breaks the block: the block's onBreak, then air. */
    public void breakBlock(String name, int x, int y, int z) {
        class_3222 p = require(name);
        class_2338 pos = new class_2338(x, y, z);
        class_3218 world = world();
        class_2680 state = world.method_8320(pos);
        state.method_26204().method_9576(world, pos, state, p);
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        out(name + " broke " + state + " at " + x + " " + y + " " + z);
        runAll();
    }

    /** The block state and block entity (with its NBT) at x y z. */
    public void look(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        class_3218 world = world();
        StringBuilder sb = new StringBuilder(x + " " + y + " " + z + ": " + world.method_8320(pos));
        class_2586 be = world.method_8321(pos);
        if (be != null) sb.append("\n  block entity ").append(be.getClass().getSimpleName())
                .append(' ').append(be.method_38244(world.method_30349()));
        out(sb.toString());
    }

    /** The player right-clicks the block at x y z (the block's onUse on the server). */
    public class_1269 use(String name, int x, int y, int z) {
        class_3222 p = require(name);
        class_2338 pos = new class_2338(x, y, z);
        class_3218 world = world();
        class_2680 state = world.method_8320(pos);
        class_3965 hit = new class_3965();
        class_1269 result = state.method_26204().standinOnUse(state, world, pos, p, hit);
        out(name + " used " + state + " at " + x + " " + y + " " + z + ": " + describe(result));
        runAll();
        return result;
    }

    // ------------------------------------------------------------------ world

    /** Loads the chunk: fires CHUNK_LOAD with it. */
    public void loadChunk(int chunkX, int chunkZ) {
        class_3218 world = world();
        class_2818 chunk = world.method_8497(chunkX, chunkZ);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);
        out("Loaded chunk " + chunkX + " " + chunkZ);
        runAll();
    }

    /** Runs n ticks: the server fires END_SERVER_TICK, every client ticks (its screen), then the queued tasks run. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            for (class_3222 p : new ArrayList<>(players.values())) {
                class_310 client = Net.clientOf(p);
                client.standinRun(client::standinTick);
            }
            runAll();
            for (String name : new ArrayList<>(players.keySet())) frames(name, FRAMES_PER_TICK);
        }
    }

    /** The villagers in the overworld with profession, level and offers (one line each, offers indented). */
    public List<String> villagers() {
        List<String> lines = new ArrayList<>();
        for (class_1297 e : world().method_27909()) {
            if (!(e instanceof class_1646 v)) continue;
            class_3850 data = v.method_7231();
            lines.add("villager " + v.method_5667() + " at " + v.method_19538() + " profession "
                    + class_7923.field_41195.method_10221(data.method_16924()) + " level " + data.method_16925());
            for (class_1914 offer : v.method_8264())
                lines.add("  " + offer.method_19272() + " -> " + offer.method_8250() + " (max uses " + offer.method_8248() + ")");
        }
        if (lines.isEmpty()) lines.add("no villagers");
        return lines;
    }

    // ------------------------------------------------------------------ screens (as the player's client)

    /** Runs the action as the player's client's work (so MinecraftClient.getInstance() is that client), then drains the queues. */
    private void onClient(String name, Runnable action) {
        client(name).standinRun(action);
        runAll();
    }

    /** Input on a screen comes after it has been drawn at least once (the game draws every frame): one frame, then the action. */
    private void screenInput(String name, Runnable action) {
        frames(name, 1);
        onClient(name, action);
    }

    /**
     * Draws n frames of the player's open screen (into a scratch image), as the game does continuously; screens that
     * animate per drawn frame advance. tick() draws FRAMES_PER_TICK frames per tick.
     */
    public void frames(String name, int n) {
        class_437 s = screen(name);
        if (s == null || n <= 0) return;
        class_310 client = client(name);
        BufferedImage scratch = new BufferedImage(Math.max(1, client.standinWidth), Math.max(1, client.standinHeight),
                BufferedImage.TYPE_INT_ARGB);
        int mouseX = (int) Math.floor(client.standinMouseX), mouseY = (int) Math.floor(client.standinMouseY);
        onClient(name, () -> {
            for (int i = 0; i < n && client.field_1755 == s; i++) s.method_25394(new class_332(client, scratch), mouseX, mouseY, 0f);
        });
    }

    private class_437 requireScreen(String name) {
        class_437 s = screen(name);
        if (s == null) throw new IllegalStateException(name + " has no screen open");
        return s;
    }

    /** Clicks the button whose label is that text (exact, else ignoring case, else containing it) on the open screen. */
    public boolean click(String name, String label) {
        class_437 s = requireScreen(name);
        class_4185 button = findButton(s, label);
        if (button == null) {
            out("No button '" + label + "' on " + s.getClass().getSimpleName() + "; buttons: " + buttons(s));
            return false;
        }
        double x = button.method_46426() + button.method_25368() / 2.0;
        double y = button.method_46427() + button.method_25364() / 2.0;
        boolean[] handled = new boolean[1];
        moveMouse(name, x, y);
        screenInput(name, () -> handled[0] = s.method_25402(x, y, 0));
        out("Clicked [" + button.method_25369().getString() + "]" + (button.field_22763 ? "" : " (inactive)"));
        return handled[0];
    }

    /** The labels of the buttons on the screen. */
    public List<String> buttons(class_437 s) {
        List<String> labels = new ArrayList<>();
        for (Object child : s.standinChildren())
            if (child instanceof class_4185 b) labels.add(b.method_25369().getString() + (b.field_22763 ? "" : " (inactive)"));
        return labels;
    }

    private static class_4185 findButton(class_437 s, String label) {
        List<class_4185> all = new ArrayList<>();
        for (Object child : s.standinChildren()) if (child instanceof class_4185 b) all.add(b);
        for (class_4185 b : all) if (b.method_25369().getString().equals(label)) return b;
        for (class_4185 b : all) if (b.method_25369().getString().equalsIgnoreCase(label)) return b;
        String lower = label.toLowerCase(Locale.ROOT);
        for (class_4185 b : all) if (b.method_25369().getString().toLowerCase(Locale.ROOT).contains(lower)) return b;
        return null;
    }

    /** Moves the player's mouse to the point (screen coordinates), where the next render shows it hovering. */
    public void moveMouse(String name, double x, double y) {
        class_310 client = client(name);
        client.standinMouseX = x;
        client.standinMouseY = y;
    }

    /** Clicks the point (screen coordinates) with the mouse button (0 left, 1 right). */
    public void clickAt(String name, double x, double y, int button) {
        class_437 s = requireScreen(name);
        boolean[] handled = new boolean[1];
        moveMouse(name, x, y);
        screenInput(name, () -> handled[0] = s.method_25402(x, y, button));
        out("Clicked at " + x + " " + y + (handled[0] ? "" : " (nothing there)"));
    }

    /** Types the text into the open screen, one character at a time (into its first text field if no text field has the focus, as clicking into it first). */
    public void type(String name, String text) {
        class_437 s = requireScreen(name);
        screenInput(name, () -> {
            Net.focusTextField(s);
            for (char c : text.toCharArray()) s.method_25400(c, 0);
        });
    }

    /** Presses a key (GLFW key code, e.g. 256 escape, 257 enter, 259 backspace, 262 right, 263 left). */
    public void key(String name, int keyCode) {
        class_437 s = requireScreen(name);
        screenInput(name, () -> s.method_25404(keyCode, 0, 0));
    }

    /** Closes the open screen as the player does (the screen's close). */
    public void close(String name) {
        class_437 s = requireScreen(name);
        screenInput(name, s::method_25419);
        out("Closed " + s.getClass().getSimpleName());
    }

    /** Renders the open screen through DrawContext into an image of scale times the screen size, the mouse where it last was. */
    public BufferedImage render(String name, int scale) {
        class_437 s = requireScreen(name);
        class_310 client = client(name);
        int mouseX = (int) Math.floor(client.standinMouseX), mouseY = (int) Math.floor(client.standinMouseY);
        BufferedImage image = new BufferedImage(Math.max(1, client.standinWidth * scale), Math.max(1, client.standinHeight * scale),
                BufferedImage.TYPE_INT_ARGB);
        onClient(name, () -> s.method_25394(new class_332(client, image), mouseX, mouseY, 0f));
        return image;
    }

    /** Saves the player's open screen as a PNG file (twice the scaled screen size). */
    public void savePng(String name, Path file) {
        BufferedImage image = render(name, 2);
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        out("Saved " + image.getWidth() + "x" + image.getHeight() + " screen to " + file);
    }

    // ------------------------------------------------------------------ console

    private static final String HELP = String.join("\n",
            "Console: /command | chat text | say TEXT | join NAME | switch NAME | tp X Y Z | give ITEM [count] | inv",
            "  place [ITEM] X Y Z [facing] | set X Y Z BLOCK [prop=value ...] | break X Y Z | look X Y Z | use X Y Z",
            "  screen | click LABEL | clickat X Y [button] | move X Y | type TEXT | key CODE | png FILE | close",
            "  chunk CX CZ | tick [n] | frame [n] | villagers | disconnect [NAME] | quit | help");

    /** Handles one console line; false once the host should quit. */
    public boolean handleLine(String raw) {
        String line = raw.strip();
        if (line.isEmpty()) return true;
        String name = current;
        if (line.startsWith("/")) {
            if (name == null) consoleCommand(line);
            else command(name, line);
            return true;
        }
        String[] w = line.split("\\s+");
        String verb = w[0].toLowerCase(Locale.ROOT);
        String rest = line.substring(w[0].length()).strip();
        switch (verb) {
            case "join" -> join(w[1]);
            case "switch" -> switchTo(w[1]);
            case "tp" -> teleport(name, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "give" -> give(name, w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "inv" -> {
                out("Inventory of " + name + ":");
                inventory(name).forEach(s -> out("  " + s));
            }
            case "place" -> {
                boolean named = w.length > 1 && !isInt(w[1]);
                int o = named ? 2 : 1;
                class_2350 facing = w.length > o + 3 ? direction(w[o + 3]) : null;
                place(name, named ? w[1] : null, Integer.parseInt(w[o]), Integer.parseInt(w[o + 1]), Integer.parseInt(w[o + 2]), facing);
            }
            case "set" -> {
                String[] props = new String[Math.max(0, w.length - 5)];
                System.arraycopy(w, 5, props, 0, props.length);
                set(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4], props);
            }
            case "break" -> breakBlock(name, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "look" -> look(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "use" -> use(name, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "screen" -> {
                class_437 s = screen(name);
                out(s == null ? "No screen open" : "Screen " + s.getClass().getSimpleName() + " " + s.field_22789 + "x"
                        + s.field_22790 + ", buttons: " + buttons(s));
            }
            case "click" -> click(name, rest);
            case "clickat" -> clickAt(name, Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
            case "type" -> type(name, rest);
            case "key" -> key(name, keyCode(w[1]));
            case "png" -> savePng(name, Path.of(rest));
            case "move" -> moveMouse(name, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "close" -> close(name);
            case "chunk" -> loadChunk(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "frame" -> frames(name, w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "villagers" -> villagers().forEach(HostRunner::out);
            case "disconnect" -> disconnect(w.length > 1 ? w[1] : name);
            case "quit", "exit", "stop" -> {
                stop();
                return false;
            }
            case "help" -> out(HELP);
            case "say" -> chat(name, rest);
            default -> chat(name, line);
        }
        return true;
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static class_2350 direction(String s) {
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "north" -> class_2350.field_11043;
            case "south" -> class_2350.field_11035;
            case "east" -> class_2350.field_11034;
            case "west" -> class_2350.field_11039;
            default -> throw new IllegalArgumentException("Facing must be north, south, east or west: " + s);
        };
    }

    private static int keyCode(String s) {
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "escape", "esc" -> 256;
            case "enter" -> 257;
            case "tab" -> 258;
            case "backspace" -> 259;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            default -> Integer.parseInt(s);
        };
    }

    /** Runs the console: args [runDir] [firstPlayerName]; stdin lines are the player's input. */
    public static void main(String[] args) throws IOException {
        Path runDir = args.length > 0 ? Path.of(args[0]) : Path.of("").toAbsolutePath();
        HostRunner host = start(runDir);
        host.join(args.length > 1 ? args[1] : "Player");
        out(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        String line;
        while ((line = in.readLine()) != null) {
            if (echo && !line.isBlank()) out("> " + line);
            boolean more;
            try {
                more = host.handleLine(line);
            } catch (RuntimeException e) {
                out("Error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
                more = true;
            }
            try {
                host.runAll();
            } catch (RuntimeException e) {
                out("Error while running tasks: " + e);
            }
            if (!more) return;
        }
        host.stop();
    }
}
