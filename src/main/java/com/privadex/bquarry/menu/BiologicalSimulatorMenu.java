/*
 * Builds the container for the biological simulator on both server and client, and routes
 * shift-clicks into its typed slots. Menu slots 0–4 are the filled-capsule, nutrient, speed,
 * efficiency and looting inputs, 5–13 are the nine outputs, and 14–49 are the player's inventory
 * followed by the hotbar. Menu and container indices differ: looting is container 13 but menu 4,
 * and the outputs are container 4–12. The block entity's synced data feeds the status getters and
 * side lookups. Side buttons cycle the block entity's mode and broadcast the change.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.item.BiologicalCapsuleItem;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModItems;
import com.privadex.bquarry.registry.ModMenus;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class BiologicalSimulatorMenu extends class_1703 implements MachineSideMenu {
    /**
     * The container has five inputs at 0–3 and 13, and nine outputs at 4–12.
     */
    private static final int MACHINE_SLOTS = 14;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 simulatorInventory;
    private final BiologicalSimulatorBlockEntity simulator;
    private final class_3913 data;
    private final class_3914 access;

    /**
     * This is the client entry. It reads the block position from the opening packet and looks up
     * the block entity in the client world.
     */
    public BiologicalSimulatorMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    /**
     * The client gets a zeroed data array that the server's values fill through property sync.
     */
    private BiologicalSimulatorMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findSimulator(inventory, pos), new class_3919(BiologicalSimulatorBlockEntity.MENU_DATA_COUNT), pos);
    }

    /**
     * This is the server entry. It uses the block entity's own container and live data.
     */
    public BiologicalSimulatorMenu(int id, class_1661 inventory, BiologicalSimulatorBlockEntity simulator) {
        this(id, inventory, simulator, simulator.getMenuData(), simulator.method_11016());
    }

    private BiologicalSimulatorMenu(int id, class_1661 playerInventory, BiologicalSimulatorBlockEntity simulator, class_3913 data, class_2338 pos) {
        super(ModMenus.BIOLOGICAL_SIMULATOR.get(), id);
        this.simulator = simulator;
        // If no simulator was found, a blank 14-slot inventory backs the slots, and side buttons
        // then return false.
        this.simulatorInventory = simulator == null ? new class_1277(MACHINE_SLOTS) : simulator;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        // These checks throw if the container or data is smaller than the indices used below.
        this.method_17359(this.simulatorInventory, MACHINE_SLOTS);
        this.method_17361(data, BiologicalSimulatorBlockEntity.MENU_DATA_COUNT);
        this.simulatorInventory.method_5435(playerInventory.field_7546);

        this.method_7621(new FilteredSlot(this.simulatorInventory, 0, 14, 32, BiologicalCapsuleItem::isFilledCapsule));
        this.method_7621(new FilteredSlot(this.simulatorInventory, 1, 14, 62, stack -> stack.method_31574(ModItems.ORGANIC_NUTRIENT.get())));
        this.method_7621(new FilteredSlot(this.simulatorInventory, 2, 14, 94, MachineUpgrades::isMachineSpeedUpgrade));
        this.method_7621(new FilteredSlot(this.simulatorInventory, 3, 32, 94, MachineUpgrades::isEnergyEfficiencyUpgrade));
        // This is container slot 13, but as the fifth slot added it is menu index 4, which is the
        // index method_7601 targets.
        this.method_7621(new FilteredSlot(this.simulatorInventory, 13, 14, 112, MachineUpgrades::isLootingUpgrade));
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                // Outputs fill container 4–12 row by row. For example, row 2, column 1 is
                // container 11 at (198, 66).
                this.method_7621(new OutputSlot(this.simulatorInventory, 4 + row * 3 + column, 180 + column * 18, 30 + row * 18));
            }
        }
        this.addPlayerSlots(playerInventory);
        this.method_17360(new SplitMenuData(data));
    }

    private static BiologicalSimulatorBlockEntity findSimulator(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof BiologicalSimulatorBlockEntity simulator ? simulator : null;
    }

    /**
     * Main inventory indices 9–35 become menu 14–40, and hotbar indices 0–8 become menu 41–49.
     */
    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.method_7621(new class_1735(inventory, column + (row + 1) * 9, 43 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            this.method_7621(new class_1735(inventory, column, 43 + column * 18, 200));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(this.access, player, ModBlocks.BIOLOGICAL_SIMULATOR.get());
    }

    /**
     * Handles shift-clicks. Machine slots empty into the player inventory from the hotbar end. A
     * player stack goes to the single input its type matches, tested in the fixed order below, and
     * anything else swaps between main inventory and hotbar. A matching item whose slot is full
     * stays put instead of falling through.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();

        if (index < PLAYER_INVENTORY_START) {
            if (!this.method_7616(source, PLAYER_INVENTORY_START, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (BiologicalCapsuleItem.isFilledCapsule(source)) {
            if (!this.method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (source.method_31574(ModItems.ORGANIC_NUTRIENT.get())) {
            if (!this.method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (MachineUpgrades.isMachineSpeedUpgrade(source)) {
            if (!this.method_7616(source, 2, 3, false)) {
                return class_1799.field_8037;
            }
        } else if (MachineUpgrades.isEnergyEfficiencyUpgrade(source)) {
            if (!this.method_7616(source, 3, 4, false)) {
                return class_1799.field_8037;
            }
        } else if (MachineUpgrades.isLootingUpgrade(source)) {
            if (!this.method_7616(source, 4, 5, false)) {
                return class_1799.field_8037;
            }
        } else {
            // The first hotbar menu slot is 14 + 27 = 41.
            int playerMainEnd = 41;
            if (index < playerMainEnd) {
                if (!this.method_7616(source, playerMainEnd, this.field_7761.size(), false)) {
                    return class_1799.field_8037;
                }
            } else if (!this.method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
                return class_1799.field_8037;
            }
        }

        // An emptied slot is written without callbacks; otherwise the slot is marked dirty.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }

        // An unchanged count means nothing moved, and returning empty stops the caller from
        // retrying.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }

        slot.method_7667(player, source);
        return original;
    }

    /**
     * Closes the container for the player, pairing with the open call in the constructor.
     */
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.simulatorInventory.method_5432(player);
    }

    /**
     * The getters read data indices 0 energy, 1 capacity, 2 progress, 3 total, 4 energy per tick,
     * 6 status, 7–8 capsule uses and max, and 9 nutrient cost.
     */
    public int getEnergyStored() {
        return this.data.method_17390(0);
    }

    /**
     * Reads as at least 1, so a zero before the first sync reads as 1. The total and capsule max
     * are handled the same way.
     */
    public int getMaxEnergyStored() {
        return Math.max(1, this.data.method_17390(1));
    }

    public int getProcessingProgress() {
        return this.data.method_17390(2);
    }

    public int getProcessingTotal() {
        return Math.max(1, this.data.method_17390(3));
    }

    public int getEnergyPerTick() {
        return this.data.method_17390(4);
    }

    public int getStatus() {
        return this.data.method_17390(6);
    }

    public int getCapsuleUses() {
        return this.data.method_17390(7);
    }

    public int getCapsuleMaxUses() {
        return Math.max(1, this.data.method_17390(8));
    }

    public int getNutrientCost() {
        return this.data.method_17390(9);
    }

    /**
     * Side modes start at data index 10, one per direction ordinal, so for example ordinal 3 reads
     * index 13.
     */
    @Override
    public MachineSideMode getSideMode(class_2350 direction) {
        return MachineSideMode.byId(this.data.method_17390(10 + direction.ordinal()));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Ids from BUTTON_SIDE_BASE map to direction ids 0–5. Any other id, or a missing block
        // entity, returns false.
        int sideId = id - BUTTON_SIDE_BASE;
        if (this.simulator == null || sideId < 0 || sideId >= class_2350.values().length) {
            return false;
        }
        this.simulator.cycleSideMode(class_2350.method_10143(sideId));
        this.method_7623();
        return true;
    }

    /**
     * Accepts only stacks that pass its predicate, and removal is unrestricted.
     */
    private static final class FilteredSlot extends class_1735 {
        private final Predicate<class_1799> filter;

        private FilteredSlot(class_1263 container, int slot, int x, int y, Predicate<class_1799> filter) {
            super(container, slot, x, y);
            this.filter = filter;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return this.filter.test(stack);
        }
    }

    /**
     * Players can take from this slot but never insert into it.
     */
    private static final class OutputSlot extends class_1735 {
        private OutputSlot(class_1263 container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false;
        }
    }
}
