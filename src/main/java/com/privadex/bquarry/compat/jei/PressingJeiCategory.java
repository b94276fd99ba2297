/*
 * Registers a JEI category for pressing recipes: one input slot showing every stack the input
 * accepts at the required count, an arrow, one output slot, and time and energy text below. Icon
 * and arrow drawables are built once from JEI's helper in the constructor and reused on every
 * draw. TYPE binds PressingRecipeView to this category, and getRegistryName reuses the view's id.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.compat.recipeviewer.PressingRecipeView;
import com.privadex.bquarry.registry.ModItems;

import java.util.Arrays;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class PressingJeiCategory implements IRecipeCategory<PressingRecipeView> {
    public static final RecipeType<PressingRecipeView> TYPE = RecipeType.create("bquarry", "pressing",
            PressingRecipeView.class);

    /**
     * Pixel size of the category; draw right-aligns the energy text against WIDTH.
     */
    private static final int WIDTH = 132;
    private static final int HEIGHT = 54;

    private final IDrawable icon;
    private final IDrawable arrow;

    public PressingJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(ModItems.INDUSTRIAL_PRESS.get().method_7854());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<PressingRecipeView> getRecipeType() {
        return TYPE;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("jei.category.bquarry.pressing");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PressingRecipeView recipe, IFocusGroup focuses) {
        // Each stack that method_8105 lists for recipe.input() becomes a method_7972 result with
        // its count set to inputCount, so a recipe needing 4 items shows every accepted item as a
        // stack of 4 and the slot cycles through them.
        builder.addInputSlot(6, 19).setStandardSlotBackground()
                .addItemStacks(Arrays.stream(recipe.input().method_8105())
                        .map(stack -> {
                            class_1799 counted = stack.method_7972();
                            counted.method_7939(recipe.inputCount());
                            return counted;
                        })
                        .toList());
        builder.addOutputSlot(110, 19).setOutputSlotBackground().addItemStack(recipe.output());
    }

    @Override
    public void draw(PressingRecipeView recipe, IRecipeSlotsView recipeSlotsView, class_332 graphics,
            double mouseX, double mouseY) {
        // The arrow at x 53 sits between the input slot at x 6 and the output slot at x 110, one
        // pixel above their y of 19.
        arrow.draw(graphics, 53, 18);
        var font = class_310.method_1551().field_1772;
        class_2561 time = class_2561.method_43469("gui.bquarry.recipe_viewer.time", recipe.processingTime());
        class_2561 energy = class_2561.method_43469("gui.bquarry.recipe_viewer.energy", recipe.energy());
        graphics.method_51439(font, time, 4, 42, 0xFF8A8A8A, false);
        // Energy text ends 4 pixels from the right edge: a 50 pixel wide text gives x = 132 - 4 -
        // 50 = 78.
        graphics.method_51439(font, energy, WIDTH - 4 - font.method_27525(energy), 42, 0xFF2DA8FF, false);
    }

    @Override
    public class_2960 getRegistryName(PressingRecipeView recipe) {
        return recipe.id();
    }
}
