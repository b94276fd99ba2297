/*
 * Connects the mod's machines to JEI. It registers four categories, fills crushing, washing and
 * pressing from the recipe-view collectors when a level exists, and adds machine catalysts, screen
 * handlers and two crafting transfer handlers. Biological simulation recipes are not registered up
 * front. They come from BiologicalLootClientCache and are pushed into the live runtime, both when
 * JEI makes the runtime available and when onBiologicalCatalogUpdated is called. Static fields
 * remember the runtime, the cache revision last applied and the list last added.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.client.BiologicalLootClientCache;
import com.privadex.bquarry.client.screen.AutomaticAssemblerScreen;
import com.privadex.bquarry.client.screen.BiologicalSimulatorScreen;
import com.privadex.bquarry.client.screen.ElectricCrusherScreen;
import com.privadex.bquarry.client.screen.IndustrialPressScreen;
import com.privadex.bquarry.client.screen.IndustrialWasherScreen;
import com.privadex.bquarry.client.screen.ItemCableFilterScreen;
import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;
import com.privadex.bquarry.compat.recipeviewer.CrushingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.PressingRecipeView;
import com.privadex.bquarry.compat.recipeviewer.WashingRecipeView;
import com.privadex.bquarry.registry.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import java.util.List;

@JeiPlugin
public final class BQuarryJeiPlugin implements IModPlugin {
    private static final class_2960 UID = new class_2960("bquarry", "jei_plugin");
    private static IJeiRuntime runtime;
    /**
     * -1 marks that no catalog has been applied to the current runtime, so the first check adds
     * recipes unless the cache also reports -1.
     */
    private static int biologicalRevision = -1;
    /** The biological recipes last added to the current runtime; a newer catalog hides them. */
    private static List<BiologicalSimulationRecipeView> biologicalAdded = List.of();

    @Override
    public class_2960 getPluginUid() {
        return UID;
    }

    @Override
public void registerCategories(IRecipeCategoryRegistration registration) {
registration.addRecipeCategories(new CrushingJeiCategory(registration.getJeiHelpers().getGuiHelper()));
registration.addRecipeCategories(new WashingJeiCategory(registration.getJeiHelpers().getGuiHelper()));
registration.addRecipeCategories(new PressingJeiCategory(registration.getJeiHelpers().getGuiHelper()));
registration.addRecipeCategories(new BiologicalSimulationJeiCategory(registration.getJeiHelpers().getGuiHelper()));
}

@Override
public void registerRecipes(IRecipeRegistration registration) {
// Without a level there is nothing to collect, so the three categories stay empty for this
// registration; the categories themselves are registered regardless.
class_638 level = class_310.method_1551().field_1687;
if (level != null) {
registration.addRecipes(CrushingJeiCategory.TYPE,
        CrushingRecipeView.collect(level.method_8433(), level.method_30349()));
registration.addRecipes(WashingJeiCategory.TYPE,
        WashingRecipeView.collect(level.method_8433(), level.method_30349()));
registration.addRecipes(PressingJeiCategory.TYPE,
        PressingRecipeView.collect(level.method_8433(), level.method_30349()));
}
}

@Override
public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
registration.addRecipeCatalyst(ModItems.ELECTRIC_CRUSHER.get(), CrushingJeiCategory.TYPE);
registration.addRecipeCatalyst(ModItems.INDUSTRIAL_WASHER.get(), WashingJeiCategory.TYPE);
registration.addRecipeCatalyst(ModItems.INDUSTRIAL_PRESS.get(), PressingJeiCategory.TYPE);
registration.addRecipeCatalyst(ModItems.BIOLOGICAL_SIMULATOR.get(), BiologicalSimulationJeiCategory.TYPE);
// Both the automatic assembler and the digital crafting terminal are catalysts for the crafting
// recipe type.
registration.addRecipeCatalyst(ModItems.AUTOMATIC_ASSEMBLER.get(), RecipeTypes.CRAFTING);
registration.addRecipeCatalyst(ModItems.DIGITAL_CRAFTING_TERMINAL.get(), RecipeTypes.CRAFTING);
}

@Override
public void registerGuiHandlers(IGuiHandlerRegistration registration) {
registration.addGhostIngredientHandler(ItemCableFilterScreen.class, new ItemFilterGhostIngredientHandler());
registration.addGhostIngredientHandler(AutomaticAssemblerScreen.class, new AssemblerGhostIngredientHandler());
// Each click area gets a predicate that holds only while the screen's side configuration is not
// open, along with its four numbers and the recipe type to show.
registration.addGuiContainerHandler(ElectricCrusherScreen.class,
        new ConditionalRecipeClickAreaHandler<>(58, 27, 64, 22, screen -> !screen.isSideConfigurationOpen(),
        CrushingJeiCategory.TYPE));
registration.addGuiContainerHandler(IndustrialWasherScreen.class,
        new ConditionalRecipeClickAreaHandler<>(52, 28, 94, 24, screen -> !screen.isSideConfigurationOpen(),
        WashingJeiCategory.TYPE));
registration.addGuiContainerHandler(IndustrialPressScreen.class,
        new ConditionalRecipeClickAreaHandler<>(58, 27, 64, 22, screen -> !screen.isSideConfigurationOpen(),
        PressingJeiCategory.TYPE));
registration.addGuiContainerHandler(AutomaticAssemblerScreen.class,
        new ConditionalRecipeClickAreaHandler<>(14, 20, 58, 64, screen -> !screen.isSideConfigurationOpen(),
        RecipeTypes.CRAFTING));
registration.addGuiContainerHandler(BiologicalSimulatorScreen.class,
        new ConditionalRecipeClickAreaHandler<>(52, 27, 112, 22, screen -> !screen.isSideConfigurationOpen(),
        BiologicalSimulationJeiCategory.TYPE));
}

@Override
public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
// Both handlers target crafting; JEI separates them by the container class each one reports, such
// as AutomaticAssemblerMenu for the assembler handler.
registration.addRecipeTransferHandler(new AssemblerRecipeTransferHandler(registration.getTransferHelper()),
        RecipeTypes.CRAFTING);
registration.addRecipeTransferHandler(new DigitalCraftingRecipeTransferHandler(registration.getTransferHelper()),
        RecipeTypes.CRAFTING);
}

@Override
public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
runtime = jeiRuntime;
// Applies a catalog that arrived before the runtime existed, because updates made without a
// runtime do nothing.
addBiologicalRecipesIfNeeded();
}

@Override
public void onRuntimeUnavailable() {
// Resetting the revision and the list makes the next runtime receive the biological recipes again
// instead of treating them as already added.
runtime = null;
biologicalRevision = -1;
biologicalAdded = List.of();
}

/**
 * Called when the catalog changes; it has an effect only if a runtime exists, the revision differs
 * from the last one applied, and the catalog is non-empty.
 */
public static void onBiologicalCatalogUpdated() {
addBiologicalRecipesIfNeeded();
}

private static void addBiologicalRecipesIfNeeded() {
// An empty catalog changes nothing: earlier recipes stay visible and the stored revision is not
// updated.
if (runtime != null
&& biologicalRevision != BiologicalLootClientCache.revision()
&& !BiologicalLootClientCache.recipes().isEmpty()) {
// The old recipes are hidden before the field is overwritten; otherwise the reference to them
// would be lost and they would stay listed beside the new ones. On the first add this hides an
// empty list.
runtime.getRecipeManager().hideRecipes(BiologicalSimulationJeiCategory.TYPE, biologicalAdded);
biologicalAdded = BiologicalLootClientCache.recipes();
runtime.getRecipeManager().addRecipes(BiologicalSimulationJeiCategory.TYPE, biologicalAdded);
// Recorded last, so repeated calls with the same catalog revision skip the whole block.
biologicalRevision = BiologicalLootClientCache.revision();
}
}
}
