// Stand-in for JEI 15 (mezz.jei.api.gui.builder.IRecipeSlotBuilder).
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder addItemStack(class_1799 itemStack);

    IRecipeSlotBuilder addItemStacks(List<class_1799> itemStacks);

    IRecipeSlotBuilder addIngredients(class_1856 ingredient);
}
