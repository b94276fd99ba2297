// Stand-in for JEI 15 (mezz.jei.api.gui.ingredient.IRecipeSlotsView).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
