/*
 * Lets JEI crafting recipes be transferred into the automatic assembler menu. JEI selects this
 * handler by the container class, menu type and crafting recipe type returned here. transferRecipe
 * rejects unsuitable recipes with a tooltip. Otherwise, only when JEI asks for the real transfer,
 * it sends the menu's field_7763 and the recipe's method_8114 through ModNetworking.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.menu.AutomaticAssemblerMenu;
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

public final class AssemblerRecipeTransferHandler
        implements IRecipeTransferHandler<AutomaticAssemblerMenu, class_3955> {
    private final IRecipeTransferHandlerHelper helper;

    public AssemblerRecipeTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends AutomaticAssemblerMenu> getContainerClass() {
        return AutomaticAssemblerMenu.class;
    }

    @Override
    public Optional<class_3917<AutomaticAssemblerMenu>> getMenuType() {
        return Optional.of(ModMenus.AUTOMATIC_ASSEMBLER.get());
    }

    @Override
    public RecipeType<class_3955> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public IRecipeTransferError transferRecipe(
            AutomaticAssemblerMenu menu,
            class_3955 recipe,
            IRecipeSlotsView recipeSlots,
            class_1657 player,
            boolean maxTransfer,
            boolean doTransfer) {
        // A recipe is rejected when method_8118 is true or method_8113(3, 3) is false, so only
        // recipes reporting they fit a three by three grid pass. The tooltip uses the
        // dynamic_recipe key.
        if (recipe.method_8118() || !recipe.method_8113(3, 3)) {
            return helper.createUserErrorWithTooltip(
                    class_2561.method_43471("gui.bquarry.automatic_assembler.dynamic_recipe"));
        }
        // doTransfer is false while JEI only checks whether a transfer is possible; returning null
        // in either case tells JEI there is no error, and nothing is sent during the check.
        if (doTransfer) {
            ModNetworking.sendAssemblerRecipe(menu.field_7763, recipe.method_8114());
        }
        return null;
    }
}
