// Stand-in for JEI 15 (mezz.jei.api.constants.RecipeTypes).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_3955;

/**
 * Holds only CRAFTING, while JEI's class defines constants for many more vanilla recipe types.
 */
public final class RecipeTypes {
    public static final RecipeType<class_3955> CRAFTING = RecipeType.create("minecraft", "crafting", class_3955.class);

    private RecipeTypes() {
    }
}
