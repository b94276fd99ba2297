/*
 * Registers a JEI category that lays out crushing recipes as one input slot, an arrow and one
 * output slot, with processing time and energy printed underneath. The icon and arrow drawables
 * are made once in the constructor from the helper JEI passes in and reused on every draw. TYPE
 * ties CrushingRecipeView objects to this category, and getRegistryName hands JEI the view's own
 * id.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.compat.recipeviewer.CrushingRecipeView;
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

public final class CrushingJeiCategory implements IRecipeCategory<CrushingRecipeView> {
    public static final RecipeType<CrushingRecipeView> TYPE = RecipeType.create("bquarry", "crushing",
            CrushingRecipeView.class);

    /**
     * Fixed canvas size in pixels; draw uses WIDTH to right-align the energy text, so a width
     * change moves that text with it.
     */
    private static final int WIDTH = 132;
    private static final int HEIGHT = 54;

    private final IDrawable icon;
    private final IDrawable arrow;

    public CrushingJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(ModItems.ELECTRIC_CRUSHER.get().method_7854());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<CrushingRecipeView> getRecipeType() {
        return TYPE;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("jei.category.bquarry.crushing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, CrushingRecipeView recipe, IFocusGroup focuses) {
        // Input on the left and output near the right edge, both at y 19, so they line up with the
        // arrow drawn at y 18.
        builder.addInputSlot(6, 19).setStandardSlotBackground().addIngredients(recipe.input());
        builder.addOutputSlot(110, 19).setOutputSlotBackground().addItemStack(recipe.output());
    }

    @Override
    public void draw(CrushingRecipeView recipe, IRecipeSlotsView recipeSlotsView, class_332 graphics,
            double mouseX, double mouseY) {
        arrow.draw(graphics, 53, 18);
        var font = class_310.method_1551().field_1772;
        class_2561 time = class_2561.method_43469("gui.bquarry.recipe_viewer.time", recipe.processingTime());
        class_2561 energy = class_2561.method_43469("gui.bquarry.recipe_viewer.energy", recipe.energy());
        graphics.method_51439(font, time, 4, 42, 0xFF8A8A8A, false);
        // Right-aligns the energy text: with WIDTH 132 and a text measured by method_27525 at 40
        // pixels, x is 132 - 4 - 40 = 88, leaving a 4 pixel margin that mirrors the time text's x
        // of 4.
        graphics.method_51439(font, energy, WIDTH - 4 - font.method_27525(energy), 42, 0xFF2DA8FF, false);
    }

    @Override
    public class_2960 getRegistryName(CrushingRecipeView recipe) {
        return recipe.id();
    }
}
