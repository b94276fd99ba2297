// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1865, RecipeSerializer).
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_1865<T extends class_1860<?>> {
    /**
     * Only four serializers are registered, unlike Minecraft, so a recipe of any other type, such
     * as stonecutting, fails in class_1863.deserialize.
     */
    class_1865<class_1869> SHAPED = register("crafting_shaped", new class_1869.Serializer());
    class_1865<class_1867> SHAPELESS = register("crafting_shapeless", new class_1867.Serializer());
    class_1865<class_1852.RepairItem> REPAIR_ITEM = register("crafting_special_repairitem", new class_1852.Serializer<>(class_1852.RepairItem::new));
    class_1865<class_3861> SMELTING = register("smelting", new class_3861.Serializer());

    T method_8121(class_2960 id, JsonObject json);

    T method_8122(class_2960 id, class_2540 buf);

    void method_8124(class_2540 buf, T recipe);

    private static <S extends class_1865<T>, T extends class_1860<?>> S register(String id, S serializer) {
        return class_2378.register(class_7923.RECIPE_SERIALIZER, new class_2960("minecraft", id), serializer);
    }
}
