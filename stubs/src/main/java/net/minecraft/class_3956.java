// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3956, RecipeType).
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    class_3956<class_3955> field_17545 = register("crafting");
    class_3956<class_3861> field_17546 = register("smelting");

    static <T extends class_1860<?>> class_3956<T> register(String id) {
        return class_2378.register(class_7923.RECIPE_TYPE, new class_2960("minecraft", id), new class_3956<T>() {
            @Override
            public String toString() {
                return id;
            }
        });
    }
}
