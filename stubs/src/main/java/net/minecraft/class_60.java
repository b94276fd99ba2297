// Stand-in for Minecraft 1.20.1 (net.minecraft.class_60, LootManager).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** The loot tables of every data/<ns>/loot_tables/**.json on the class path, read on first use. */
public class class_60 {
    private Map<class_2960, class_52> tables;

    public class_52 getLootTable(class_2960 id) {
        // Tables are read from every data folder on the class path at the first lookup and then
        // kept without reloading, whereas Minecraft fills its loot manager from the data packs on
        // each resource reload.
        if (tables == null) {
            Map<class_2960, class_52> loaded = new LinkedHashMap<>();
            readDataFiles("loot_tables").forEach((key, json) -> loaded.put(key, new class_52(json.getAsJsonObject())));
            tables = loaded;
        }
        return tables.getOrDefault(id, class_52.EMPTY);
    }

    /** Every data/<ns>/<kind>/**.json on the class path by id ns:<path below kind, without .json>. */
    public static Map<class_2960, JsonElement> readDataFiles(String kind) {
        Map<class_2960, JsonElement> files = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = class_60.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    try (JarFile jar = new JarFile(Path.of(connection.getJarFileURL().toURI()).toFile())) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String[] parts = entry.getName().split("/", 3);
                            String prefix = parts.length == 3 ? "data/" + parts[1] + "/" + kind + "/" : null;
                            if (prefix != null && entry.getName().startsWith(prefix) && entry.getName().endsWith(".json")) {
                                String path = entry.getName().substring(prefix.length(), entry.getName().length() - 5);
                                try (InputStream in = jar.getInputStream(entry)) {
                                    files.put(new class_2960(parts[1], path), parse(in));
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path ns : namespaces.sorted().toList()) {
                            Path dir = ns.resolve(kind);
                            if (!Files.isDirectory(dir)) continue;
                            try (Stream<Path> walk = Files.walk(dir)) {
                                for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                                    String path = dir.relativize(file).toString().replace('\\', '/');
                                    try (InputStream in = Files.newInputStream(file)) {
                                        files.put(new class_2960(ns.getFileName().toString(), path.substring(0, path.length() - 5)), parse(in));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static JsonElement parse(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
