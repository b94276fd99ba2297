/*
 * Wraps one pressing recipe view as an EMI recipe: one counted input slot, a filling arrow, one
 * output slot, and text lines for time and energy. Inputs and outputs are built once in the
 * constructor as one-element lists, and addWidgets reads them at index 0.
 */
package com.privadex.bquarry.compat.emi;

import com.privadex.bquarry.compat.recipeviewer.PressingRecipeView;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class PressingEmiRecipe implements EmiRecipe {
    private final PressingRecipeView recipe;
    private final List<EmiIngredient> inputs;
    private final List<EmiStack> outputs;

    public PressingEmiRecipe(PressingRecipeView recipe) {
        this.recipe = recipe;
        // The count is carried into the ingredient, so an inputCount of 4 shows the input as a
        // stack of four rather than a single item.
        this.inputs = List.of(EmiIngredient.of(recipe.input(), recipe.inputCount()));
        this.outputs = List.of(EmiStack.of(recipe.output()));
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return BQuarryEmiPlugin.PRESSING;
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
        // Ticks to milliseconds at 50 ms per tick; for example, 100 ticks gives a 5000 ms fill.
        widgets.addFillingArrow(49, 17, recipe.processingTime() * 50);
        widgets.addSlot(outputs.get(0), 103, 17).recipeContext(this);
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.time", recipe.processingTime()),
                3, 43, 0xFF8A8A8A, false);
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.energy", recipe.energy()),
                72, 43, 0xFF2DA8FF, false);
    }
}
