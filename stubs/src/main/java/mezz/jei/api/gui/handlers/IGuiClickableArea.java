// Stand-in for JEI 15 (mezz.jei.api.gui.handlers.IGuiClickableArea).
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_768;

public interface IGuiClickableArea {
    class_768 getArea();

    /** Stand-in only: the recipe types a click on this area shows. */
    List<RecipeType<?>> recipeTypes();

    /**
     * JEI's basic area shows these types when clicked, but here createBasic only stores them for
     * recipeTypes().
     */
    static IGuiClickableArea createBasic(int xPos, int yPos, int width, int height, RecipeType<?>... recipeTypes) {
        class_768 area = new class_768(xPos, yPos, width, height);
        List<RecipeType<?>> types = List.of(recipeTypes);
        return new IGuiClickableArea() {
            @Override
            public class_768 getArea() {
                return area;
            }

            @Override
            public List<RecipeType<?>> recipeTypes() {
                return types;
            }
        };
    }
}
