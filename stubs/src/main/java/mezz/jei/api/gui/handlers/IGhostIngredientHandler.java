// Stand-in for JEI 15 (mezz.jei.api.gui.handlers.IGhostIngredientHandler).
package mezz.jei.api.gui.handlers;

import java.util.List;
import java.util.function.Consumer;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.class_437;
import net.minecraft.class_768;

public interface IGhostIngredientHandler<T extends class_437> {
    <I> List<Target<I>> getTargetsTyped(T gui, ITypedIngredient<I> ingredient, boolean doStart);

    void onComplete();

    interface Target<I> extends Consumer<I> {
        class_768 getArea();
    }
}
