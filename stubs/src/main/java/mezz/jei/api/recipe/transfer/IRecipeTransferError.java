// Stand-in for JEI 15 (mezz.jei.api.recipe.transfer.IRecipeTransferError).
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();

    enum Type {
        INTERNAL(false), USER_FACING(false), COSMETIC(true);

        public final boolean allowsTransfer;

        Type(boolean allowsTransfer) {
            this.allowsTransfer = allowsTransfer;
        }
    }
}
