/*
 * Queues one block for each quarry, generator, cable, tank, machine and storage component in a
 * DeferredRegister under the "bquarry" namespace. Each entry is a no-argument constructor
 * reference, so block objects are built only when the platform registry invokes the suppliers
 * after register() runs. ModBlockEntities resolves these public RegistrySupplier fields inside its
 * builder lambdas to bind each block-entity type to its block.
 */
package com.privadex.bquarry.registry;

import com.privadex.bquarry.block.ArcaneExtractorBlock;
import com.privadex.bquarry.block.AutomaticAssemblerBlock;
import com.privadex.bquarry.block.BiologicalSimulatorBlock;
import com.privadex.bquarry.block.CombustionGeneratorBlock;
import com.privadex.bquarry.block.CultivatorBlock;
import com.privadex.bquarry.block.DigitalCraftingTerminalBlock;
import com.privadex.bquarry.block.DigitalNetworkCableBlock;
import com.privadex.bquarry.block.DigitalStorageInterfaceBlock;
import com.privadex.bquarry.block.DigitalStorageTerminalBlock;
import com.privadex.bquarry.block.ElectricCrusherBlock;
import com.privadex.bquarry.block.ElectricFurnaceBlock;
import com.privadex.bquarry.block.ElectricPumpBlock;
import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.block.EnergyCellBlock;
import com.privadex.bquarry.block.FluidCableBlock;
import com.privadex.bquarry.block.FluidTankBlock;
import com.privadex.bquarry.block.IndustrialPressBlock;
import com.privadex.bquarry.block.IndustrialWasherBlock;
import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.MagmaticGeneratorBlock;
import com.privadex.bquarry.block.QuarryBlock;
import com.privadex.bquarry.block.RunicMatrixBlock;
import com.privadex.bquarry.block.SolarGeneratorBlock;
import com.privadex.bquarry.block.StorageDriveBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2248;
import net.minecraft.class_7924;

public final class ModBlocks {
    /**
     * The key class_7924.field_41254 must match this queue's class_2248 element type. The
     * "bquarry" namespace joined to each name string gives the block id stored in worlds and
     * looked up by resources. Those strings therefore behave as a saved format and should not be
     * renamed casually.
     */
    private static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create("bquarry", class_7924.field_41254);

    /**
     * Every constructor reference must take no arguments, because register accepts a supplier.
     * Code may call get() on these fields only after registration has run. Until then no block
     * backs the supplier.
     */
    public static final RegistrySupplier<class_2248> QUARRY = BLOCKS.register("quarry", QuarryBlock::new);
    public static final RegistrySupplier<class_2248> COMBUSTION_GENERATOR = BLOCKS.register("combustion_generator", CombustionGeneratorBlock::new);
    public static final RegistrySupplier<class_2248> MAGMATIC_GENERATOR = BLOCKS.register("magmatic_generator", MagmaticGeneratorBlock::new);
    public static final RegistrySupplier<class_2248> SOLAR_GENERATOR = BLOCKS.register("solar_generator", SolarGeneratorBlock::new);
    public static final RegistrySupplier<class_2248> ENERGY_CELL = BLOCKS.register("energy_cell", EnergyCellBlock::new);
    public static final RegistrySupplier<class_2248> ENERGY_CABLE = BLOCKS.register("energy_cable", EnergyCableBlock::new);
    public static final RegistrySupplier<class_2248> ITEM_CABLE = BLOCKS.register("item_cable", ItemCableBlock::new);
    public static final RegistrySupplier<class_2248> FLUID_CABLE = BLOCKS.register("fluid_cable", FluidCableBlock::new);
    public static final RegistrySupplier<class_2248> FLUID_TANK = BLOCKS.register("fluid_tank", FluidTankBlock::new);
    /**
     * Names here match the ModBlockEntities fields. The blocks from ELECTRIC_FURNACE through
     * CULTIVATOR, except ELECTRIC_PUMP, have entities built by PlatformBlockEntities factories.
     */
    public static final RegistrySupplier<class_2248> ELECTRIC_FURNACE = BLOCKS.register("electric_furnace", ElectricFurnaceBlock::new);
    public static final RegistrySupplier<class_2248> ELECTRIC_CRUSHER = BLOCKS.register("electric_crusher", ElectricCrusherBlock::new);
    public static final RegistrySupplier<class_2248> ELECTRIC_PUMP = BLOCKS.register("electric_pump", ElectricPumpBlock::new);
    public static final RegistrySupplier<class_2248> INDUSTRIAL_WASHER = BLOCKS.register("industrial_washer", IndustrialWasherBlock::new);
    public static final RegistrySupplier<class_2248> INDUSTRIAL_PRESS = BLOCKS.register("industrial_press", IndustrialPressBlock::new);
    public static final RegistrySupplier<class_2248> AUTOMATIC_ASSEMBLER = BLOCKS.register("automatic_assembler", AutomaticAssemblerBlock::new);
    public static final RegistrySupplier<class_2248> ARCANE_EXTRACTOR = BLOCKS.register("arcane_extractor", ArcaneExtractorBlock::new);
    public static final RegistrySupplier<class_2248> RUNIC_MATRIX = BLOCKS.register("runic_matrix", RunicMatrixBlock::new);
    public static final RegistrySupplier<class_2248> BIOLOGICAL_SIMULATOR = BLOCKS.register("biological_simulator", BiologicalSimulatorBlock::new);
    public static final RegistrySupplier<class_2248> CULTIVATOR = BLOCKS.register("cultivator", CultivatorBlock::new);
    /**
     * The digital storage and drive blocks close the list. Field order only sets the order in
     * which entries are queued. Creative-tab order comes separately from ModItems.DISPLAY_ORDER.
     */
    public static final RegistrySupplier<class_2248> DIGITAL_STORAGE_TERMINAL = BLOCKS.register("digital_storage_terminal", DigitalStorageTerminalBlock::new);
    public static final RegistrySupplier<class_2248> DIGITAL_CRAFTING_TERMINAL = BLOCKS.register("digital_crafting_terminal", DigitalCraftingTerminalBlock::new);
    public static final RegistrySupplier<class_2248> DIGITAL_STORAGE_INTERFACE = BLOCKS.register("digital_storage_interface", DigitalStorageInterfaceBlock::new);
    public static final RegistrySupplier<class_2248> DIGITAL_NETWORK_CABLE = BLOCKS.register("digital_network_cable", DigitalNetworkCableBlock::new);
    public static final RegistrySupplier<class_2248> STORAGE_DRIVE = BLOCKS.register("storage_drive", StorageDriveBlock::new);

    private ModBlocks() {
    }

    /**
     * Must run during mod setup before the block-entity suppliers execute, since those suppliers
     * call get() on these fields.
     */
    public static void register() {
        BLOCKS.register();
    }
}
