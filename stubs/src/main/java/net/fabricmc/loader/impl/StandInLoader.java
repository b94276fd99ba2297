// Stand-in for Fabric Loader (reads fabric.mod.json files and runs their entrypoints).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_7923;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInLoader {
    /** One fabric.mod.json: its id, entrypoint class names by key, and mixin config names. */
    public record ModMetadata(String id, Map<String, List<String>> entrypoints, List<String> mixinConfigs) {}

    private static List<ModMetadata> mods;
    private static final Map<String, List<Object>> instances = new HashMap<>();
    private static boolean started;

    private StandInLoader() {
    }

    /** Every fabric.mod.json on the class path, in class path order. */
    public static synchronized List<ModMetadata> getMods() {
        if (mods == null) {
            List<ModMetadata> found = new ArrayList<>();
            try {
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    found.add(read(urls.nextElement()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = List.copyOf(found);
        }
        return mods;
    }

    private static ModMetadata read(URL url) throws IOException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    classes.add(element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString());
                }
                entrypoints.put(entry.getKey(), classes);
            }
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement element : json.getAsJsonArray("mixins")) {
                mixins.add(element.isJsonObject() ? element.getAsJsonObject().get("config").getAsString() : element.getAsString());
            }
        }
        return new ModMetadata(json.get("id").getAsString(), entrypoints, mixins);
    }

    /** Besides every fabric.mod.json: the hosts this jar stands in for, JEI and EMI included. */
    public static boolean isModLoaded(String id) {
        if (List.of("java", "minecraft", "fabricloader", "jei", "emi").contains(id)) {
            return true;
        }
        return getMods().stream().anyMatch(mod -> mod.id().equals(id));
    }

    /** Mixin config names of every mod, for the mixin agent. */
    public static List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (ModMetadata mod : getMods()) {
            configs.addAll(mod.mixinConfigs());
        }
        return configs;
    }

    /** Bootstraps the vanilla registries, then runs every mod's "main" entrypoints, then every mod's "client" entrypoints; only once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // As in the game, vanilla content is registered before any mod initializes.
        class_7923.bootstrap();
        for (ModInitializer initializer : getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    /** The instances of one entrypoint key over all mods, created on first request and kept. */
    public static synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> list = instances.get(key);
        if (list == null) {
            list = new ArrayList<>();
            for (ModMetadata mod : getMods()) {
                for (String className : mod.entrypoints().getOrDefault(key, List.of())) {
                    list.add(instantiate(mod, className));
                }
            }
            instances.put(key, list);
        }
        List<T> result = new ArrayList<>();
        for (Object instance : list) {
            result.add(type.cast(instance));
        }
        return result;
    }

    private static Object instantiate(ModMetadata mod, String className) {
        try {
            return Class.forName(className, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className + " of mod " + mod.id(), e);
        }
    }
}
