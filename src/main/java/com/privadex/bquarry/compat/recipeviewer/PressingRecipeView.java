/*
 * Lists the pressing recipes as recipe-viewer entries, copying ingredient, result, input count,
 * time and energy straight from each recipe and dropping any whose result is empty.
 */
package com.privadex.bquarry.compat.recipeviewer;

import com.privadex.bquarry.registry.ModRecipes;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_5455;

public record PressingRecipeView(class_2960 id, class_1856 input, class_1799 output, int inputCount, int processingTime, int energy) {
    public static List<PressingRecipeView> collect(class_1863 recipeManager, class_5455 registryAccess) {
        // Each view is built before filtering, so every recipe's result is computed once and empty
        // ones are removed afterwards; the returned list is unmodifiable.
        return recipeManager.method_30027(ModRecipes.PRESSING_TYPE.get()).stream()
            .map(recipe -> new PressingRecipeView(
                recipe.method_8114(),
                recipe.getIngredient(),
                recipe.method_8110(registryAccess),
                recipe.getInputCount(),
                recipe.getProcessingTime(),
                recipe.getEnergy()
            ))
            .filter(view -> !view.output().method_7960())
            .toList();
    }
}
