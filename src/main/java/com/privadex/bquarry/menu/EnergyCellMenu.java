/*
 * Slot-less container for the energy cell screen that only syncs integer data. The server passes
 * the cell's menu data. The client reads a block position from the packet and fills a fresh array
 * of MENU_DATA_COUNT values through sync. Getters read data indices 0 to 5 for stored and maximum
 * energy, input and output limits, output side and connected cell count.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class EnergyCellMenu extends class_1703 {
    private final class_3913 data;
    private final class_3914 access;

    public EnergyCellMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private EnergyCellMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findCell(inventory, pos), new class_3919(EnergyCellBlockEntity.MENU_DATA_COUNT), pos);
    }

    public EnergyCellMenu(int id, class_1661 inventory, EnergyCellBlockEntity cell) {
        this(id, inventory, cell, cell.getMenuData(), cell.method_11016());
    }

    private EnergyCellMenu(int id, class_1661 inventory, EnergyCellBlockEntity cell, class_3913 data, class_2338 pos) {
        super(ModMenus.ENERGY_CELL.get(), id);
        this.data = data;
        this.access = class_3914.method_17392(inventory.field_7546.method_37908(), pos);
        // Throws if the data has fewer entries than MENU_DATA_COUNT.
        method_17361(data, EnergyCellBlockEntity.MENU_DATA_COUNT);
        // Properties are synced through a SplitMenuData wrapper.
        method_17360(new SplitMenuData(data));
    }

    private static EnergyCellBlockEntity findCell(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof EnergyCellBlockEntity cell ? cell : null;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Stays open only while the block is still an energy cell and the player is in reach.
        return method_17695(access, player, ModBlocks.ENERGY_CELL.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // With no slots there is nothing to move, so shift-click always returns an empty stack.
        return class_1799.field_8037;
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // At least 1, so energy ratios never divide by zero.
        return Math.max(1, data.method_17390(1));
    }

    public int getMaxInput() {
        return data.method_17390(2);
    }

    public int getMaxOutput() {
        return data.method_17390(3);
    }

    public class_2350 getOutputDirection() {
        // Index 4 holds a direction id, turned back into a direction.
        return class_2350.method_10143(data.method_17390(4));
    }

    public int getConnectedCellCount() {
        // A synced 0 reads as 1.
        return Math.max(1, data.method_17390(5));
    }
}
