// Stand-in for EMI (dev.emi.emi.api.widget.SlotWidget).
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
    private final EmiIngredient stack;
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        super(x, y);
        this.stack = stack;
    }

    /** Marks the slot as showing this recipe's result (an output slot). */
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public EmiRecipe getRecipe() {
        return recipe;
    }
}
