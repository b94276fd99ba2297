// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3861, SmeltingRecipe).
package net.minecraft;

import com.google.gson.JsonObject;

public class class_3861 extends class_1874 {
    public class_3861(class_2960 id, String group, class_1856 input, class_1799 output, float experience, int cookTime) {
        super(id, group, input, output, experience, cookTime);
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.SMELTING;
    }

    @Override
    public class_3956<?> method_17716() {
        return class_3956.field_17546;
    }

    public static class Serializer implements class_1865<class_3861> {
        @Override
        public class_3861 method_8121(class_2960 id, JsonObject json) {
            // The "category" key is never read here, while the game's cooking serializer reads it
            // and falls back to misc.
            String group = json.has("group") ? class_3518.method_15265(json, "group") : "";
            class_1856 input = class_1856.method_52177(json.get("ingredient"));
            String result = class_3518.method_15265(json, "result");
            class_1792 item = class_7923.field_41178.method_17966(class_2960.method_12829(result))
                    .orElseThrow(() -> new IllegalStateException("Item: " + result + " does not exist"));
            float experience = class_3518.method_15277(json, "experience", 0.0F);
            int cookTime = class_3518.method_15282(json, "cookingtime", 200);
            return new class_3861(id, group, input, new class_1799(item), experience, cookTime);
        }

        @Override
        public class_3861 method_8122(class_2960 id, class_2540 buf) {
            String group = buf.method_10800(32767);
            class_1856 input = class_1856.method_8086(buf);
            class_1799 output = buf.method_10819();
            float experience = buf.readFloat();
            int cookTime = buf.method_10816();
            return new class_3861(id, group, input, output, experience, cookTime);
        }

        @Override
        public void method_8124(class_2540 buf, class_3861 recipe) {
            // Nor is a category written to or read from the buffer here, as the game's serializer
            // does.
            buf.method_10788(recipe.group, 32767);
            recipe.input.method_8088(buf);
            buf.method_10793(recipe.output);
            buf.writeFloat(recipe.experience);
            buf.method_10804(recipe.cookTime);
        }
    }
}
