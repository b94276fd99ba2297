/*
 * Registers three machine recipe categories with EMI and fills them from the shared recipe-view
 * collectors. Each static category pairs an id in the bquarry namespace with the machine item as
 * its icon. The recipe wrappers in this package return these categories from getCategory, so each
 * wrapped recipe lands under its machine. register adds the categories and workstations first, and
 * wraps every collected view only when a level is present.
 */
package com.privadex.bquarry.compat.emi;

import com.privadex.bquarry.compat.recipeviewer.CrushingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.PressingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.WashingRecipeView;
import com.privadex.bquarry.registry.ModItems;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

@EmiEntrypoint
public final class BQuarryEmiPlugin implements EmiPlugin {
    /**
     * Shared with CrushingEmiRecipe.getCategory; the same item serves as the icon here and as the
     * workstation in register.
     */
    public static final EmiRecipeCategory CRUSHING = new EmiRecipeCategory(
            new class_2960("bquarry", "crushing"),
            EmiStack.of(ModItems.ELECTRIC_CRUSHER.get()));
    public static final EmiRecipeCategory WASHING = new EmiRecipeCategory(
            new class_2960("bquarry", "washing"),
            EmiStack.of(ModItems.INDUSTRIAL_WASHER.get()));
    public static final EmiRecipeCategory PRESSING = new EmiRecipeCategory(
            new class_2960("bquarry", "pressing"),
            EmiStack.of(ModItems.INDUSTRIAL_PRESS.get()));

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(CRUSHING);
        registry.addWorkstation(CRUSHING, EmiStack.of(ModItems.ELECTRIC_CRUSHER.get()));
        registry.addCategory(WASHING);
        registry.addWorkstation(WASHING, EmiStack.of(ModItems.INDUSTRIAL_WASHER.get()));
        registry.addCategory(PRESSING);
        registry.addWorkstation(PRESSING, EmiStack.of(ModItems.INDUSTRIAL_PRESS.get()));
        // Categories and workstations are already added above, so with no level EMI still lists
        // the three categories, just without recipes. The collectors need the level's method_30349
        // data, so recipe collection is skipped.
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) {
            return;
        }
        CrushingRecipeView.collect(registry.getRecipeManager(), level.method_30349())
                .forEach(recipe -> registry.addRecipe(new CrushingEmiRecipe(recipe)));
        WashingRecipeView.collect(registry.getRecipeManager(), level.method_30349())
                .forEach(recipe -> registry.addRecipe(new WashingEmiRecipe(recipe)));
        PressingRecipeView.collect(registry.getRecipeManager(), level.method_30349())
                .forEach(recipe -> registry.addRecipe(new PressingEmiRecipe(recipe)));
    }
}
