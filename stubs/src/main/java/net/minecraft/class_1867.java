// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1867, ShapelessRecipe).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** Matches when the grid's stacks, in any place, pair one-to-one with the ingredients. */
public class class_1867 implements class_3955 {
    private final class_2960 id;
    private final String group;
    private final class_1799 output;
    private final class_2371<class_1856> ingredients;

    public class_1867(class_2960 id, String group, class_1799 output, class_2371<class_1856> ingredients) {
        this.id = id;
        this.group = group;
        this.output = output;
        this.ingredients = ingredients;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.SHAPELESS;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return output;
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public boolean method_8115(class_1715 inventory, class_1937 world) {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                stacks.add(inventory.method_5438(i));
            }
        }
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    /** Tries each free ingredient for stack i, backtracking. */
    private boolean assign(List<class_1799> stacks, int i, boolean[] used) {
        if (i == stacks.size()) {
            return true;
        }
        for (int j = 0; j < ingredients.size(); j++) {
            if (!used[j] && ingredients.get(j).method_8093(stacks.get(i))) {
                used[j] = true;
                if (assign(stacks, i + 1, used)) {
                    return true;
                }
                used[j] = false;
            }
        }
        return false;
    }

    @Override
    public class_1799 method_8116(class_1715 inventory, class_5455 registryManager) {
        return output.method_7972();
    }

    public static class Serializer implements class_1865<class_1867> {
        @Override
        public class_1867 method_8121(class_2960 id, JsonObject json) {
            // The JSON's "category" field is ignored and the recipe keeps none, unlike Minecraft,
            // where shapeless recipes carry a crafting category.
            String group = json.has("group") ? class_3518.method_15265(json, "group") : "";
            JsonArray array = class_3518.method_15292(json, "ingredients", null);
            if (array == null) {
                throw new JsonSyntaxException("Missing ingredients, expected to find a JsonArray");
            }
            List<class_1856> list = new ArrayList<>();
            array.forEach(element -> {
                class_1856 ingredient = class_1856.method_52177(element);
                if (!ingredient.method_8103()) {
                    list.add(ingredient);
                }
            });
            if (list.isEmpty()) {
                throw new JsonSyntaxException("No ingredients for shapeless recipe");
            }
            if (list.size() > 9) {
                throw new JsonSyntaxException("Too many ingredients for shapeless recipe");
            }
            class_2371<class_1856> ingredients = class_2371.method_10213(list.size(), class_1856.field_9017);
            for (int i = 0; i < list.size(); i++) {
                ingredients.set(i, list.get(i));
            }
            return new class_1867(id, group, class_1869.method_35228(class_3518.method_15296(json, "result")), ingredients);
        }

        @Override
        public class_1867 method_8122(class_2960 id, class_2540 buf) {
            String group = buf.method_10800(32767);
            class_2371<class_1856> ingredients = class_2371.method_10213(buf.method_10816(), class_1856.field_9017);
            for (int i = 0; i < ingredients.size(); i++) {
                ingredients.set(i, class_1856.method_8086(buf));
            }
            return new class_1867(id, group, buf.method_10819(), ingredients);
        }

        @Override
        public void method_8124(class_2540 buf, class_1867 recipe) {
            // The packet holds the group, the ingredient count, the ingredients and the output;
            // Minecraft also writes the crafting category after the group, so this layout differs
            // from its packets.
            buf.method_10788(recipe.group, 32767);
            buf.method_10804(recipe.ingredients.size());
            recipe.ingredients.forEach(ingredient -> ingredient.method_8088(buf));
            buf.method_10793(recipe.output);
        }
    }
}
