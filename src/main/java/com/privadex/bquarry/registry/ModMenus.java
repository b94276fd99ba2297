/*
 * Queues one menu type for each machine and storage screen in a deferred registry under the
 * "bquarry" namespace, and each type is built by MenuRegistry.ofExtended around that menu's
 * constructor. ofExtended lets the server send extra data when it opens a menu, and the client
 * receives that data in the constructor. Nothing reaches the game registry until register()
 * flushes the queue, so none of the public suppliers can be resolved before then.
 */
package com.privadex.bquarry.registry;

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

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_3917;
import net.minecraft.class_7924;

public final class ModMenus {
    /**
     * All menu entries below queue here under the "bquarry" namespace, and they stay queued until
     * register() is called; the registry they target is the one chosen by class_7924.field_41207.
     */
    private static final DeferredRegister<class_3917<?>> MENUS = DeferredRegister.create("bquarry", class_7924.field_41207);

    /**
     * Each path joins the namespace to form the full id, for example bquarry:quarry_gui. Renaming
     * a path changes the id that the matching screen binding and any code opening the menu must
     * use.
     */
    public static final RegistrySupplier<class_3917<QuarryMenu>> QUARRY = MENUS.register("quarry_gui", () -> MenuRegistry.ofExtended(QuarryMenu::new));
    public static final RegistrySupplier<class_3917<CombustionGeneratorMenu>> COMBUSTION_GENERATOR = MENUS.register("combustion_generator_gui", () -> MenuRegistry.ofExtended(CombustionGeneratorMenu::new));
    public static final RegistrySupplier<class_3917<MagmaticGeneratorMenu>> MAGMATIC_GENERATOR = MENUS.register("magmatic_generator_gui", () -> MenuRegistry.ofExtended(MagmaticGeneratorMenu::new));
    public static final RegistrySupplier<class_3917<SolarGeneratorMenu>> SOLAR_GENERATOR = MENUS.register("solar_generator_gui", () -> MenuRegistry.ofExtended(SolarGeneratorMenu::new));
    public static final RegistrySupplier<class_3917<EnergyCellMenu>> ENERGY_CELL = MENUS.register("energy_cell_gui", () -> MenuRegistry.ofExtended(EnergyCellMenu::new));
    public static final RegistrySupplier<class_3917<ElectricFurnaceMenu>> ELECTRIC_FURNACE = MENUS.register("electric_furnace_gui", () -> MenuRegistry.ofExtended(ElectricFurnaceMenu::new));
    public static final RegistrySupplier<class_3917<ElectricCrusherMenu>> ELECTRIC_CRUSHER = MENUS.register("electric_crusher_gui", () -> MenuRegistry.ofExtended(ElectricCrusherMenu::new));
    public static final RegistrySupplier<class_3917<ElectricPumpMenu>> ELECTRIC_PUMP = MENUS.register("electric_pump_gui", () -> MenuRegistry.ofExtended(ElectricPumpMenu::new));
    public static final RegistrySupplier<class_3917<FluidTankMenu>> FLUID_TANK = MENUS.register("fluid_tank_gui", () -> MenuRegistry.ofExtended(FluidTankMenu::new));
    public static final RegistrySupplier<class_3917<IndustrialWasherMenu>> INDUSTRIAL_WASHER = MENUS.register("industrial_washer_gui", () -> MenuRegistry.ofExtended(IndustrialWasherMenu::new));
            /**
             * Follows the same pattern as the other entries despite its deeper indentation: the
             * path item_cable_filter_gui becomes bquarry:item_cable_filter_gui, and its supplier
             * resolves only after the flush.
             */
            public static final RegistrySupplier<class_3917<ItemCableFilterMenu>> ITEM_CABLE_FILTER = MENUS.register("item_cable_filter_gui", () -> MenuRegistry.ofExtended(ItemCableFilterMenu::new));
    public static final RegistrySupplier<class_3917<IndustrialPressMenu>> INDUSTRIAL_PRESS = MENUS.register("industrial_press_gui", () -> MenuRegistry.ofExtended(IndustrialPressMenu::new));
    public static final RegistrySupplier<class_3917<AutomaticAssemblerMenu>> AUTOMATIC_ASSEMBLER = MENUS.register("automatic_assembler_gui", () -> MenuRegistry.ofExtended(AutomaticAssemblerMenu::new));
    public static final RegistrySupplier<class_3917<ArcaneExtractorMenu>> ARCANE_EXTRACTOR = MENUS.register("arcane_extractor_gui", () -> MenuRegistry.ofExtended(ArcaneExtractorMenu::new));
    public static final RegistrySupplier<class_3917<RunicMatrixMenu>> RUNIC_MATRIX = MENUS.register("runic_matrix_gui", () -> MenuRegistry.ofExtended(RunicMatrixMenu::new));
    public static final RegistrySupplier<class_3917<BiologicalSimulatorMenu>> BIOLOGICAL_SIMULATOR = MENUS.register("biological_simulator_gui", () -> MenuRegistry.ofExtended(BiologicalSimulatorMenu::new));
    public static final RegistrySupplier<class_3917<CultivatorMenu>> CULTIVATOR = MENUS.register("cultivator_gui", () -> MenuRegistry.ofExtended(CultivatorMenu::new));

        /**
         * The digital storage screens are registered the same way as the machine screens. Their
         * suppliers have the same restriction: they stay unresolved until register() runs.
         */
        public static final RegistrySupplier<class_3917<DigitalStorageTerminalMenu>> DIGITAL_STORAGE_TERMINAL = MENUS.register("digital_storage_terminal_gui", () -> MenuRegistry.ofExtended(DigitalStorageTerminalMenu::new));
        public static final RegistrySupplier<class_3917<DigitalCraftingTerminalMenu>> DIGITAL_CRAFTING_TERMINAL = MENUS.register("digital_crafting_terminal_gui", () -> MenuRegistry.ofExtended(DigitalCraftingTerminalMenu::new));
        public static final RegistrySupplier<class_3917<StorageDriveMenu>> STORAGE_DRIVE = MENUS.register("storage_drive_gui", () -> MenuRegistry.ofExtended(StorageDriveMenu::new));

    /**
     * All members are static, so the private constructor stops any instance from being made.
     */
    private ModMenus() {
    }

    /**
     * Hands every queued menu type to the game registry in one call. Any menu added to this class
     * must be declared as a static field so that it is queued before this call.
     */
    public static void register() {
        MENUS.register();
    }
}
