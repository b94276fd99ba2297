// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1869, ShapedRecipe).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1869 implements class_3955 {
    private final class_2960 id;
    private final String group;
    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 output;

    public class_1869(class_2960 id, String group, int width, int height, class_2371<class_1856> ingredients, class_1799 output) {
        this.id = id;
        this.group = group;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.output = output;
    }

    public int method_8150() {
        return width;
    }

    public int method_8158() {
        return height;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.SHAPED;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return output;
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width >= this.width && height >= this.height;
    }

    @Override
    public boolean method_8115(class_1715 inventory, class_1937 world) {
        for (int x = 0; x <= inventory.getWidth() - width; x++) {
            for (int y = 0; y <= inventory.getHeight() - height; y++) {
                if (matchesAt(inventory, x, y, true) || matchesAt(inventory, x, y, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(class_1715 inventory, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < inventory.getWidth(); x++) {
            for (int y = 0; y < inventory.getHeight(); y++) {
                int px = x - offsetX;
                int py = y - offsetY;
                class_1856 ingredient = class_1856.field_9017;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    ingredient = ingredients.get((mirrored ? width - px - 1 : px) + py * width);
                }
                if (!ingredient.method_8093(inventory.method_5438(x + y * inventory.getWidth()))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public class_1799 method_8116(class_1715 inventory, class_5455 registryManager) {
        return output.method_7972();
    }

    public static class_1792 itemFromJson(JsonObject json) {
        String id = class_3518.method_15265(json, "item");
        class_1792 item = class_7923.field_41178.method_17966(class_2960.method_12829(id))
                .orElseThrow(() -> new JsonSyntaxException("Unknown item '" + id + "'"));
        if (item == class_1802.field_8162) {
            throw new JsonSyntaxException("Empty ingredient not allowed");
        }
        return item;
    }

    public static class_1799 method_35228(JsonObject json) {
        class_1792 item = itemFromJson(json);
        if (json.has("data")) {
            throw new JsonParseException("Disallowed data tag found");
        }
        int count = class_3518.method_15282(json, "count", 1);
        if (count < 1) {
            throw new JsonSyntaxException("Invalid output count: " + count);
        }
        return new class_1799(item, count);
    }

    public static class Serializer implements class_1865<class_1869> {
        @Override
        public class_1869 method_8121(class_2960 id, JsonObject json) {
            // The JSON's "category" field is ignored, unlike Minecraft, whose shaped recipes read
            // a crafting category here.
            String group = json.has("group") ? class_3518.method_15265(json, "group") : "";
            Map<Character, class_1856> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : class_3518.method_15296(json, "key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" ")) {
                    throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "' is an invalid symbol (must be 1 character only).");
                }
                key.put(e.getKey().charAt(0), class_1856.method_52177(e.getValue()));
            }
            String[] pattern = trim(readPattern(class_3518.method_15292(json, "pattern", null)));
            int width = pattern[0].length();
            int height = pattern.length;
            class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.field_9017);
            Set<Character> unused = new HashSet<>(key.keySet());
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    char c = pattern[y].charAt(x);
                    if (c == ' ') {
                        continue;
                    }
                    class_1856 ingredient = key.get(c);
                    if (ingredient == null) {
                        throw new JsonSyntaxException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    }
                    unused.remove(c);
                    ingredients.set(x + width * y, ingredient);
                }
            }
            if (!unused.isEmpty()) {
                throw new JsonSyntaxException("Key defines symbols that aren't used in pattern: " + unused);
            }
            return new class_1869(id, group, width, height, ingredients, method_35228(class_3518.method_15296(json, "result")));
        }

        private static String[] readPattern(JsonArray array) {
            if (array == null) {
                throw new JsonSyntaxException("Missing pattern, expected to find a JsonArray");
            }
            if (array.isEmpty() || array.size() > 3) {
                throw new JsonSyntaxException("Invalid pattern: must have between 1 and 3 rows");
            }
            String[] rows = new String[array.size()];
            for (int i = 0; i < rows.length; i++) {
                // Gson's getAsString accepts a one-element array as a row and throws
                // UnsupportedOperationException for an object or null row, whereas Minecraft's
                // JSON helper rejects any non-primitive row with a JsonSyntaxException;
                // class_1863.load still skips such a recipe because it catches RuntimeException.
                rows[i] = array.get(i).getAsString();
                if (rows[i].length() > 3 || rows[i].length() != rows[0].length()) {
                    throw new JsonSyntaxException("Invalid pattern: rows must be of equal width, at most 3");
                }
            }
            return rows;
        }

        /** Drops empty rows and columns around the pattern. */
        private static String[] trim(String[] rows) {
            int top = 0;
            int bottom = rows.length - 1;
            while (top <= bottom && rows[top].isBlank()) {
                top++;
            }
            while (bottom >= top && rows[bottom].isBlank()) {
                bottom--;
            }
            if (top > bottom) {
                throw new JsonSyntaxException("Invalid pattern: empty pattern not allowed");
            }
            int left = rows[0].length();
            int right = -1;
            for (int y = top; y <= bottom; y++) {
                for (int x = 0; x < rows[y].length(); x++) {
                    if (rows[y].charAt(x) != ' ') {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                    }
                }
            }
            String[] out = new String[bottom - top + 1];
            for (int y = top; y <= bottom; y++) {
                out[y - top] = rows[y].substring(left, right + 1);
            }
            return out;
        }

        @Override
        public class_1869 method_8122(class_2960 id, class_2540 buf) {
            int width = buf.method_10816();
            int height = buf.method_10816();
            String group = buf.method_10800(32767);
            class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.field_9017);
            for (int i = 0; i < ingredients.size(); i++) {
                ingredients.set(i, class_1856.method_8086(buf));
            }
            return new class_1869(id, group, width, height, ingredients, buf.method_10819());
        }

        @Override
        public void method_8124(class_2540 buf, class_1869 recipe) {
            buf.method_10804(recipe.width);
            buf.method_10804(recipe.height);
            // Minecraft's packet also carries the crafting category after the group, so this write
            // order, and the matching read order, differ from its packets.
            buf.method_10788(recipe.group, 32767);
            for (class_1856 ingredient : recipe.ingredients) {
                ingredient.method_8088(buf);
            }
            buf.method_10793(recipe.output);
        }
    }
}
