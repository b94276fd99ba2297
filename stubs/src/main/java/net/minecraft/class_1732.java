// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1732, RecipeUnlocker).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1732 {
    void setLastRecipe(@Nullable class_1860<?> recipe);

    @Nullable
    class_1860<?> getLastRecipe();

    /**
     * The stand-in has no recipe book and the limited-crafting game rule is off (its default), so every
     * recipe may be crafted; it becomes the last recipe.
     */
    default boolean method_7665(class_1937 world, class_3222 player, class_1860<?> recipe) {
        setLastRecipe(recipe);
        return true;
    }
}
