// Stand-in for JEI 15 (mezz.jei.api.ingredients.ITypedIngredient).
package mezz.jei.api.ingredients;

import java.util.Optional;

import net.minecraft.class_1799;

public interface ITypedIngredient<T> {
    T getIngredient();

    default Optional<class_1799> getItemStack() {
        return getIngredient() instanceof class_1799 stack ? Optional.of(stack) : Optional.empty();
    }
}
