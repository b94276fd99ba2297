// Stand-in for JEI 15 (mezz.jei.api.recipe.IFocusGroup).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
