// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1732, RecipeUnlocker).
package net.minecraft;

public interface class_1732 {
    /**
     * The stand-in has no recipe book and the limited-crafting game rule is off (its default), so every
     * recipe may be crafted.
     */
    default boolean method_7665(class_1937 world, class_3222 player, class_1860<?> recipe) {
        return true;
    }
}
