/*
 * Wraps one washing recipe view as an EMI recipe with two inputs, the item ingredient and the
 * fluid container, and up to three visible outputs. The output list holds the main output first,
 * then each secondary output in the view's order. addWidgets puts index 0 beside the arrow and
 * stacks indices 1 and 2 at the right edge.
 */
package com.privadex.bquarry.compat.emi;

import com.privadex.bquarry.compat.recipeviewer.WashingRecipeView;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class WashingEmiRecipe implements EmiRecipe {
    private final WashingRecipeView recipe;
    private final List<EmiIngredient> inputs;
    private final List<EmiStack> outputs;

    public WashingEmiRecipe(WashingRecipeView recipe) {
        this.recipe = recipe;
        this.inputs = List.of(EmiIngredient.of(recipe.input()), EmiStack.of(recipe.fluidContainer()));
        // Mutable because the number of secondary outputs is only known while copying them; an
        // empty secondaryOutputs leaves only the main output.
        this.outputs = new ArrayList<>();
        outputs.add(EmiStack.of(recipe.output()));
        recipe.secondaryOutputs().forEach(stack -> outputs.add(EmiStack.of(stack)));
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return BQuarryEmiPlugin.WASHING;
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
        return 156;
    }

    @Override
    public int getDisplayHeight() {
        return 68;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        widgets.addSlot(inputs.get(0), 4, 19);
        widgets.addSlot(inputs.get(1), 28, 19);
        // Same tick-to-millisecond conversion as the other machines: processingTime × 50.
        widgets.addFillingArrow(67, 19, recipe.processingTime() * 50);
        widgets.addSlot(outputs.get(0), 110, 19).recipeContext(this);
        // Secondary slots are added only as outputs exist: with one secondary output, only the
        // upper slot at y 8 appears. Entries past index 2 stay in getOutputs but get no slot.
        if (outputs.size() > 1) {
            widgets.addSlot(outputs.get(1), 135, 8).recipeContext(this);
        }
        if (outputs.size() > 2) {
            widgets.addSlot(outputs.get(2), 135, 32).recipeContext(this);
        }
        // Three text lines, with fluid on its own row and time and energy sharing the bottom row.
        // This is why the display is 68 tall rather than the 54 of the single-output recipes.
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.fluid", recipe.fluidAmountMb()),
                3, 47, 0xFF287DDA, false);
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.time", recipe.processingTime()),
                3, 58, 0xFF8A8A8A, false);
        widgets.addText(class_2561.method_43469(
                "gui.bquarry.recipe_viewer.energy", recipe.energy()),
                98, 58, 0xFF2DA8FF, false);
    }
}
