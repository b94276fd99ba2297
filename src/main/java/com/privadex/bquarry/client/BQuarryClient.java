/*
 * Connects each menu type from ModMenus to the client screen that draws it, twenty pairs in all,
 * through Architectury's MenuRegistry. Each factory lambda receives the menu, the player's
 * inventory and the title. It casts the menu to its concrete class and passes all three to that
 * screen's constructor. Nothing is stored in fields of this class; after init returns, the
 * registry holds the factories and uses the one keyed by a menu's type to build its screen.
 */
package com.privadex.bquarry.client;

import com.privadex.bquarry.client.screen.ArcaneExtractorScreen;
import com.privadex.bquarry.client.screen.AutomaticAssemblerScreen;
import com.privadex.bquarry.client.screen.BiologicalSimulatorScreen;
import com.privadex.bquarry.client.screen.CombustionGeneratorScreen;
import com.privadex.bquarry.client.screen.CultivatorScreen;
import com.privadex.bquarry.client.screen.DigitalCraftingTerminalScreen;
import com.privadex.bquarry.client.screen.DigitalStorageTerminalScreen;
import com.privadex.bquarry.client.screen.ElectricCrusherScreen;
import com.privadex.bquarry.client.screen.ElectricFurnaceScreen;
import com.privadex.bquarry.client.screen.ElectricPumpScreen;
import com.privadex.bquarry.client.screen.EnergyCellScreen;
import com.privadex.bquarry.client.screen.FluidTankScreen;
import com.privadex.bquarry.client.screen.IndustrialPressScreen;
import com.privadex.bquarry.client.screen.IndustrialWasherScreen;
import com.privadex.bquarry.client.screen.ItemCableFilterScreen;
import com.privadex.bquarry.client.screen.MagmaticGeneratorScreen;
import com.privadex.bquarry.client.screen.QuarryScreen;
import com.privadex.bquarry.client.screen.RunicMatrixScreen;
import com.privadex.bquarry.client.screen.SolarGeneratorScreen;
import com.privadex.bquarry.client.screen.StorageDriveScreen;
import com.privadex.bquarry.menu.ArcaneExtractorMenu;
import com.privadex.bquarry.menu.AutomaticAssemblerMenu;
import com.privadex.bquarry.menu.BiologicalSimulatorMenu;
import com.privadex.bquarry.menu.CombustionGeneratorMenu;
import com.privadex.bquarry.menu.CultivatorMenu;
import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;
import com.privadex.bquarry.menu.ElectricCrusherMenu;
import com.privadex.bquarry.menu.ElectricFurnaceMenu;
import com.privadex.bquarry.menu.ElectricPumpMenu;
import com.privadex.bquarry.menu.EnergyCellMenu;
import com.privadex.bquarry.menu.FluidTankMenu;
import com.privadex.bquarry.menu.IndustrialPressMenu;
import com.privadex.bquarry.menu.IndustrialWasherMenu;
import com.privadex.bquarry.menu.ItemCableFilterMenu;
import com.privadex.bquarry.menu.MagmaticGeneratorMenu;
import com.privadex.bquarry.menu.QuarryMenu;
import com.privadex.bquarry.menu.RunicMatrixMenu;
import com.privadex.bquarry.menu.SolarGeneratorMenu;
import com.privadex.bquarry.menu.StorageDriveMenu;
import com.privadex.bquarry.registry.ModMenus;

import dev.architectury.registry.menu.MenuRegistry;

public final class BQuarryClient {
    /**
     * The private constructor leaves the static init as the only entry point, so no instance is
     * ever created.
     */
    private BQuarryClient() {}

    /**
     * Each ModMenus entry is resolved with get() while init runs, so the menu types must already
     * be registered and retrievable at that point, or the lookup fails before any factory is
     * added.
     */
    public static void init() {
        // The cast to QuarryMenu relies on ModMenus.QUARRY producing that class. A mismatched
        // pairing would throw ClassCastException later, when the screen is built, and not here at
        // registration.
        MenuRegistry.registerScreenFactory(ModMenus.QUARRY.get(), (menu, inventory, title) -> new QuarryScreen((QuarryMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.COMBUSTION_GENERATOR.get(), (menu, inventory, title) -> new CombustionGeneratorScreen((CombustionGeneratorMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.MAGMATIC_GENERATOR.get(), (menu, inventory, title) -> new MagmaticGeneratorScreen((MagmaticGeneratorMenu) menu, inventory, title));
        // SolarGeneratorBlockEntity creates a SolarGeneratorMenu in method_5465, so opening the
        // solar generator's container leads to this factory and SolarGeneratorScreen.
        MenuRegistry.registerScreenFactory(ModMenus.SOLAR_GENERATOR.get(), (menu, inventory, title) -> new SolarGeneratorScreen((SolarGeneratorMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ENERGY_CELL.get(), (menu, inventory, title) -> new EnergyCellScreen((EnergyCellMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ELECTRIC_FURNACE.get(), (menu, inventory, title) -> new ElectricFurnaceScreen((ElectricFurnaceMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ELECTRIC_CRUSHER.get(), (menu, inventory, title) -> new ElectricCrusherScreen((ElectricCrusherMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ELECTRIC_PUMP.get(), (menu, inventory, title) -> new ElectricPumpScreen((ElectricPumpMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.FLUID_TANK.get(), (menu, inventory, title) -> new FluidTankScreen((FluidTankMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.INDUSTRIAL_WASHER.get(), (menu, inventory, title) -> new IndustrialWasherScreen((IndustrialWasherMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ITEM_CABLE_FILTER.get(), (menu, inventory, title) -> new ItemCableFilterScreen((ItemCableFilterMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.INDUSTRIAL_PRESS.get(), (menu, inventory, title) -> new IndustrialPressScreen((IndustrialPressMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.AUTOMATIC_ASSEMBLER.get(), (menu, inventory, title) -> new AutomaticAssemblerScreen((AutomaticAssemblerMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.ARCANE_EXTRACTOR.get(), (menu, inventory, title) -> new ArcaneExtractorScreen((ArcaneExtractorMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.RUNIC_MATRIX.get(), (menu, inventory, title) -> new RunicMatrixScreen((RunicMatrixMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.BIOLOGICAL_SIMULATOR.get(), (menu, inventory, title) -> new BiologicalSimulatorScreen((BiologicalSimulatorMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.CULTIVATOR.get(), (menu, inventory, title) -> new CultivatorScreen((CultivatorMenu) menu, inventory, title));
        // DigitalStorageTerminalScreen is generic; the diamond lets the compiler infer its type
        // argument from the cast menu and the constructor's parameters.
        MenuRegistry.registerScreenFactory(ModMenus.DIGITAL_STORAGE_TERMINAL.get(), (menu, inventory, title) -> new DigitalStorageTerminalScreen<>((DigitalStorageTerminalMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenus.DIGITAL_CRAFTING_TERMINAL.get(), (menu, inventory, title) -> new DigitalCraftingTerminalScreen((DigitalCraftingTerminalMenu) menu, inventory, title));
        // StorageDriveBlockEntity builds a StorageDriveMenu in method_5465, linking the eight-cell
        // drive to StorageDriveScreen through this pairing.
        MenuRegistry.registerScreenFactory(ModMenus.STORAGE_DRIVE.get(), (menu, inventory, title) -> new StorageDriveScreen((StorageDriveMenu) menu, inventory, title));
    }
}
