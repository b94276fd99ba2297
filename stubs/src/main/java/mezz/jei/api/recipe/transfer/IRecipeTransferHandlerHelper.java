// Stand-in for JEI 15 (mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper).
package mezz.jei.api.recipe.transfer;

import net.minecraft.class_2561;

public interface IRecipeTransferHandlerHelper {
    IRecipeTransferError createUserErrorWithTooltip(class_2561 tooltipMessage);
}
