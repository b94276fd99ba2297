/*
 * Turns the crushing recipes into recipe-viewer entries. An ordinary recipe gives one entry with
 * its stated result. A recipe that copies its input is expanded into one entry per matching
 * ingredient stack, each showing that same item returned at the recipe's result count.
 */
package com.privadex.bquarry.compat.recipeviewer;

import com.privadex.bquarry.recipe.CrushingRecipe;
import com.privadex.bquarry.registry.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

public record CrushingRecipeView(class_2960 id, class_1856 input, class_1799 output, int processingTime, int energy) {
    public static List<CrushingRecipeView> collect(class_1863 recipeManager, class_5455 registryAccess) {
        List<CrushingRecipeView> views = new ArrayList<>();
        for (CrushingRecipe recipe : recipeManager.method_30027(ModRecipes.CRUSHING_TYPE.get())) {
            // Copy-input recipes are not read from the recipe's result but expanded per ingredient
            // option, since their output depends on which item goes in.
            if (recipe.copiesInput()) {
                addCopyInputViews(views, recipe);
            } else {
                class_1799 output = recipe.method_8110(registryAccess);
                // A recipe whose result is empty is left out of the list.
                if (!output.method_7960()) {
                    views.add(new CrushingRecipeView(recipe.method_8114(), recipe.getIngredient(), output, recipe.getProcessingTime(), recipe.getEnergy()));
                }
            }
        }
        return views;
    }

    private static void addCopyInputViews(List<CrushingRecipeView> views, CrushingRecipe recipe) {
        for (class_1799 option : recipe.getIngredient().method_8105()) {
            if (option.method_7960()) {
                continue;
            }
            // Working on copies leaves the ingredient's option stacks untouched. The input is
            // shown as a single item and the output as the same item at the result count, so a
            // result count of 2 turns one item X into two X.
            class_1799 input = option.method_7972();
            input.method_7939(1);
            class_1799 output = option.method_7972();
            output.method_7939(recipe.getResultCount());
            // Appending the item's registry id keeps each expanded entry distinct: recipe
            // bquarry:crush_any with minecraft:stone gives bquarry:crush_any/copy/minecraft/stone.
            class_2960 itemId = class_7923.field_41178.method_10221(option.method_7909());
            class_2960 viewId = new class_2960(
                recipe.method_8114().method_12836(),
                recipe.method_8114().method_12832() + "/copy/" + itemId.method_12836() + "/" + itemId.method_12832()
            );
            views.add(new CrushingRecipeView(
                viewId,
                class_1856.method_8101(input),
                output,
                recipe.getProcessingTime(),
                recipe.getEnergy()
            ));
        }
    }
}
