/*
 * Registers a JEI category for washing recipes, which take an item plus a fluid container and give
 * a main output and up to two secondary outputs shown in a column on the right. The taller canvas
 * leaves room for three text items: the fluid amount on one row, then time and energy on the row
 * below. Icon and arrow drawables are created once from JEI's helper and reused on every draw, and
 * getRegistryName returns the view's id.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.compat.recipeviewer.WashingRecipeView;
import com.privadex.bquarry.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class WashingJeiCategory implements IRecipeCategory<WashingRecipeView> {
    public static final RecipeType<WashingRecipeView> TYPE = RecipeType.create("bquarry", "washing",
            WashingRecipeView.class);

    /**
     * Larger than the 132 by 54 crushing and pressing layouts to fit the secondary output column
     * and the extra text row.
     */
    private static final int WIDTH = 160;
    private static final int HEIGHT = 68;

    private final IDrawable icon;
    private final IDrawable arrow;

    public WashingJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(ModItems.INDUSTRIAL_WASHER.get().method_7854());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<WashingRecipeView> getRecipeType() {
        return TYPE;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("jei.category.bquarry.washing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, WashingRecipeView recipe, IFocusGroup focuses) {
        builder.addInputSlot(5, 20).setStandardSlotBackground().addIngredients(recipe.input());
        // The fluid container takes a second input slot 24 pixels right of the item input, so it
        // is listed as an input ingredient of the recipe.
        builder.addInputSlot(29, 20).setStandardSlotBackground().addItemStack(recipe.fluidContainer());
        builder.addOutputSlot(111, 20).setOutputSlotBackground().addItemStack(recipe.output());

        // Secondary outputs fill at most two slots stacked at y 9 and y 33: an empty list adds
        // none, a one-entry list only the top slot, and entries past the second are not shown.
        if (!recipe.secondaryOutputs().isEmpty()) {
            builder.addOutputSlot(136, 9).setOutputSlotBackground().addItemStack(recipe.secondaryOutputs().get(0));
        }
        if (recipe.secondaryOutputs().size() > 1) {
            builder.addOutputSlot(136, 33).setOutputSlotBackground().addItemStack(recipe.secondaryOutputs().get(1));
        }
    }

    @Override
    public void draw(WashingRecipeView recipe, IRecipeSlotsView recipeSlotsView, class_332 graphics,
            double mouseX, double mouseY) {
        arrow.draw(graphics, 68, 19);
        var font = class_310.method_1551().field_1772;
        class_2561 fluid = class_2561.method_43469("gui.bquarry.recipe_viewer.fluid", recipe.fluidAmountMb());
        class_2561 energy = class_2561.method_43469("gui.bquarry.recipe_viewer.energy", recipe.energy());
        class_2561 time = class_2561.method_43469("gui.bquarry.recipe_viewer.time", recipe.processingTime());
        graphics.method_51439(font, fluid, 4, 47, 0xFF287DDA, false);
        graphics.method_51439(font, time, 4, 58, 0xFF8A8A8A, false);
        // Time and energy share the bottom row at y 58, below the fluid line at 47; with WIDTH 160
        // and a 44 pixel text, energy starts at 160 - 4 - 44 = 112.
        graphics.method_51439(font, energy, WIDTH - 4 - font.method_27525(energy), 58, 0xFF2DA8FF, false);
    }

    @Override
    public class_2960 getRegistryName(WashingRecipeView recipe) {
        return recipe.id();
    }
}
