/*
 * Lets JEI's transfer button fill a digital crafting terminal from a shown crafting recipe. JEI
 * calls transferRecipe with doTransfer false to check and with it true to act, and both calls run
 * the same checks: recipes that method_8118 flags or that fail method_8113 for a 3 by 3 grid are
 * refused, as is a menu that reports no usable ingredients and nothing stored. Only on an actual
 * transfer is the recipe's method_8114 id sent through ModNetworking.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import com.privadex.bquarry.network.ModNetworking;
import com.privadex.bquarry.registry.ModMenus;

import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_3955;

public final class DigitalCraftingRecipeTransferHandler
        implements IRecipeTransferHandler<DigitalCraftingTerminalMenu, class_3955> {
    private final IRecipeTransferHandlerHelper helper;

    public DigitalCraftingRecipeTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends DigitalCraftingTerminalMenu> getContainerClass() {
        return DigitalCraftingTerminalMenu.class;
    }

    @Override
    public Optional<class_3917<DigitalCraftingTerminalMenu>> getMenuType() {
        return Optional.of(ModMenus.DIGITAL_CRAFTING_TERMINAL.get());
    }

    @Override
    public RecipeType<class_3955> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public IRecipeTransferError transferRecipe(DigitalCraftingTerminalMenu menu, class_3955 recipe,
            IRecipeSlotsView recipeSlots, class_1657 player, boolean maxTransfer, boolean doTransfer) {
        if (recipe.method_8118() || !recipe.method_8113(3, 3)) {
            return helper.createUserErrorWithTooltip(
                    class_2561.method_43471("gui.bquarry.digital_crafting.dynamic_recipe"));
        }
        // Both counts must be zero to refuse; a terminal holding any items at all passes even when
        // countAvailableIngredients finds none of this recipe's inputs.
        if (menu.countAvailableIngredients(recipe) == 0 && menu.getStoredItems() == 0L) {
            return helper.createUserErrorWithTooltip(
                    class_2561.method_43471("gui.bquarry.digital_crafting.no_ingredients"));
        }

        if (doTransfer) {
            ModNetworking.sendDigitalCraftingRecipe(menu.field_7763, recipe.method_8114());
        }
        // A null result tells JEI the transfer is allowed, for the check pass and the real one
        // alike.
        return null;
    }
}
