/*
 * Builds recipe-viewer entries for washing recipes. Each entry pairs the recipe's input and main
 * result with a stack representing its fluid, the fluid amount in millibuckets and the secondary
 * outputs. A recipe is skipped when either its result or its fluid stack is empty.
 */
package com.privadex.bquarry.compat.recipeviewer;

import com.privadex.bquarry.recipe.WashingRecipe;
import com.privadex.bquarry.registry.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_5455;

public record WashingRecipeView(
    class_2960 id,
    class_1856 input,
    class_1799 fluidContainer,
    int fluidAmountMb,
    class_1799 output,
    List<class_1799> secondaryOutputs,
    int processingTime,
    int energy
) {
    public static List<WashingRecipeView> collect(class_1863 recipeManager, class_5455 registryAccess) {
        List<WashingRecipeView> views = new ArrayList<>();
        for (WashingRecipe recipe : recipeManager.method_30027(ModRecipes.WASHING_TYPE.get())) {
            class_1799 output = recipe.method_8110(registryAccess);
            // The fluid is displayed through the default stack of its bucket item; if that stack
            // is empty the recipe has nothing to show for its fluid and is skipped below.
            class_1799 fluidContainer = recipe.getFluid().method_15774().method_7854();
            if (output.method_7960() || fluidContainer.method_7960()) {
                continue;
            }
            // Each secondary output is shown through its maximum stack, so the viewer displays the
            // largest count it can produce.
            List<class_1799> secondaryOutputs = recipe.getSecondaryOutputs().stream()
                .map(WashingRecipe.SecondaryOutput::maximumStack)
                .toList();
            views.add(new WashingRecipeView(
                recipe.method_8114(),
                recipe.getIngredient(),
                fluidContainer,
                recipe.getFluidAmountMb(),
                output,
                secondaryOutputs,
                recipe.getProcessingTime(),
                recipe.getEnergy()
            ));
        }
        return views;
    }
}
