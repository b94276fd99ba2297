/*
 * Builds the electric pump's container. The server passes the pump block entity and its menu data.
 * The client reads a position from the packet, looks the block entity up locally and fills a fresh
 * integer array through sync. Two upgrade slots, speed at 0 and energy efficiency at 1, come
 * before 27 main-inventory and 9 hotbar slots, which shift-click routing relies on. Getters expose
 * data indices 0 to 9 for energy, fluid, status, output side and upgrade levels.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.ElectricPumpBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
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

public final class ElectricPumpMenu extends class_1703 {
    private static final int MACHINE_SLOTS = 2;
    /**
     * Player slots follow the two upgrade slots and span menu indices 2–37.
     */
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 pumpInventory;
    private final class_3913 data;
    private final class_3914 access;

    public ElectricPumpMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private ElectricPumpMenu(int id, class_1661 inventory, class_2338 pos) {
        // Client path: the pump may be absent, and data starts as a new array that sync fills.
        this(id, inventory, findPump(inventory, pos), new class_3919(ElectricPumpBlockEntity.MENU_DATA_COUNT), pos);
    }

    public ElectricPumpMenu(int id, class_1661 inventory, ElectricPumpBlockEntity pump) {
        this(id, inventory, pump, pump.getMenuData(), pump.method_11016());
    }

    private ElectricPumpMenu(int id, class_1661 inventory, ElectricPumpBlockEntity pump, class_3913 data, class_2338 pos) {
        super(ModMenus.ELECTRIC_PUMP.get(), id);
        // Without a block entity, an empty two-slot inventory keeps slot setup and the size check
        // working.
        this.pumpInventory = pump == null ? new class_1277(MACHINE_SLOTS) : pump;
        this.data = data;
        this.access = class_3914.method_17392(inventory.field_7546.method_37908(), pos);
        // Throws before any slot is added if the inventory or data is smaller than expected.
        method_17359(pumpInventory, MACHINE_SLOTS);
        method_17361(data, ElectricPumpBlockEntity.MENU_DATA_COUNT);
        pumpInventory.method_5435(inventory.field_7546);
        method_7621(new FilteredSlot(pumpInventory, 0, 42, 28, MachineUpgrades::isMachineSpeedUpgrade));
        method_7621(new FilteredSlot(pumpInventory, 1, 60, 28, MachineUpgrades::isEnergyEfficiencyUpgrade));
        addPlayerSlots(inventory);
        // Properties are synced through a SplitMenuData wrapper around data.
        method_17360(new SplitMenuData(data));
    }

    private static ElectricPumpBlockEntity findPump(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        // Null when the position holds no pump block entity.
        return blockEntity instanceof ElectricPumpBlockEntity pump ? pump : null;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Open only while the block at the position is still the electric pump and the player is
        // in reach.
        return method_17695(access, player, ModBlocks.ELECTRIC_PUMP.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = method_7611(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();
        if (index < MACHINE_SLOTS) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (method_7611(0).method_7680(source)) {
            if (!method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (method_7611(1).method_7680(source)) {
            if (!method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else {
            // 29 is the first hotbar index: 2 upgrade slots plus 27 main slots.
            int playerMainEnd = 29;
            if (index < playerMainEnd) {
                if (!method_7616(source, playerMainEnd, field_7761.size(), false)) {
                    return class_1799.field_8037;
                }
            } else if (!method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
                return class_1799.field_8037;
            }
        }
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // Returning empty when the count did not change stops the shift-click; otherwise the copy
        // reports what moved.
        return source.method_7947() == original.method_7947() ? class_1799.field_8037 : original;
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // At least 1, so energy ratios never divide by zero; capacity below uses the same clamp.
        return Math.max(1, data.method_17390(1));
    }

    public int getFluidAmount() {
        return data.method_17390(2);
    }

    public int getFluidCapacity() {
        return Math.max(1, data.method_17390(3));
    }

    public int getStatus() {
        return data.method_17390(4);
    }

    public class_2350 getOutputDirection() {
        // Index 5 holds a direction id, converted back into a direction.
        return class_2350.method_10143(data.method_17390(5));
    }

    public int getFluidRawId() {
        // Returned as the raw number, not resolved into a fluid.
        return data.method_17390(6);
    }

    public int getEnergyPerSourceBlock() {
        return data.method_17390(7);
    }

    public int getSpeedLevel() {
        return data.method_17390(8);
    }

    public int getEnergyEfficiencyLevel() {
        return data.method_17390(9);
    }

    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Same grid as the furnace but 18 pixels further right and 20 lower: row 0 column
                // 0 is inventory index 9 at x 26, y 136.
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 26 + column * 18, 136 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0–8 become menu slots 29–37 in a row at y 196.
            method_7621(new class_1735(inventory, column, 26 + column * 18, 196));
        }
    }

    /**
     * Slot that accepts only stacks passing the given predicate.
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
}
