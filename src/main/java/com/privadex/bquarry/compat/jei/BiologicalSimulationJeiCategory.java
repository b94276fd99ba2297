/*
 * Describes how JEI lays out one biological simulation recipe view: capsule and nutrient input
 * slots on the left, a recipe arrow, and one output slot holding the view's outputs. setRecipe
 * places the slots, draw paints the arrow and two labels over them, and getRegistryName returns
 * the view's id.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;
import com.privadex.bquarry.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class BiologicalSimulationJeiCategory implements IRecipeCategory<BiologicalSimulationRecipeView> {
public static final RecipeType<BiologicalSimulationRecipeView> TYPE = RecipeType.create(
"bquarry", "biological_simulation", BiologicalSimulationRecipeView.class);
private static final int WIDTH = 154;
private static final int HEIGHT = 62;

private final IDrawable icon;
private final IDrawable arrow;

public BiologicalSimulationJeiCategory(IGuiHelper guiHelper) {
// The simulator's item stack is the icon; the plugin also registers this item as the category's
// catalyst.
this.icon = guiHelper.createDrawableItemStack(ModItems.BIOLOGICAL_SIMULATOR.get().method_7854());
this.arrow = guiHelper.getRecipeArrow();
}

@Override
public RecipeType<BiologicalSimulationRecipeView> getRecipeType() {
return TYPE;
}

@Override
public class_2561 getTitle() {
return class_2561.method_43471("jei.category.bquarry.biological_simulation");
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
public void setRecipe(
IRecipeLayoutBuilder builder,
BiologicalSimulationRecipeView recipe,
IFocusGroup focuses) {
builder.addInputSlot(8, 20)
.setStandardSlotBackground()
.addItemStack(recipe.capsule());
builder.addInputSlot(38, 20)
.setStandardSlotBackground()
.addItemStack(recipe.nutrient());
// All outputs go into one slot, so JEI cycles through them rather than showing one slot per drop.
builder.addOutputSlot(128, 20)
.setOutputSlotBackground()
.addItemStacks(recipe.outputs());
}

@Override
public void draw(
BiologicalSimulationRecipeView recipe,
IRecipeSlotsView recipeSlotsView,
class_332 graphics,
double mouseX,
double mouseY) {
arrow.draw(graphics, 83, 19);
class_327 font = class_310.method_1551().field_1772;
// method_5898 looks the entity type up by the id string. When that finds nothing, the raw id text
// is shown, so an unknown creature still gets a label.
class_2561 creature = class_1299.method_5898(recipe.entityId().toString())
.map(class_1299::method_5897)
.orElse(class_2561.method_43470(recipe.entityId().toString()));
class_2561 possibleDrops = class_2561.method_43471(
"gui.bquarry.recipe_viewer.possible_drops");
graphics.method_51439(font, creature, 4, 2, 0xFF49D477, false);
// Right-aligned with a 4-pixel margin: a label 80 pixels wide starts at x = 154 - 4 - 80 = 70.
graphics.method_51439(
font,
possibleDrops,
WIDTH - 4 - font.method_27525(possibleDrops),
46,
0xFFA8B0B5,
false);
}

@Override
public class_2960 getRegistryName(BiologicalSimulationRecipeView recipe) {
return recipe.id();
}
}
