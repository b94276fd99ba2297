/*
 * Links an electric crusher's four machine slots and synced status values to the player's 36
 * inventory slots. Slot 0 takes only items that have a crushing recipe, slot 1 a speed upgrade,
 * slot 3 an efficiency upgrade, and slot 2 is output only. Shift-click routing tries the upgrade
 * slots before the input slot, so an item that qualifies for both goes to an upgrade slot. Button
 * ids offset by BUTTON_SIDE_BASE pick one of the six directions, and each press cycles that side's
 * mode on the block entity.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.machine.MachineSideMode;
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

public final class ElectricCrusherMenu extends class_1703 implements MachineSideMenu {
    private static final int MACHINE_SLOTS = 4;
    /**
     * The player slots run from 4 to 30 for the main inventory and from 31 to 39 for the hotbar.
     */
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 crusherInventory;
    private final ElectricCrusherBlockEntity crusher;
    private final class_3913 data;
    private final class_3914 access;

    public ElectricCrusherMenu(int id, class_1661 inventory, class_2540 buf) {
        this(id, inventory, buf.method_10811());
    }

    private ElectricCrusherMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findCrusher(inventory, pos), new class_3919(ElectricCrusherBlockEntity.MENU_DATA_COUNT), pos);
    }

    public ElectricCrusherMenu(int id, class_1661 inventory, ElectricCrusherBlockEntity crusher) {
        this(id, inventory, crusher, crusher.getMenuData(), crusher.method_11016());
    }

    private ElectricCrusherMenu(int id, class_1661 playerInventory, ElectricCrusherBlockEntity crusher, class_3913 data, class_2338 pos) {
        super(ModMenus.ELECTRIC_CRUSHER.get(), id);

        this.crusher = crusher;
        // Without a crusher, a blank four-slot container stands in, and the input filter below
        // then rejects every stack.
        this.crusherInventory = crusher == null ? new class_1277(MACHINE_SLOTS) : crusher;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        method_17359(crusherInventory, MACHINE_SLOTS);
        method_17361(data, ElectricCrusherBlockEntity.MENU_DATA_COUNT);
        crusherInventory.method_5435(playerInventory.field_7546);

        method_7621(new FilteredSlot(crusherInventory, 0, 26, 32, stack -> crusher != null && crusher.hasCrushingRecipe(stack)));
        method_7621(new FilteredSlot(crusherInventory, 1, 8, 74, MachineUpgrades::isMachineSpeedUpgrade));
        method_7621(new OutputSlot(crusherInventory, 2, 134, 32));
        method_7621(new FilteredSlot(crusherInventory, 3, 26, 74, MachineUpgrades::isEnergyEfficiencyUpgrade));
        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static ElectricCrusherBlockEntity findCrusher(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof ElectricCrusherBlockEntity crusher ? crusher : null;
    }

    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 8 + column * 18, 116 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 8 + column * 18, 176));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(access, player, ModBlocks.ELECTRIC_CRUSHER.get());
    }

    /**
     * Machine slots empty into the player slots, filling from the end. A player stack goes to the
     * first machine slot that accepts it: speed upgrade, then efficiency upgrade, then input. If
     * none accepts it, it moves between the main inventory and the hotbar.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();

        if (index < MACHINE_SLOTS) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(1).method_7680(source)) {
            if (!method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(3).method_7680(source)) {
            if (!method_7616(source, 3, 4, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(0).method_7680(source)) {
            if (!method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (index < PLAYER_INVENTORY_START + 27) {
            if (!method_7616(source, PLAYER_INVENTORY_START + 27, field_7761.size(), false)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(source, PLAYER_INVENTORY_START, PLAYER_INVENTORY_START + 27, false)) {
            return class_1799.field_8037;
        }

        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }

        // Returning empty reports that nothing was moved.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }

        // The slot is told that items were taken from it before the original copy is returned.
        slot.method_7667(player, source);
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        crusherInventory.method_5432(player);
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Both maximums are kept at least 1, so a ratio computed from them never divides by zero.
        return Math.max(1, data.method_17390(1));
    }

    public int getProcessingProgress() {
        return data.method_17390(2);
    }

    public int getProcessingTotal() {
        return Math.max(1, data.method_17390(3));
    }

    public int getEnergyPerTick() {
        return data.method_17390(4);
    }

    public int getEfficiencyLevel() {
        return data.method_17390(5);
    }

    public int getStatus() {
        return data.method_17390(6);
    }

    @Override
    public MachineSideMode getSideMode(class_2350 direction) {
        // The side modes are stored from SIDE_DATA_START onward, one per direction, in the
        // direction's ordinal order.
        return MachineSideMode.byId(data.method_17390(SIDE_DATA_START + direction.ordinal()));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Only ids from BUTTON_SIDE_BASE up to 5 past it are handled, and only when a crusher
        // exists. The change is synced right away.
        int sideId = id - BUTTON_SIDE_BASE;
        if (crusher != null && sideId >= 0 && sideId < class_2350.values().length) {
            crusher.cycleSideMode(class_2350.method_10143(sideId));
            method_7623();
            return true;
        }
        return false;
    }

    /**
     * Accepts a stack only if the given predicate allows it.
     */
    private static final class FilteredSlot extends class_1735 {
        private final Predicate<class_1799> filter;

        private FilteredSlot(class_1263 container, int slot, int x, int y, Predicate<class_1799> filter) {
            super(container, slot, x, y);
            this.filter = filter;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return filter.test(stack);
        }
    }

    /**
     * Players can take from this slot but can never place into it.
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
