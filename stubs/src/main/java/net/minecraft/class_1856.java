// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1856, Ingredient).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/** Item entries and item-tag entries; a stack matches when its item is among the matching stacks. */
public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(List.of());
    private final List<Object> entries;

    private class_1856(List<Object> entries) {
        this.entries = entries;
    }

    private static class_1856 ofEntries(List<Object> entries) {
        return entries.isEmpty() ? field_9017 : new class_1856(List.copyOf(entries));
    }

    public static class_1856 method_8101(class_1799... stacks) {
        List<Object> entries = new ArrayList<>();
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                entries.add(stack.method_7972());
            }
        }
        return ofEntries(entries);
    }

    public static class_1856 ofItems(class_1935... items) {
        return method_8101(Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new));
    }

    /**
     * Rebuilds the array on every call, so each test reads the tag contents again; Minecraft's
     * Ingredient computes its matching stacks once and keeps them.
     */
    public class_1799[] method_8105() {
        List<class_1799> stacks = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof class_1799 stack) {
                stacks.add(stack);
            } else {
                @SuppressWarnings("unchecked") class_6862<class_1792> tag = (class_6862<class_1792>) entry;
                class_7923.field_41178.method_40266(tag).ifPresent(list -> list.forEach(e -> stacks.add(new class_1799(e.comp_349()))));
            }
        }
        return stacks.toArray(new class_1799[0]);
    }

    public boolean method_8103() {
        return entries.isEmpty();
    }

    public boolean method_8093(@Nullable class_1799 stack) {
        if (stack == null) {
            return false;
        }
        if (method_8103()) {
            return stack.method_7960();
        }
        for (class_1799 option : method_8105()) {
            if (option.method_31574(stack.method_7909())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean test(@Nullable class_1799 stack) {
        return method_8093(stack);
    }

    public void method_8088(class_2540 buf) {
        class_1799[] stacks = method_8105();
        buf.method_10804(stacks.length);
        for (class_1799 stack : stacks) {
            buf.method_10793(stack);
        }
    }

    public static class_1856 method_8086(class_2540 buf) {
        int size = buf.method_10816();
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            entries.add(buf.method_10819());
        }
        return ofEntries(entries);
    }

    public static class_1856 method_52177(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new JsonSyntaxException("Item cannot be null");
        }
        if (json.isJsonObject()) {
            return ofEntries(List.of(entryFromJson(json.getAsJsonObject())));
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) {
                throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            }
            List<Object> entries = new ArrayList<>();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    throw new JsonSyntaxException("Expected item to be a JsonObject, was " + element);
                }
                entries.add(entryFromJson(element.getAsJsonObject()));
            }
            return ofEntries(entries);
        }
        throw new JsonSyntaxException("Expected item to be object or array of objects");
    }

    private static Object entryFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) {
            throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        }
        if (json.has("item")) {
            return new class_1799(class_1869.itemFromJson(json));
        }
        if (json.has("tag")) {
            return class_6862.method_40092(class_7924.field_41197, new class_2960(class_3518.method_15265(json, "tag")));
        }
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    @Override
    public String toString() {
        return "Ingredient" + entries;
    }
}
