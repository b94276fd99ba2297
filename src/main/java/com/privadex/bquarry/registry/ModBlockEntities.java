/*
 * Declares one block-entity type for each machine, generator, cable, tank and storage block under
 * the "bquarry" namespace, and queues them all in one DeferredRegister that reaches the platform
 * registry only when register() is called. Each entry is a lazy supplier that builds the type from
 * a factory and the matching block fetched from ModBlocks, so the block entries must already be
 * registered when these suppliers run. Most types use the entity class constructor directly. Nine
 * machine types instead take a factory method from PlatformBlockEntities. Other code reads the
 * public RegistrySupplier fields to create or match block entities after registration has run.
 */
package com.privadex.bquarry.registry;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.block.entity.DigitalCraftingTerminalBlockEntity;
import com.privadex.bquarry.block.entity.DigitalNetworkCableBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import com.privadex.bquarry.block.entity.ElectricPumpBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCableBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.block.entity.FluidCableBlockEntity;
import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.block.entity.ItemCableBlockEntity;
import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.QuarryBlockEntity;
import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
import com.privadex.bquarry.block.entity.SolarGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.StorageDriveBlockEntity;
import com.privadex.bquarry.platform.PlatformBlockEntities;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2591;
import net.minecraft.class_7924;

public final class ModBlockEntities {
    /**
     * Holds every entry declared below in field order, against the registry key
     * class_7924.field_41255. The "bquarry" namespace joined to each name string forms the
     * registry id, and worlds save block entities by that id. Renaming a string therefore changes
     * the id that existing saves refer to.
     */
    private static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES = DeferredRegister.create("bquarry", class_7924.field_41255);

    /**
     * Each field registers a builder lambda rather than a finished type. ModBlocks.QUARRY.get()
     * inside it runs only when the registry invokes the supplier, not during class initialization,
     * when the block may not exist yet. method_20528 pairs the factory with the single block this
     * type may be attached to. method_11034 then finishes the builder with a null argument.
     */
    public static final RegistrySupplier<class_2591<QuarryBlockEntity>> QUARRY = BLOCK_ENTITIES.register(
            "quarry",
            () -> class_2591.class_2592.method_20528(QuarryBlockEntity::new, ModBlocks.QUARRY.get()).method_11034(null)
    );

    /**
     * Every following field repeats the quarry pattern: a name string, a factory, and the
     * ModBlocks field of the same name. Pairing a type with the wrong block would let this entity
     * attach to that block instead of its own.
     */
    public static final RegistrySupplier<class_2591<CombustionGeneratorBlockEntity>> COMBUSTION_GENERATOR = BLOCK_ENTITIES.register(
            "combustion_generator",
            () -> class_2591.class_2592.method_20528(CombustionGeneratorBlockEntity::new, ModBlocks.COMBUSTION_GENERATOR.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<MagmaticGeneratorBlockEntity>> MAGMATIC_GENERATOR = BLOCK_ENTITIES.register(
            "magmatic_generator",
            () -> class_2591.class_2592.method_20528(MagmaticGeneratorBlockEntity::new, ModBlocks.MAGMATIC_GENERATOR.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<SolarGeneratorBlockEntity>> SOLAR_GENERATOR = BLOCK_ENTITIES.register(
            "solar_generator",
            () -> class_2591.class_2592.method_20528(SolarGeneratorBlockEntity::new, ModBlocks.SOLAR_GENERATOR.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<EnergyCellBlockEntity>> ENERGY_CELL = BLOCK_ENTITIES.register(
            "energy_cell",
            () -> class_2591.class_2592.method_20528(EnergyCellBlockEntity::new, ModBlocks.ENERGY_CELL.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<EnergyCableBlockEntity>> ENERGY_CABLE = BLOCK_ENTITIES.register(
            "energy_cable",
            () -> class_2591.class_2592.method_20528(EnergyCableBlockEntity::new, ModBlocks.ENERGY_CABLE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<ItemCableBlockEntity>> ITEM_CABLE = BLOCK_ENTITIES.register(
            "item_cable",
            () -> class_2591.class_2592.method_20528(ItemCableBlockEntity::new, ModBlocks.ITEM_CABLE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<FluidCableBlockEntity>> FLUID_CABLE = BLOCK_ENTITIES.register(
            "fluid_cable",
            () -> class_2591.class_2592.method_20528(FluidCableBlockEntity::new, ModBlocks.FLUID_CABLE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<FluidTankBlockEntity>> FLUID_TANK = BLOCK_ENTITIES.register(
            "fluid_tank",
            () -> class_2591.class_2592.method_20528(FluidTankBlockEntity::new, ModBlocks.FLUID_TANK.get()).method_11034(null)
    );

    /**
     * Here and for the crusher, washer, press, assembler, extractor, matrix, simulator and
     * cultivator, the factory is a PlatformBlockEntities method instead of a constructor
     * reference. It must accept the same arguments the builder passes to a constructor. It must
     * also return an ElectricFurnaceBlockEntity, as the field's generic type requires.
     */
    public static final RegistrySupplier<class_2591<ElectricFurnaceBlockEntity>> ELECTRIC_FURNACE = BLOCK_ENTITIES.register(
            "electric_furnace",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createElectricFurnace, ModBlocks.ELECTRIC_FURNACE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<ElectricCrusherBlockEntity>> ELECTRIC_CRUSHER = BLOCK_ENTITIES.register(
            "electric_crusher",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createElectricCrusher, ModBlocks.ELECTRIC_CRUSHER.get()).method_11034(null)
    );

    /**
     * The pump uses its own constructor even though it sits between platform-factory entries.
     * Which of the two factory forms an entry uses is fixed here, per type.
     */
    public static final RegistrySupplier<class_2591<ElectricPumpBlockEntity>> ELECTRIC_PUMP = BLOCK_ENTITIES.register(
            "electric_pump",
            () -> class_2591.class_2592.method_20528(ElectricPumpBlockEntity::new, ModBlocks.ELECTRIC_PUMP.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<IndustrialWasherBlockEntity>> INDUSTRIAL_WASHER = BLOCK_ENTITIES.register(
            "industrial_washer",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createIndustrialWasher, ModBlocks.INDUSTRIAL_WASHER.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<IndustrialPressBlockEntity>> INDUSTRIAL_PRESS = BLOCK_ENTITIES.register(
            "industrial_press",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createIndustrialPress, ModBlocks.INDUSTRIAL_PRESS.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<AutomaticAssemblerBlockEntity>> AUTOMATIC_ASSEMBLER = BLOCK_ENTITIES.register(
            "automatic_assembler",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createAutomaticAssembler, ModBlocks.AUTOMATIC_ASSEMBLER.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<ArcaneExtractorBlockEntity>> ARCANE_EXTRACTOR = BLOCK_ENTITIES.register(
            "arcane_extractor",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createArcaneExtractor, ModBlocks.ARCANE_EXTRACTOR.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<RunicMatrixBlockEntity>> RUNIC_MATRIX = BLOCK_ENTITIES.register(
            "runic_matrix",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createRunicMatrix, ModBlocks.RUNIC_MATRIX.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<BiologicalSimulatorBlockEntity>> BIOLOGICAL_SIMULATOR = BLOCK_ENTITIES.register(
            "biological_simulator",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createBiologicalSimulator, ModBlocks.BIOLOGICAL_SIMULATOR.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<CultivatorBlockEntity>> CULTIVATOR = BLOCK_ENTITIES.register(
            "cultivator",
            () -> class_2591.class_2592.method_20528(PlatformBlockEntities::createCultivator, ModBlocks.CULTIVATOR.get()).method_11034(null)
    );

    /**
     * The five digital storage and network types all use plain constructor references. Each is
     * bound to exactly one block from ModBlocks, so a terminal entity cannot appear on a cable
     * block or the reverse.
     */
    public static final RegistrySupplier<class_2591<DigitalStorageTerminalBlockEntity>> DIGITAL_STORAGE_TERMINAL = BLOCK_ENTITIES.register(
            "digital_storage_terminal",
            () -> class_2591.class_2592.method_20528(DigitalStorageTerminalBlockEntity::new, ModBlocks.DIGITAL_STORAGE_TERMINAL.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<DigitalCraftingTerminalBlockEntity>> DIGITAL_CRAFTING_TERMINAL = BLOCK_ENTITIES.register(
            "digital_crafting_terminal",
            () -> class_2591.class_2592.method_20528(DigitalCraftingTerminalBlockEntity::new, ModBlocks.DIGITAL_CRAFTING_TERMINAL.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<DigitalStorageInterfaceBlockEntity>> DIGITAL_STORAGE_INTERFACE = BLOCK_ENTITIES.register(
            "digital_storage_interface",
            () -> class_2591.class_2592.method_20528(DigitalStorageInterfaceBlockEntity::new, ModBlocks.DIGITAL_STORAGE_INTERFACE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<DigitalNetworkCableBlockEntity>> DIGITAL_NETWORK_CABLE = BLOCK_ENTITIES.register(
            "digital_network_cable",
            () -> class_2591.class_2592.method_20528(DigitalNetworkCableBlockEntity::new, ModBlocks.DIGITAL_NETWORK_CABLE.get()).method_11034(null)
    );

    public static final RegistrySupplier<class_2591<StorageDriveBlockEntity>> STORAGE_DRIVE = BLOCK_ENTITIES.register(
            "storage_drive",
            () -> class_2591.class_2592.method_20528(StorageDriveBlockEntity::new, ModBlocks.STORAGE_DRIVE.get()).method_11034(null)
    );

    /**
     * Private constructor; the class only carries static fields and the register() entry point.
     */
    private ModBlockEntities() {
    }

    /**
     * Call once during mod setup. Calling it adds nothing new, because every entry was already
     * queued when the static fields initialized.
     */
    public static void register() {
        // Hands the queued types to the platform registry. ModBlocks.register() must also have
        // run, because each builder lambda calls get() on a block supplier when it executes.
        BLOCK_ENTITIES.register();
    }
}
