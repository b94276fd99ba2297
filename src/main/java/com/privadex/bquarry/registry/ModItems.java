/*
 * Declares every item of the mod through one Architectury DeferredRegister and keeps a
 * RegistrySupplier handle for each item, plus grouped lists and tier lookups over those handles.
 * Static initialization runs the field initializers from top to bottom. Each ITEMS.register call
 * only queues an id with a factory lambda, and the lambdas build the item objects later, when the
 * deferred register runs them after register() has been called. Small private helpers fix the
 * method_7889 and method_7894 settings shared by whole families: single upgrades, stackable
 * upgrades, and empty and filled capsules. The public lookups and lists hand these same suppliers
 * to the rest of the mod, so their get() calls depend on registration having run.
 */
package com.privadex.bquarry.registry;

import com.privadex.bquarry.biological.BiologicalCapsuleTier;
import com.privadex.bquarry.item.BiologicalCapsuleItem;
import com.privadex.bquarry.item.DigitalStorageCellItem;
import com.privadex.bquarry.item.FluidTankBlockItem;
import com.privadex.bquarry.item.ItemFilterItem;
import com.privadex.bquarry.item.QuarryWrenchItem;
import com.privadex.bquarry.item.StackableUpgradeItem;
import com.privadex.bquarry.item.TooltipBlockItem;
import com.privadex.bquarry.item.TooltipItem;
import com.privadex.bquarry.storage.StorageCellTier;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_7924;

/**
 * Final and holds only static state: every field is a handle created once, when the class
 * initializes.
 */
public final class ModItems {
    /**
     * Must stay the first field. The suppliers below are created during static initialization in
     * textual order, and the helper methods read ITEMS, which would still be null if it were
     * declared after them. Ids go under the "bquarry" namespace of the registry named by
     * class_7924.field_41197, so "quarry" becomes bquarry:quarry.
     */
    private static final DeferredRegister<class_1792> ITEMS =
            DeferredRegister.create("bquarry", class_7924.field_41197);

    /**
     * The block item is built inside a lambda, so ModBlocks.QUARRY.get() is called only when the
     * deferred register creates items, not while this class initializes. That keeps this class's
     * initialization from depending on whether blocks are registered yet. The two string keys are
     * handed to TooltipBlockItem in the order given.
     */
    public static final RegistrySupplier<class_1792> QUARRY = ITEMS.register("quarry", () ->
            new TooltipBlockItem(ModBlocks.QUARRY.get(), new class_1792.class_1793(), "tooltip.bquarry.quarry.mining", "tooltip.bquarry.quarry.power"));
    public static final RegistrySupplier<class_1792> COMBUSTION_GENERATOR = ITEMS.register("combustion_generator", () ->
            new TooltipBlockItem(ModBlocks.COMBUSTION_GENERATOR.get(), new class_1792.class_1793(), "tooltip.bquarry.generator.fuel", "tooltip.bquarry.generator.output"));
    /**
     * Same pattern as the plain block items, but the settings object also gets method_7894 with a
     * class_1814 constant. Entries below pass field_8903 or field_8904 here, and the ones without
     * the call keep default settings.
     */
    public static final RegistrySupplier<class_1792> MAGMATIC_GENERATOR = ITEMS.register("magmatic_generator", () ->
            new TooltipBlockItem(ModBlocks.MAGMATIC_GENERATOR.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.magmatic_generator.lava", "tooltip.bquarry.magmatic_generator.output"));
    public static final RegistrySupplier<class_1792> SOLAR_GENERATOR = ITEMS.register("solar_generator", () ->
            new TooltipBlockItem(ModBlocks.SOLAR_GENERATOR.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.solar_generator.environment", "tooltip.bquarry.solar_generator.output"));
    public static final RegistrySupplier<class_1792> ENERGY_CELL = ITEMS.register("energy_cell", () ->
            new TooltipBlockItem(ModBlocks.ENERGY_CELL.get(), new class_1792.class_1793(), "tooltip.bquarry.energy_cell.storage", "tooltip.bquarry.energy_cell.output"));
    public static final RegistrySupplier<class_1792> ENERGY_CABLE = ITEMS.register("energy_cable", () ->
            new TooltipBlockItem(ModBlocks.ENERGY_CABLE.get(), new class_1792.class_1793(), "tooltip.bquarry.energy_cable.transfer", "tooltip.bquarry.energy_cable.wrench"));
    public static final RegistrySupplier<class_1792> ITEM_CABLE = ITEMS.register("item_cable", () ->
            new TooltipBlockItem(ModBlocks.ITEM_CABLE.get(), new class_1792.class_1793(), "tooltip.bquarry.item_cable.transfer", "tooltip.bquarry.item_cable.wrench"));
    /**
     * The constructor reference serves as the factory, so ItemFilterItem needs a constructor that
     * takes no arguments.
     */
    public static final RegistrySupplier<class_1792> ITEM_FILTER = ITEMS.register("item_filter", ItemFilterItem::new);
    public static final RegistrySupplier<class_1792> FLUID_CABLE = ITEMS.register("fluid_cable", () ->
            new TooltipBlockItem(ModBlocks.FLUID_CABLE.get(), new class_1792.class_1793(), "tooltip.bquarry.fluid_cable.transfer", "tooltip.bquarry.fluid_cable.wrench"));
    /**
     * FluidTankBlockItem receives the block and plain settings but no tooltip keys from here,
     * unlike the TooltipBlockItem entries around it.
     */
    public static final RegistrySupplier<class_1792> FLUID_TANK = ITEMS.register("fluid_tank", () ->
            new FluidTankBlockItem(ModBlocks.FLUID_TANK.get(), new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> ELECTRIC_FURNACE = ITEMS.register("electric_furnace", () ->
            new TooltipBlockItem(ModBlocks.ELECTRIC_FURNACE.get(), new class_1792.class_1793(), "tooltip.bquarry.electric_furnace.energy", "tooltip.bquarry.electric_furnace.upgrade"));
    public static final RegistrySupplier<class_1792> ELECTRIC_CRUSHER = ITEMS.register("electric_crusher", () ->
            new TooltipBlockItem(ModBlocks.ELECTRIC_CRUSHER.get(), new class_1792.class_1793(), "tooltip.bquarry.electric_crusher.processing", "tooltip.bquarry.electric_crusher.compatibility"));
    public static final RegistrySupplier<class_1792> ELECTRIC_PUMP = ITEMS.register("electric_pump", () ->
            new TooltipBlockItem(ModBlocks.ELECTRIC_PUMP.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.electric_pump.extraction", "tooltip.bquarry.electric_pump.compatibility"));
    public static final RegistrySupplier<class_1792> INDUSTRIAL_WASHER = ITEMS.register("industrial_washer", () ->
            new TooltipBlockItem(ModBlocks.INDUSTRIAL_WASHER.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.industrial_washer.processing", "tooltip.bquarry.industrial_washer.outputs"));
    public static final RegistrySupplier<class_1792> INDUSTRIAL_PRESS = ITEMS.register("industrial_press", () ->
            new TooltipBlockItem(ModBlocks.INDUSTRIAL_PRESS.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.industrial_press.processing", "tooltip.bquarry.industrial_press.compatibility"));
    public static final RegistrySupplier<class_1792> AUTOMATIC_ASSEMBLER = ITEMS.register("automatic_assembler", () ->
            new TooltipBlockItem(ModBlocks.AUTOMATIC_ASSEMBLER.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.automatic_assembler.crafting", "tooltip.bquarry.automatic_assembler.compatibility"));
    public static final RegistrySupplier<class_1792> ARCANE_EXTRACTOR = ITEMS.register("arcane_extractor", () ->
            new TooltipBlockItem(ModBlocks.ARCANE_EXTRACTOR.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.arcane_extractor.extraction", "tooltip.bquarry.arcane_extractor.compatibility"));
    public static final RegistrySupplier<class_1792> RUNIC_MATRIX = ITEMS.register("runic_matrix", () ->
            new TooltipBlockItem(ModBlocks.RUNIC_MATRIX.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.runic_matrix.selection", "tooltip.bquarry.runic_matrix.cost"));
    public static final RegistrySupplier<class_1792> BIOLOGICAL_SIMULATOR = ITEMS.register("biological_simulator", () ->
            new TooltipBlockItem(ModBlocks.BIOLOGICAL_SIMULATOR.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.biological_simulator.loot", "tooltip.bquarry.biological_simulator.resources"));
    public static final RegistrySupplier<class_1792> CULTIVATOR = ITEMS.register("cultivator", () ->
            new TooltipBlockItem(ModBlocks.CULTIVATOR.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.cultivator.harvest", "tooltip.bquarry.cultivator.growth"));
    public static final RegistrySupplier<class_1792> DIGITAL_STORAGE_TERMINAL = ITEMS.register("digital_storage_terminal", () ->
            new TooltipBlockItem(ModBlocks.DIGITAL_STORAGE_TERMINAL.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.digital_storage_terminal.access", "tooltip.bquarry.digital_storage_terminal.power"));
    /**
     * Passes tooltip.bquarry.digital_storage_terminal.power as its second key, the same key the
     * storage terminal uses above, rather than a key of its own.
     */
    public static final RegistrySupplier<class_1792> DIGITAL_CRAFTING_TERMINAL = ITEMS.register("digital_crafting_terminal", () ->
            new TooltipBlockItem(ModBlocks.DIGITAL_CRAFTING_TERMINAL.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.digital_crafting_terminal.crafting", "tooltip.bquarry.digital_storage_terminal.power"));
    public static final RegistrySupplier<class_1792> DIGITAL_STORAGE_INTERFACE = ITEMS.register("digital_storage_interface", () ->
            new TooltipBlockItem(ModBlocks.DIGITAL_STORAGE_INTERFACE.get(), new class_1792.class_1793().method_7894(class_1814.field_8904), "tooltip.bquarry.digital_storage_interface.automation", "tooltip.bquarry.digital_storage_interface.configuration"));
    public static final RegistrySupplier<class_1792> DIGITAL_NETWORK_CABLE = ITEMS.register("digital_network_cable", () ->
            new TooltipBlockItem(ModBlocks.DIGITAL_NETWORK_CABLE.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.digital_network_cable.network", "tooltip.bquarry.digital_network_cable.wrench"));
    public static final RegistrySupplier<class_1792> STORAGE_DRIVE = ITEMS.register("storage_drive", () ->
            new TooltipBlockItem(ModBlocks.STORAGE_DRIVE.get(), new class_1792.class_1793().method_7894(class_1814.field_8903), "tooltip.bquarry.storage_drive.cells", "tooltip.bquarry.storage_drive.network"));
    /**
     * The storage cells differ only in the StorageCellTier constant handed to
     * DigitalStorageCellItem. A new tier needs its own field here and an entry in DISPLAY_ORDER.
     */
    public static final RegistrySupplier<class_1792> STORAGE_CELL_4K = ITEMS.register("storage_cell_4k", () ->
            new DigitalStorageCellItem(StorageCellTier.CELL_4K));
    public static final RegistrySupplier<class_1792> STORAGE_CELL_16K = ITEMS.register("storage_cell_16k", () ->
            new DigitalStorageCellItem(StorageCellTier.CELL_16K));
    public static final RegistrySupplier<class_1792> STORAGE_CELL_64K = ITEMS.register("storage_cell_64k", () ->
            new DigitalStorageCellItem(StorageCellTier.CELL_64K));
    public static final RegistrySupplier<class_1792> STORAGE_CELL_256K = ITEMS.register("storage_cell_256k", () ->
            new DigitalStorageCellItem(StorageCellTier.CELL_256K));
    /**
     * Plain item with one tooltip key and default settings, so no method_7889 or method_7894 call
     * is made.
     */
    public static final RegistrySupplier<class_1792> ORGANIC_NUTRIENT = ITEMS.register("organic_nutrient", () ->
            new TooltipItem(new class_1792.class_1793(), "tooltip.bquarry.organic_nutrient"));

    /**
     * Empty capsules go through the private emptyCapsule(String, tier) helper. The public
     * emptyCapsule(tier) further down maps each tier back to these fields, so a tier added here
     * also needs a case there.
     */
    public static final RegistrySupplier<class_1792> IRON_BIOLOGICAL_CAPSULE = emptyCapsule("iron_biological_capsule", BiologicalCapsuleTier.IRON);
    public static final RegistrySupplier<class_1792> GOLD_BIOLOGICAL_CAPSULE = emptyCapsule("gold_biological_capsule", BiologicalCapsuleTier.GOLD);
    public static final RegistrySupplier<class_1792> DIAMOND_BIOLOGICAL_CAPSULE = emptyCapsule("diamond_biological_capsule", BiologicalCapsuleTier.DIAMOND);
    public static final RegistrySupplier<class_1792> NETHERITE_BIOLOGICAL_CAPSULE = emptyCapsule("netherite_biological_capsule", BiologicalCapsuleTier.NETHERITE);
    public static final RegistrySupplier<class_1792> ECHO_BIOLOGICAL_CAPSULE = emptyCapsule("echo_biological_capsule", BiologicalCapsuleTier.ECHO);
    /**
     * Filled variants of the same tiers, registered through filledCapsule. These five are the only
     * registered entries left out of DISPLAY_ORDER.
     */
    public static final RegistrySupplier<class_1792> FILLED_IRON_BIOLOGICAL_CAPSULE = filledCapsule("filled_iron_biological_capsule", BiologicalCapsuleTier.IRON);
    public static final RegistrySupplier<class_1792> FILLED_GOLD_BIOLOGICAL_CAPSULE = filledCapsule("filled_gold_biological_capsule", BiologicalCapsuleTier.GOLD);
    public static final RegistrySupplier<class_1792> FILLED_DIAMOND_BIOLOGICAL_CAPSULE = filledCapsule("filled_diamond_biological_capsule", BiologicalCapsuleTier.DIAMOND);
    public static final RegistrySupplier<class_1792> FILLED_NETHERITE_BIOLOGICAL_CAPSULE = filledCapsule("filled_netherite_biological_capsule", BiologicalCapsuleTier.NETHERITE);
    public static final RegistrySupplier<class_1792> FILLED_ECHO_BIOLOGICAL_CAPSULE = filledCapsule("filled_echo_biological_capsule", BiologicalCapsuleTier.ECHO);

    /**
     * Intermediate items with no subclass: each is a bare class_1792 built from default settings,
     * so it carries no tooltip keys.
     */
    public static final RegistrySupplier<class_1792> IRON_DUST = ITEMS.register("iron_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> GOLD_DUST = ITEMS.register("gold_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> COPPER_DUST = ITEMS.register("copper_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> CRUSHED_IRON = ITEMS.register("crushed_iron", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> CRUSHED_GOLD = ITEMS.register("crushed_gold", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> CRUSHED_COPPER = ITEMS.register("crushed_copper", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> TINY_IRON_DUST = ITEMS.register("tiny_iron_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> TINY_GOLD_DUST = ITEMS.register("tiny_gold_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> TINY_COPPER_DUST = ITEMS.register("tiny_copper_dust", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> IRON_PLATE = ITEMS.register("iron_plate", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> GOLD_PLATE = ITEMS.register("gold_plate", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> COPPER_PLATE = ITEMS.register("copper_plate", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> IRON_GEAR = ITEMS.register("iron_gear", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> GOLD_GEAR = ITEMS.register("gold_gear", () -> new class_1792(new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> COPPER_GEAR = ITEMS.register("copper_gear", () -> new class_1792(new class_1792.class_1793()));
    /**
     * Like ITEM_FILTER, this uses a constructor reference, which needs a no-argument
     * QuarryWrenchItem constructor.
     */
    public static final RegistrySupplier<class_1792> QUARRY_WRENCH = ITEMS.register("quarry_wrench", QuarryWrenchItem::new);

    /**
     * Built by registerStackableUpgrade, which applies method_7889 with 5. All four entries here
     * pass field_8903 as rarity and one tooltip key.
     */
    public static final RegistrySupplier<class_1792> MACHINE_SPEED_UPGRADE = registerStackableUpgrade("machine_speed_upgrade", class_1814.field_8903, "tooltip.bquarry.machine_speed_upgrade");
    public static final RegistrySupplier<class_1792> ENERGY_EFFICIENCY_UPGRADE = registerStackableUpgrade("energy_efficiency_upgrade", class_1814.field_8903, "tooltip.bquarry.energy_efficiency_upgrade");
    public static final RegistrySupplier<class_1792> GENERATOR_POWER_UPGRADE = registerStackableUpgrade("generator_power_upgrade", class_1814.field_8903, "tooltip.bquarry.generator_power_upgrade");
    public static final RegistrySupplier<class_1792> FUEL_EFFICIENCY_UPGRADE = registerStackableUpgrade("fuel_efficiency_upgrade", class_1814.field_8903, "tooltip.bquarry.fuel_efficiency_upgrade");
    /**
     * Built inline rather than through registerStackableUpgrade, because it applies method_7889
     * with 3 instead of the helper's fixed 5, and field_8904 as rarity.
     */
    public static final RegistrySupplier<class_1792> LOOTING_UPGRADE = ITEMS.register("looting_upgrade", () -> new StackableUpgradeItem(new class_1792.class_1793().method_7889(3).method_7894(class_1814.field_8904), "tooltip.bquarry.looting_upgrade"));
    /**
     * Non-stacking upgrades go through registerSingle, which applies method_7889 with 1. Extra
     * string arguments become further tooltip keys, so the anchor and void entries below carry two
     * keys while silk touch carries one.
     */
    public static final RegistrySupplier<class_1792> SILK_TOUCH_UPGRADE = registerSingle("silk_touch_upgrade", class_1814.field_8903, "tooltip.bquarry.silk_touch");
    public static final RegistrySupplier<class_1792> ANCHOR_UPGRADE = registerSingle("anchor_upgrade", class_1814.field_8904, "tooltip.bquarry.anchor", "tooltip.bquarry.anchor_chunks");
    /**
     * The three void tiers share the first key tooltip.bquarry.void and differ only in the second
     * key. They are collected in VOID_UPGRADES in this same order.
     */
    public static final RegistrySupplier<class_1792> VOID_UPGRADE = registerSingle("void_upgrade", class_1814.field_8904, "tooltip.bquarry.void", "tooltip.bquarry.void_overworld");
    public static final RegistrySupplier<class_1792> VOID_UPGRADE_2 = registerSingle("void_upgrade_2", class_1814.field_8904, "tooltip.bquarry.void", "tooltip.bquarry.void_nether");
    public static final RegistrySupplier<class_1792> VOID_UPGRADE_3 = registerSingle("void_upgrade_3", class_1814.field_8904, "tooltip.bquarry.void", "tooltip.bquarry.void_rare");
    /**
     * Area tiers 1 to 4 pass field_8906, while tier 5 passes field_8904. All five share
     * tooltip.bquarry.area as the first key, plus a key specific to the tier.
     */
    public static final RegistrySupplier<class_1792> AREA_UPGRADE_1 = registerSingle("area_upgrade_1", class_1814.field_8906, "tooltip.bquarry.area", "tooltip.bquarry.area_1");
    public static final RegistrySupplier<class_1792> AREA_UPGRADE_2 = registerSingle("area_upgrade_2", class_1814.field_8906, "tooltip.bquarry.area", "tooltip.bquarry.area_2");
    public static final RegistrySupplier<class_1792> AREA_UPGRADE_3 = registerSingle("area_upgrade_3", class_1814.field_8906, "tooltip.bquarry.area", "tooltip.bquarry.area_3");
    public static final RegistrySupplier<class_1792> AREA_UPGRADE_4 = registerSingle("area_upgrade_4", class_1814.field_8906, "tooltip.bquarry.area", "tooltip.bquarry.area_4");
    public static final RegistrySupplier<class_1792> AREA_UPGRADE_5 = registerSingle("area_upgrade_5", class_1814.field_8904, "tooltip.bquarry.area", "tooltip.bquarry.area_5");
    /**
     * efficiency() only fixes the tooltip key to tooltip.bquarry.efficiency and forwards to
     * registerSingle, so tiers 1 to 9 differ from each other only in id.
     */
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_1 = efficiency("efficiency_upgrade_1", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_2 = efficiency("efficiency_upgrade_2", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_3 = efficiency("efficiency_upgrade_3", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_4 = efficiency("efficiency_upgrade_4", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_5 = efficiency("efficiency_upgrade_5", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_6 = efficiency("efficiency_upgrade_6", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_7 = efficiency("efficiency_upgrade_7", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_8 = efficiency("efficiency_upgrade_8", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_9 = efficiency("efficiency_upgrade_9", class_1814.field_8906);
    /**
     * Tier 10 calls registerSingle directly with field_8904 instead of field_8906. The result is
     * the same TooltipItem with the same single key that efficiency(...) would give; only the
     * rarity argument differs.
     */
    public static final RegistrySupplier<class_1792> EFFICIENCY_UPGRADE_10 = registerSingle("efficiency_upgrade_10", class_1814.field_8904, "tooltip.bquarry.efficiency");
    /**
     * fortune() mirrors efficiency() with the key tooltip.bquarry.fortune. Tier 10 below again
     * passes field_8904 through registerSingle.
     */
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_1 = fortune("fortune_upgrade_1", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_2 = fortune("fortune_upgrade_2", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_3 = fortune("fortune_upgrade_3", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_4 = fortune("fortune_upgrade_4", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_5 = fortune("fortune_upgrade_5", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_6 = fortune("fortune_upgrade_6", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_7 = fortune("fortune_upgrade_7", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_8 = fortune("fortune_upgrade_8", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_9 = fortune("fortune_upgrade_9", class_1814.field_8906);
    public static final RegistrySupplier<class_1792> FORTUNE_UPGRADE_10 = registerSingle("fortune_upgrade_10", class_1814.field_8904, "tooltip.bquarry.fortune");

    /**
     * These lists must stay below the fields they name. Static fields initialize in textual order,
     * so a list placed earlier would see null suppliers, and List.of throws NullPointerException
     * on a null element. Each list is immutable and indexed from zero, so index i holds tier i +
     * 1.
     */
    public static final List<RegistrySupplier<class_1792>> VOID_UPGRADES = List.of(VOID_UPGRADE, VOID_UPGRADE_2, VOID_UPGRADE_3);
    public static final List<RegistrySupplier<class_1792>> AREA_UPGRADES = List.of(
            AREA_UPGRADE_1, AREA_UPGRADE_2, AREA_UPGRADE_3, AREA_UPGRADE_4, AREA_UPGRADE_5
    );
    /**
     * Ten entries: EFFICIENCY_UPGRADES.get(0) is EFFICIENCY_UPGRADE_1 and get(9) is
     * EFFICIENCY_UPGRADE_10. An index of 10 or more throws IndexOutOfBoundsException.
     */
    public static final List<RegistrySupplier<class_1792>> EFFICIENCY_UPGRADES = List.of(
            EFFICIENCY_UPGRADE_1, EFFICIENCY_UPGRADE_2, EFFICIENCY_UPGRADE_3,
            EFFICIENCY_UPGRADE_4, EFFICIENCY_UPGRADE_5, EFFICIENCY_UPGRADE_6,
            EFFICIENCY_UPGRADE_7, EFFICIENCY_UPGRADE_8, EFFICIENCY_UPGRADE_9,
            EFFICIENCY_UPGRADE_10
    );
    /**
     * Same layout as EFFICIENCY_UPGRADES, with tiers 1 to 10 at indices 0 to 9.
     */
    public static final List<RegistrySupplier<class_1792>> FORTUNE_UPGRADES = List.of(
            FORTUNE_UPGRADE_1, FORTUNE_UPGRADE_2, FORTUNE_UPGRADE_3,
            FORTUNE_UPGRADE_4, FORTUNE_UPGRADE_5, FORTUNE_UPGRADE_6,
            FORTUNE_UPGRADE_7, FORTUNE_UPGRADE_8, FORTUNE_UPGRADE_9,
            FORTUNE_UPGRADE_10
    );

    /**
     * Holds every registered item except the five filled capsules, in an order that is not
     * declaration order; for example, ELECTRIC_PUMP and INDUSTRIAL_WASHER come after the storage
     * cells here. A new item field is not picked up automatically and has to be added to this list
     * to appear wherever the list is iterated.
     */
    public static final List<RegistrySupplier<class_1792>> DISPLAY_ORDER = List.of(
            QUARRY, COMBUSTION_GENERATOR, MAGMATIC_GENERATOR, SOLAR_GENERATOR, ENERGY_CELL, ENERGY_CABLE,
            ITEM_CABLE, ITEM_FILTER, FLUID_CABLE, FLUID_TANK, ELECTRIC_FURNACE,
            ELECTRIC_CRUSHER, INDUSTRIAL_PRESS, AUTOMATIC_ASSEMBLER, ARCANE_EXTRACTOR, RUNIC_MATRIX,
            BIOLOGICAL_SIMULATOR, CULTIVATOR, DIGITAL_STORAGE_TERMINAL, DIGITAL_CRAFTING_TERMINAL,
            DIGITAL_STORAGE_INTERFACE, DIGITAL_NETWORK_CABLE,
            STORAGE_DRIVE, STORAGE_CELL_4K, STORAGE_CELL_16K, STORAGE_CELL_64K, STORAGE_CELL_256K, ELECTRIC_PUMP,
            INDUSTRIAL_WASHER, ORGANIC_NUTRIENT, IRON_BIOLOGICAL_CAPSULE, GOLD_BIOLOGICAL_CAPSULE,
            DIAMOND_BIOLOGICAL_CAPSULE, NETHERITE_BIOLOGICAL_CAPSULE, ECHO_BIOLOGICAL_CAPSULE, IRON_DUST, GOLD_DUST, COPPER_DUST,
            CRUSHED_IRON, CRUSHED_GOLD, CRUSHED_COPPER, TINY_IRON_DUST, TINY_GOLD_DUST,
            TINY_COPPER_DUST, IRON_PLATE, GOLD_PLATE, COPPER_PLATE, IRON_GEAR,
            GOLD_GEAR, COPPER_GEAR, QUARRY_WRENCH, MACHINE_SPEED_UPGRADE, ENERGY_EFFICIENCY_UPGRADE,
            GENERATOR_POWER_UPGRADE, FUEL_EFFICIENCY_UPGRADE, LOOTING_UPGRADE, SILK_TOUCH_UPGRADE, ANCHOR_UPGRADE,
            VOID_UPGRADE, VOID_UPGRADE_2, VOID_UPGRADE_3, AREA_UPGRADE_1, AREA_UPGRADE_2, AREA_UPGRADE_3,
            AREA_UPGRADE_4, AREA_UPGRADE_5, EFFICIENCY_UPGRADE_1, EFFICIENCY_UPGRADE_2, EFFICIENCY_UPGRADE_3,
            EFFICIENCY_UPGRADE_4, EFFICIENCY_UPGRADE_5, EFFICIENCY_UPGRADE_6, EFFICIENCY_UPGRADE_7,
            EFFICIENCY_UPGRADE_8, EFFICIENCY_UPGRADE_9, EFFICIENCY_UPGRADE_10, FORTUNE_UPGRADE_1,
            FORTUNE_UPGRADE_2, FORTUNE_UPGRADE_3, FORTUNE_UPGRADE_4, FORTUNE_UPGRADE_5,
            FORTUNE_UPGRADE_6, FORTUNE_UPGRADE_7, FORTUNE_UPGRADE_8, FORTUNE_UPGRADE_9,
            FORTUNE_UPGRADE_10
    );

    /**
     * Private constructor, so the class cannot be instantiated and only serves as a holder of
     * static handles.
     */
    private ModItems() {}

    /**
     * Registers a single-stack upgrade whose only tooltip key is tooltip.bquarry.efficiency; the
     * id and rarity pass straight through.
     */
    private static RegistrySupplier<class_1792> efficiency(String id, class_1814 rarity) {
        return registerSingle(id, rarity, "tooltip.bquarry.efficiency");
    }

    private static RegistrySupplier<class_1792> fortune(String id, class_1814 rarity) {
        return registerSingle(id, rarity, "tooltip.bquarry.fortune");
    }

    /**
     * Shared builder for non-stacking items. The lambda captures rarity and the tooltipKeys array,
     * applies method_7889 with 1 before method_7894, and creates a TooltipItem each time the
     * deferred register calls it. For example, registerSingle("anchor_upgrade", field_8904,
     * "tooltip.bquarry.anchor", "tooltip.bquarry.anchor_chunks") yields a two-element key array.
     */
    private static RegistrySupplier<class_1792> registerSingle(String id, class_1814 rarity, String... tooltipKeys) {
        return ITEMS.register(id, () ->
                new TooltipItem(new class_1792.class_1793().method_7889(1).method_7894(rarity), tooltipKeys));
    }

    /**
     * Registers an empty capsule with method_7889 set to 16 and the rarity taken from
     * tier.rarity(). The false flag passed to BiologicalCapsuleItem is what separates it from the
     * filled variant.
     */
    private static RegistrySupplier<class_1792> emptyCapsule(String id, BiologicalCapsuleTier tier) {
        return ITEMS.register(id, () ->
                new BiologicalCapsuleItem(new class_1792.class_1793().method_7889(16).method_7894(tier.rarity()), tier, false));
    }

    /**
     * Counterpart of the empty helper: same tier rarity, but method_7889 with 1 and true as the
     * flag.
     */
    private static RegistrySupplier<class_1792> filledCapsule(String id, BiologicalCapsuleTier tier) {
        return ITEMS.register(id, () ->
                new BiologicalCapsuleItem(new class_1792.class_1793().method_7889(1).method_7894(tier.rarity()), tier, true));
    }

    /**
     * Maps a tier to its empty capsule item by calling get() on the matching supplier, so it
     * depends on registration having run. The switch expression over the enum has no default, so a
     * tier added to BiologicalCapsuleTier without a case here fails compilation, and a null tier
     * throws NullPointerException.
     */
    public static class_1792 emptyCapsule(BiologicalCapsuleTier tier) {
        return switch (tier) {
            case IRON -> IRON_BIOLOGICAL_CAPSULE.get();
            case GOLD -> GOLD_BIOLOGICAL_CAPSULE.get();
            case DIAMOND -> DIAMOND_BIOLOGICAL_CAPSULE.get();
            case NETHERITE -> NETHERITE_BIOLOGICAL_CAPSULE.get();
            case ECHO -> ECHO_BIOLOGICAL_CAPSULE.get();
        };
    }

    /**
     * Same mapping as emptyCapsule(tier) but to the filled suppliers; keep both switches in step
     * when tiers change.
     */
    public static class_1792 filledCapsule(BiologicalCapsuleTier tier) {
        return switch (tier) {
            case IRON -> FILLED_IRON_BIOLOGICAL_CAPSULE.get();
            case GOLD -> FILLED_GOLD_BIOLOGICAL_CAPSULE.get();
            case DIAMOND -> FILLED_DIAMOND_BIOLOGICAL_CAPSULE.get();
            case NETHERITE -> FILLED_NETHERITE_BIOLOGICAL_CAPSULE.get();
            case ECHO -> FILLED_ECHO_BIOLOGICAL_CAPSULE.get();
        };
    }

    /**
     * Stackable counterpart of registerSingle: it applies method_7889 with 5 and the given rarity,
     * and builds a StackableUpgradeItem from the tooltip keys instead of a TooltipItem.
     */
    private static RegistrySupplier<class_1792> registerStackableUpgrade(String id, class_1814 rarity, String... tooltipKeys) {
        return ITEMS.register(id, () ->
                new StackableUpgradeItem(new class_1792.class_1793().method_7889(5).method_7894(rarity), tooltipKeys));
    }

    /**
     * Setup entry point. Calling it first initializes ModItems if that has not happened yet, which
     * runs every field initializer above and queues all entries; ITEMS.register() then hands the
     * queued factories to the platform registry. Without this call, the queued entries are never
     * passed to the registry.
     */
    public static void register() {
        ITEMS.register();
    }
}
