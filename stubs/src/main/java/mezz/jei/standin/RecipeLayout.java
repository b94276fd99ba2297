// Stand-in for JEI 15 (the recipe layout JEI builds from a category; records the slots laid out).
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.class_1799;
import net.minecraft.class_1856;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    public enum Background { NONE, STANDARD, OUTPUT }

    private final List<Slot> slots = new ArrayList<>();

    public List<Slot> slots() {
        return slots;
    }

    public List<Slot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(slot -> slot.role == role).toList();
    }

    @Override
    public IRecipeSlotBuilder addInputSlot(int x, int y) {
        return addSlot(RecipeIngredientRole.INPUT, x, y);
    }

    @Override
    public IRecipeSlotBuilder addOutputSlot(int x, int y) {
        return addSlot(RecipeIngredientRole.OUTPUT, x, y);
    }

    private Slot addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        private Background background = Background.NONE;
        private final List<class_1799> ingredients = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public Background background() {
            return background;
        }

        public List<class_1799> ingredients() {
            return ingredients;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = Background.STANDARD;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = Background.OUTPUT;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(class_1799 itemStack) {
            ingredients.add(itemStack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<class_1799> itemStacks) {
            ingredients.addAll(itemStacks);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(class_1856 ingredient) {
            return addItemStacks(Arrays.asList(ingredient.method_8105()));
        }

        @Override
        public String toString() {
            return role + "@" + x + "," + y + " " + ingredients;
        }
    }
}
