/*
 * Starts the JEI and EMI hosts against a shared TestGame and checks that each viewer lists the
 * recipe manager's washing, pressing and crushing recipes with the expected counts. JEI is checked
 * for catalysts, category titles, slot layouts, the texts a drawn recipe writes and the click area
 * on the industrial press screen. EMI is checked for category order, workstations, per-category
 * counts and the widget list of single recipes.
 */
package com.privadex.bquarry.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.compat.emi.BQuarryEmiPlugin;
import com.privadex.bquarry.compat.jei.CrushingJeiCategory;
import com.privadex.bquarry.compat.jei.PressingJeiCategory;
import com.privadex.bquarry.compat.jei.WashingJeiCategory;
import com.privadex.bquarry.compat.recipeviewer.CrushingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.PressingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.WashingRecipeView;
import com.privadex.bquarry.registry.ModRecipes;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.FillingArrowWidget;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.standin.EmiHost;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.standin.JeiHost;
import mezz.jei.standin.RecipeLayout;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.junit.jupiter.api.Test;

/** The JEI and EMI plug-ins, started by their hosts from the loader's entrypoints. */
class RecipeViewersTest {
    private final TestGame game = new TestGame();

    @Test
    void jeiShowsTheRecipeManagersRecipesWithCatalystsLayoutsAndClickAreas() {
        JeiHost jei = JeiHost.fromEntrypoints().start();
        var manager = game.server.getRecipeManager();
        assertEquals(3, manager.method_30027(ModRecipes.WASHING_TYPE.get()).size());
        // JEI must list the same washing recipes as the recipe manager, in the same order, matched
        // by id.
        assertEquals(manager.method_30027(ModRecipes.WASHING_TYPE.get()).stream().map(r -> r.method_8114()).toList(),
                jei.recipes(WashingJeiCategory.TYPE).stream().map(WashingRecipeView::id).toList());
        assertEquals(6, jei.recipes(PressingJeiCategory.TYPE).size());
        // three raw ores plus the test pack's copy_input recipe, one view per item of its tag
        List<CrushingRecipeView> crushing = jei.recipes(CrushingJeiCategory.TYPE);
        assertEquals(5, crushing.size());
        // The expanded view for diamond carries an id ending in the item's namespace and path, and
        // its output is 3 diamonds.
        assertTrue(crushing.stream().anyMatch(view -> view.id().equals(new class_2960("bquarry_test", "duplicate/copy/minecraft/diamond"))
                && class_1799.method_7973(view.output(), TestGame.stack("minecraft:diamond", 3))));
        // The industrial press is the first catalyst JEI lists for pressing.
        assertEquals(TestGame.item("industrial_press"), jei.catalysts(PressingJeiCategory.TYPE).get(0).method_7909());
        assertEquals("Washing", jei.category(WashingJeiCategory.TYPE).getTitle().getString());

        PressingRecipeView gear = jei.recipes(PressingJeiCategory.TYPE).stream()
                .filter(view -> view.id().method_12832().equals("pressing_iron_gear")).findFirst().orElseThrow();
        // layout() fills the slots without drawing; the iron gear recipe takes 4 plates in its
        // first input slot and gives 1 gear in its first output slot.
        RecipeLayout layout = jei.layout(PressingJeiCategory.TYPE, gear);
        assertTrue(class_1799.method_7973(TestGame.stack("iron_plate", 4), layout.slots(RecipeIngredientRole.INPUT).get(0).ingredients().get(0)));
        assertTrue(class_1799.method_7973(TestGame.stack("iron_gear", 1), layout.slots(RecipeIngredientRole.OUTPUT).get(0).ingredients().get(0)));

        WashingRecipeView washing = jei.recipes(WashingJeiCategory.TYPE).get(0);
        // A 160 by 68 canvas that records the strings drawn on it, read back through getTexts.
        class_332 graphics = new class_332(160, 68);
        layout = jei.draw(WashingJeiCategory.TYPE, washing, graphics, 0, 0);
        List<RecipeLayout.Slot> inputs = layout.slots(RecipeIngredientRole.INPUT), outputs = layout.slots(RecipeIngredientRole.OUTPUT);
        // The second input slot shows the washing fluid as a water bucket.
        assertEquals(TestGame.item("minecraft:water_bucket"), inputs.get(1).ingredients().get(0).method_7909());
        assertEquals(2, outputs.size(), "main output and the one secondary");
        assertEquals(2, outputs.get(1).ingredients().get(0).method_7947(), "the secondary at its maximum count");
        // Fluid amount, processing time and energy, in that order, are the only texts drawn for
        // the first washing recipe.
        assertEquals(List.of("250 mB", "160 ticks", "12000 FE"), graphics.getTexts());

        // Opens the screen of a placed industrial press through ProcessingMachinesTest's helpers;
        // the point 60,30 is a click area leading to the pressing category.
        class_465<?> screen = ProcessingMachinesTest.open(game, ProcessingMachinesTest.place(game, "industrial_press", 2));
        assertEquals(List.of(PressingJeiCategory.TYPE), jei.clickableAreas(screen, 60, 30).get(0).recipeTypes());
        // A click at offset 150,6 from the screen's corner opens the side overlay that the next
        // assertion depends on.
        screen.method_25402(screen.getX() + 150, screen.getY() + 6, 0);
        assertTrue(jei.clickableAreas(screen, 60, 30).isEmpty(), "no click area while the side overlay is open");
    }

    @Test
    void emiRegistersCategoriesWorkstationsAndRecipeWidgets() {
        EmiHost emi = EmiHost.fromEntrypoints().reload();
        // Categories must come in the order crushing, washing, pressing, which also fixes the
        // order of the counts checked below.
        assertEquals(List.of(BQuarryEmiPlugin.CRUSHING, BQuarryEmiPlugin.WASHING, BQuarryEmiPlugin.PRESSING), emi.categories());
        assertEquals(TestGame.item("industrial_washer"),
                emi.workstations(BQuarryEmiPlugin.WASHING).get(0).getEmiStacks().get(0).getItemStack().method_7909());
        // 5, 3 and 6 match the JEI counts above: the expanded crushing views, the three washing
        // recipes and the six pressing ones.
        assertEquals(List.of(5, 3, 6), emi.categories().stream().map(category -> emi.recipes(category).size()).toList());

        EmiRecipe gear = emi.recipes(BQuarryEmiPlugin.PRESSING).stream()
                .filter(recipe -> recipe.getId().method_12832().equals("pressing_gold_gear")).findFirst().orElseThrow();
        // The widget order is fixed: input slot at 0, filling arrow at 1, output slot at 2, with
        // text widgets among the rest.
        var widgets = EmiHost.widgets(gear);
        EmiIngredient input = ((SlotWidget) widgets.get(0)).getStack();
        assertEquals(4, input.getAmount());
        assertEquals(TestGame.item("gold_plate"), input.getEmiStacks().get(0).getItemStack().method_7909());
        // The arrow's time is in milliseconds: 160 ticks at 50 ms each gives 8000.
        assertEquals(160 * 50, ((FillingArrowWidget) widgets.get(1)).time);
        // The output slot is bound to the recipe itself.
        assertEquals(gear, ((SlotWidget) widgets.get(2)).getRecipe());
        assertEquals(List.of("160 ticks", "6000 FE"), widgets.stream().filter(w -> w instanceof TextWidget)
                .map(w -> ((TextWidget) w).text.getString()).toList());

        var washing = EmiHost.widgets(emi.recipes(BQuarryEmiPlugin.WASHING).get(0));
        assertEquals(4, washing.stream().filter(w -> w instanceof SlotWidget).count(), "item, water, output, one secondary");
    }
}
