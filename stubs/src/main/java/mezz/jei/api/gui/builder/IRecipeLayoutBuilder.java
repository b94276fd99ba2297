// Stand-in for JEI 15 (mezz.jei.api.gui.builder.IRecipeLayoutBuilder).
package mezz.jei.api.gui.builder;

/**
 * JEI's builder also has addSlot taking a role.
 */
public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addInputSlot(int x, int y);

    IRecipeSlotBuilder addOutputSlot(int x, int y);
}
