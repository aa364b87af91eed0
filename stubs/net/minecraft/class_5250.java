// Stand-in for Minecraft 1.21 (host program, not rebuilt here): MutableText.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class class_5250 implements class_2561 {
    private static Map<String, String> translations;
    private final String literal, key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** formatted(formatting): the stand-in draws plain strings, so the formatting is not kept. */
    public class_5250 method_27692(class_124 f) {
        return this;
    }

    @Override public String getString() { return literal != null ? literal : format(translate(key), args); }

    /** %s and %n$s take the arguments in turn or by number; %% is a percent sign. */
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            int index;
            if (pattern.charAt(i + 1) == '%') { out.append('%'); i++; continue; }
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                i = j + 1;
            } else if (pattern.charAt(i + 1) == 's') {
                index = next++;
                i++;
            } else { out.append(c); continue; }
            // An argument number outside the list, including %0$s, gives empty text here; in
            // Minecraft it makes the whole translation fall back to the raw pattern.
            Object arg = index >= 0 && index < args.length ? args[index] : "";
            out.append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
        }
        return out.toString();
    }

    private static String translate(String key) {
        return translations().getOrDefault(key, key);
    }

    /** Reads every assets/<namespace>/lang/en_us.json on the class path once. */
    private static Map<String, String> translations() {
        if (translations != null) return translations;
        Map<String, String> map = new HashMap<>();
        try {
            for (URL root : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("file")) {
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                        for (Path ns : namespaces) {
                            Path lang = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(lang)) try (InputStream in = Files.newInputStream(lang)) { read(in, map); }
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection conn) {
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                                try (InputStream in = jar.getInputStream(e)) { read(in, map); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return translations = map;
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}
