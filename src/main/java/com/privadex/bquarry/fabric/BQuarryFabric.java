/*
 * Hooks the shared mod into Fabric: after common setup, it registers Fabric transfer API providers
 * so other blocks can find each block entity's energy (Team Reborn Energy), fluid and item
 * storage. Each provider is a lambda from a block entity and a side to a storage, and a null
 * result tells the lookup that this side has nothing. Many energy and fluid providers ask the
 * block entity's own side checks first, while item access wraps the block's inventory through
 * InventoryStorage. Machine item lookups go through private helpers that turn a null side into a
 * combined view of two fixed sides.
 */
package com.privadex.bquarry.fabric;

import com.privadex.bquarry.BQuarry;
import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.fabric.energy.FabricEnergyCellNetworkStorageAdapter;
import com.privadex.bquarry.fabric.energy.FabricEnergyStorageAdapter;
import com.privadex.bquarry.fabric.fluid.FabricCultivatorFluidStorageAdapter;
import com.privadex.bquarry.fabric.fluid.FabricLavaStorageAdapter;
import com.privadex.bquarry.fabric.fluid.FabricPumpFluidStorageAdapter;
import com.privadex.bquarry.fabric.fluid.FabricTankNetworkStorageAdapter;
import com.privadex.bquarry.fabric.fluid.FabricWasherFluidStorageAdapter;
import com.privadex.bquarry.fabric.inventory.FabricDigitalStorageAdapter;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.minecraft.class_2350;

import team.reborn.energy.api.EnergyStorage;

/**
 * Fabric entry point for common and server code; every lookup registration happens once, inside
 * onInitialize.
 */
public final class BQuarryFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Common setup runs first, so the registrations below read the ModBlockEntities suppliers
        // only after the shared init has run.
        BQuarry.init();

        // The quarry gets an energy storage on every side, a null side included, using the
        // one-argument adapter form the generators also use.
        EnergyStorage.SIDED.registerForBlockEntity(
                (quarry, side) -> new FabricEnergyStorageAdapter(quarry.getEnergyStorage()),
                ModBlockEntities.QUARRY.get()
        );

        // Generators expose energy only on their output sides; any other side returns null, so the
        // lookup finds nothing there.
        EnergyStorage.SIDED.registerForBlockEntity(
                (generator, side) -> generator.isOutputSide(side)
                        ? new FabricEnergyStorageAdapter(generator.getEnergyStorage())
                        : null,
                ModBlockEntities.COMBUSTION_GENERATOR.get()
        );

        // Same output-side rule as the combustion generator; this block also gets a separate lava
        // fluid storage below.
        EnergyStorage.SIDED.registerForBlockEntity(
                (generator, side) -> generator.isOutputSide(side)
                        ? new FabricEnergyStorageAdapter(generator.getEnergyStorage())
                        : null,
                ModBlockEntities.MAGMATIC_GENERATOR.get()
        );

        // Same output-side rule again, for the solar generator.
        EnergyStorage.SIDED.registerForBlockEntity(
                (generator, side) -> generator.isOutputSide(side)
                        ? new FabricEnergyStorageAdapter(generator.getEnergyStorage())
                        : null,
                ModBlockEntities.SOLAR_GENERATOR.get()
        );

        // Fluid is a separate lookup from energy, so the magmatic generator can expose lava input
        // on the sides canAcceptLavaFrom allows and energy on its output sides. The adapter gets
        // the whole generator, not one storage object.
        FluidStorage.SIDED.registerForBlockEntity(
                (generator, side) -> generator.canAcceptLavaFrom(side)
                        ? new FabricLavaStorageAdapter(generator)
                        : null,
                ModBlockEntities.MAGMATIC_GENERATOR.get()
        );

        // The energy cell never returns null: every side gets an adapter, and the side rules
        // travel inside it as the two flags from canInsertFrom and canExtractTo.
        EnergyStorage.SIDED.registerForBlockEntity(
                (cell, side) -> new FabricEnergyCellNetworkStorageAdapter(
                        cell,
                        cell.canInsertFrom(side),
                        cell.canExtractTo(side)
                ),
                ModBlockEntities.ENERGY_CELL.get()
        );

        // Consumer machines share one pattern: a side passes canReceiveEnergyFrom or gets null,
        // and the adapter gets the fixed flag pair true, false, in the same positions where the
        // energy cell passes its insert and extract flags.
        EnergyStorage.SIDED.registerForBlockEntity(
                (furnace, side) -> furnace.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(furnace.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.ELECTRIC_FURNACE.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (crusher, side) -> crusher.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(crusher.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.ELECTRIC_CRUSHER.get()
        );

        // The pump also registers a fluid storage further down, on its fluid output sides only.
        EnergyStorage.SIDED.registerForBlockEntity(
                (pump, side) -> pump.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(pump.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.ELECTRIC_PUMP.get()
        );

        // The washer is registered three times, for energy, fluid and items, each with its own
        // side rule.
        EnergyStorage.SIDED.registerForBlockEntity(
                (washer, side) -> washer.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(washer.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.INDUSTRIAL_WASHER.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (press, side) -> press.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(press.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.INDUSTRIAL_PRESS.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (assembler, side) -> assembler.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(assembler.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.AUTOMATIC_ASSEMBLER.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (extractor, side) -> extractor.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(extractor.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.ARCANE_EXTRACTOR.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (matrix, side) -> matrix.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(matrix.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.RUNIC_MATRIX.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (simulator, side) -> simulator.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(simulator.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.BIOLOGICAL_SIMULATOR.get()
        );

        // Like the washer, the cultivator also has fluid and item registrations further down.
        EnergyStorage.SIDED.registerForBlockEntity(
                (cultivator, side) -> cultivator.canReceiveEnergyFrom(side)
                        ? new FabricEnergyStorageAdapter(cultivator.getEnergyStorage(), true, false)
                        : null,
                ModBlockEntities.CULTIVATOR.get()
        );

        // Terminals have no side check: every side, a null side included, gets the same energy
        // adapter.
        EnergyStorage.SIDED.registerForBlockEntity(
                (terminal, side) -> new FabricEnergyStorageAdapter(terminal.getEnergyStorage(), true, false),
                ModBlockEntities.DIGITAL_STORAGE_TERMINAL.get()
        );

        EnergyStorage.SIDED.registerForBlockEntity(
                (terminal, side) -> new FabricEnergyStorageAdapter(terminal.getEnergyStorage(), true, false),
                ModBlockEntities.DIGITAL_CRAFTING_TERMINAL.get()
        );

        // Energy reaches the storage interface from any side, unlike its item access below, which
        // depends on the modes set for each side.
        EnergyStorage.SIDED.registerForBlockEntity(
                (storageInterface, side) -> new FabricEnergyStorageAdapter(storageInterface.getEnergyStorage(), true, false),
                ModBlockEntities.DIGITAL_STORAGE_INTERFACE.get()
        );

        // Only the pump's tank is wrapped, and only on sides where isFluidOutputSide holds.
        FluidStorage.SIDED.registerForBlockEntity(
                (pump, side) -> pump.isFluidOutputSide(side)
                        ? new FabricPumpFluidStorageAdapter(pump.getFluidTank())
                        : null,
                ModBlockEntities.ELECTRIC_PUMP.get()
        );

        // Every side of a fluid tank gets an adapter, and it is given the tank block entity itself
        // rather than a single tank object.
        FluidStorage.SIDED.registerForBlockEntity(
                (tank, side) -> new FabricTankNetworkStorageAdapter(tank),
                ModBlockEntities.FLUID_TANK.get()
        );

        // The washer's fluid adapter gets the whole washer, on sides where canReceiveFluidFrom
        // holds.
        FluidStorage.SIDED.registerForBlockEntity(
                (washer, side) -> washer.canReceiveFluidFrom(side)
                        ? new FabricWasherFluidStorageAdapter(washer)
                        : null,
                ModBlockEntities.INDUSTRIAL_WASHER.get()
        );

        // Same rule as the washer, for the cultivator's fluid input.
        FluidStorage.SIDED.registerForBlockEntity(
                (cultivator, side) -> cultivator.canReceiveFluidFrom(side)
                        ? new FabricCultivatorFluidStorageAdapter(cultivator)
                        : null,
                ModBlockEntities.CULTIVATOR.get()
        );

        // For the quarry and the generators, the side, even a null one, goes straight to
        // InventoryStorage.of, with no combined fallback.
        ItemStorage.SIDED.registerForBlockEntity(
                (quarry, side) -> InventoryStorage.of(quarry, side),
                ModBlockEntities.QUARRY.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                (generator, side) -> InventoryStorage.of(generator, side),
                ModBlockEntities.COMBUSTION_GENERATOR.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                (generator, side) -> InventoryStorage.of(generator, side),
                ModBlockEntities.MAGMATIC_GENERATOR.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                (generator, side) -> InventoryStorage.of(generator, side),
                ModBlockEntities.SOLAR_GENERATOR.get()
        );

        // The machines use the helper methods below, which treat a null side apart from a real
        // one.
        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::furnaceInventoryStorage,
                ModBlockEntities.ELECTRIC_FURNACE.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::crusherInventoryStorage,
                ModBlockEntities.ELECTRIC_CRUSHER.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::washerInventoryStorage,
                ModBlockEntities.INDUSTRIAL_WASHER.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::pressInventoryStorage,
                ModBlockEntities.INDUSTRIAL_PRESS.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::assemblerInventoryStorage,
                ModBlockEntities.AUTOMATIC_ASSEMBLER.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::arcaneExtractorInventoryStorage,
                ModBlockEntities.ARCANE_EXTRACTOR.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::biologicalSimulatorInventoryStorage,
                ModBlockEntities.BIOLOGICAL_SIMULATOR.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                BQuarryFabric::cultivatorInventoryStorage,
                ModBlockEntities.CULTIVATOR.get()
        );

        // The terminal adapters get no side, so every side sees the same item storage.
        ItemStorage.SIDED.registerForBlockEntity(
                (terminal, side) -> new FabricDigitalStorageAdapter(terminal),
                ModBlockEntities.DIGITAL_STORAGE_TERMINAL.get()
        );

        ItemStorage.SIDED.registerForBlockEntity(
                (terminal, side) -> new FabricDigitalStorageAdapter(terminal),
                ModBlockEntities.DIGITAL_CRAFTING_TERMINAL.get()
        );

        // Only sides with some mode set on the interface get item access. The adapter is told
        // which side it serves, unlike the terminals' adapters, which get no side. A disabled side
        // gets an empty storage, not null, so the inventory fallback can't reach the input slot.
        ItemStorage.SIDED.registerForBlockEntity(
                (storageInterface, side) -> storageInterface.hasAnyMode(side)
                        ? new FabricDigitalStorageAdapter(storageInterface, side)
                        : Storage.empty(),
                ModBlockEntities.DIGITAL_STORAGE_INTERFACE.get()
        );
    }

    /**
     * With a real side, the lookup returns the inventory view for that side. With a null side, it
     * returns a CombinedStorage of the class_2350.field_11036 and class_2350.field_11033 views,
     * tried in list order: inserting 64 items first offers them to the field_11036 view, and only
     * what it leaves goes on to the field_11033 view.
     */
    private static Storage<ItemVariant> furnaceInventoryStorage(ElectricFurnaceBlockEntity furnace, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(furnace, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(furnace, class_2350.field_11036),
                InventoryStorage.of(furnace, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the crusher.
     */
    private static Storage<ItemVariant> crusherInventoryStorage(ElectricCrusherBlockEntity crusher, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(crusher, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(crusher, class_2350.field_11036),
                InventoryStorage.of(crusher, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the washer's item slots.
     */
    private static Storage<ItemVariant> washerInventoryStorage(IndustrialWasherBlockEntity washer, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(washer, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(washer, class_2350.field_11036),
                InventoryStorage.of(washer, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the press.
     */
    private static Storage<ItemVariant> pressInventoryStorage(IndustrialPressBlockEntity press, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(press, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(press, class_2350.field_11036),
                InventoryStorage.of(press, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the assembler.
     */
    private static Storage<ItemVariant> assemblerInventoryStorage(AutomaticAssemblerBlockEntity assembler, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(assembler, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(assembler, class_2350.field_11036),
                InventoryStorage.of(assembler, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the arcane extractor.
     */
    private static Storage<ItemVariant> arcaneExtractorInventoryStorage(ArcaneExtractorBlockEntity extractor, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(extractor, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(extractor, class_2350.field_11036),
                InventoryStorage.of(extractor, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the biological simulator.
     */
    private static Storage<ItemVariant> biologicalSimulatorInventoryStorage(BiologicalSimulatorBlockEntity simulator, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(simulator, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(simulator, class_2350.field_11036),
                InventoryStorage.of(simulator, class_2350.field_11033)
        ));
    }

    /**
     * Same null-side handling as the furnace helper, for the cultivator's item slots.
     */
    private static Storage<ItemVariant> cultivatorInventoryStorage(CultivatorBlockEntity cultivator, class_2350 side) {
        if (side != null) {
            return InventoryStorage.of(cultivator, side);
        }

        return new CombinedStorage<>(List.of(
                InventoryStorage.of(cultivator, class_2350.field_11036),
                InventoryStorage.of(cultivator, class_2350.field_11033)
        ));
    }
}
