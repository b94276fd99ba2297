/*
 * Wraps one crushing recipe view as an EMI recipe: one input slot, a filling arrow, one output
 * slot, and text lines for time and energy. Inputs and outputs are built once in the constructor
 * as one-element lists, and addWidgets reads them at index 0.
 */
package com.privadex.bquarry.compat.emi;

import com.privadex.bquarry.compat.recipeviewer.CrushingRecipeView;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class CrushingEmiRecipe implements EmiRecipe {
    private final CrushingRecipeView recipe;
    private final List<EmiIngredient> inputs;
    private final List<EmiStack> outputs;

    public CrushingEmiRecipe(CrushingRecipeView recipe) {
        this.recipe = recipe;
        this.inputs = List.of(EmiIngredient.of(recipe.input()));
        this.outputs = List.of(EmiStack.of(recipe.output()));
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return BQuarryEmiPlugin.CRUSHING;
    }

    @Override
    public class_2960 getId() {
        return recipe.id();
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return outputs;
    }

    @Override
    public int getDisplayWidth() {
        return 126;
    }

    @Override
    public int getDisplayHeight() {
        return 54;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        widgets.addSlot(inputs.get(0), 5, 17);
        // EMI takes the arrow duration in milliseconds and a game tick lasts 50 ms. So a
        // processingTime of 200 ticks fills the arrow over 10000 ms, ten seconds.
        widgets.addFillingArrow(49, 17, recipe.processingTime() * 50);
        // recipeContext marks this slot as the output of this recipe for EMI.
        widgets.addSlot(outputs.get(0), 103, 17).recipeContext(this);
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.time", recipe.processingTime()),
                3, 43, 0xFF8A8A8A, false);
        // The translated line receives the raw energy() value as its argument; the text of the key
        // decides wording and units.
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.energy", recipe.energy()),
                72, 43, 0xFF2DA8FF, false);
    }
}
