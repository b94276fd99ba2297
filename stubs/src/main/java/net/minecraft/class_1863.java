// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1863, RecipeManager).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_1863 {
    private final Map<class_2960, class_1860<?>> recipes = new LinkedHashMap<>();

    public class_1863() {
    }

    /** Replaces all recipes with those parsed from recipe JSON files by their "type" serializer; bad ones are skipped. */
    public void load(Map<class_2960, JsonObject> files) {
        recipes.clear();
        files.forEach((id, json) -> {
            // Any RuntimeException here skips the recipe without logging; vanilla catches only
            // IllegalArgumentException and JsonParseException, logging the recipe id, so other
            // exceptions propagate there.
            try {
                add(deserialize(id, json));
            } catch (RuntimeException e) {
                // skipped, as vanilla logs and skips a bad recipe
            }
        });
    }

    public static class_1860<?> deserialize(class_2960 id, JsonObject json) {
        String type = class_3518.method_15265(json, "type");
        class_1865<?> serializer = class_7923.RECIPE_SERIALIZER.method_17966(class_2960.method_12829(type))
                .orElseThrow(() -> new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'"));
        return serializer.method_8121(id, json);
    }

    public void add(class_1860<?> recipe) {
        recipes.put(recipe.method_8114(), recipe);
    }

    public Collection<class_1860<?>> values() {
        return List.copyOf(recipes.values());
    }

    public Optional<? extends class_1860<?>> method_8130(class_2960 id) {
        return Optional.ofNullable(recipes.get(id));
    }

    @SuppressWarnings("unchecked")
    public <C extends class_1263, T extends class_1860<C>> List<T> method_30027(class_3956<T> type) {
        List<T> list = new ArrayList<>();
        for (class_1860<?> recipe : recipes.values()) {
            if (recipe.method_17716() == type) {
                list.add((T) recipe);
            }
        }
        return list;
    }

    public <C extends class_1263, T extends class_1860<C>> Optional<T> method_8132(class_3956<T> type, C inventory, class_1937 world) {
        for (T recipe : this.<C, T>method_30027(type)) {
            if (recipe.method_8115(inventory, world)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }
}
