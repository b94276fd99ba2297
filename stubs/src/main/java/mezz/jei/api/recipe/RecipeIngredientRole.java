// Stand-in for JEI 15 (mezz.jei.api.recipe.RecipeIngredientRole).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
