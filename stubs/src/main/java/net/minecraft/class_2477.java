// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2477, Language): en_us translations from every assets/*/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class class_2477 {
    private static volatile class_2477 instance;
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = Collections.unmodifiableMap(translations);
    }

    public static class_2477 getInstance() {
        class_2477 current = instance;
        if (current == null) {
            synchronized (class_2477.class) {
                if (instance == null) {
                    // Minecraft's default instance reads only the minecraft namespace's en_us file
                    // and can be swapped; this one loads every namespace once and is never
                    // swapped.
                    instance = new class_2477(load(Thread.currentThread().getContextClassLoader()));
                }
                current = instance;
            }
        }
        return current;
    }

    /** The translation, or the key itself when there is none (as vanilla shows it). */
    public String get(String key) {
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load(ClassLoader loader) {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = (loader != null ? loader : class_2477.class.getClassLoader()).getResources("assets");
            while (roots.hasMoreElements()) {
                for (URL file : langFiles(roots.nextElement())) {
                    try (InputStream in = file.openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                            // Stored as written, whereas Minecraft rewrites %d and %f style tokens
                            // to %s on load; a key in several files keeps the last value read.
                            map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }

    private static List<URL> langFiles(URL assets) throws IOException {
        List<URL> files = new ArrayList<>();
        if (assets.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) assets.openConnection();
            try (JarFile jar = new JarFile(Path.of(connection.getJarFileURL().toURI()).toFile())) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        files.add(new URL("jar:" + connection.getJarFileURL() + "!/" + entry.getName()));
                    }
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        } else if (assets.getProtocol().equals("file")) {
            try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path lang = ns.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(lang)) {
                        files.add(lang.toUri().toURL());
                    }
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return files;
    }
}
