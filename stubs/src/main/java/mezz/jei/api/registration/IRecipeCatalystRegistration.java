// Stand-in for JEI 15 (mezz.jei.api.registration.IRecipeCatalystRegistration).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_1935;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(class_1935 ingredient, RecipeType<?>... recipeTypes);
}
