/*
 * Slot-less container for the fluid tank screen that only syncs integer data. The server passes
 * the tank's menu data. The client resolves the block position from the packet and fills a fresh
 * data array through sync. Getters read amount, capacity, tank count and the fluid's raw id from
 * indices 0 to 3, turning the id back into a fluid through the game's fluid registry.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3611;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;
import net.minecraft.class_7923;

public final class FluidTankMenu extends class_1703 {
    private final class_3913 data;
    private final class_3914 access;

    public FluidTankMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private FluidTankMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findTank(inventory, pos), new class_3919(FluidTankBlockEntity.MENU_DATA_COUNT), pos);
    }

    public FluidTankMenu(int id, class_1661 inventory, FluidTankBlockEntity tank) {
        this(id, inventory, tank, tank.getMenuData(), tank.method_11016());
    }

    private FluidTankMenu(int id, class_1661 inventory, FluidTankBlockEntity tank, class_3913 data, class_2338 pos) {
        super(ModMenus.FLUID_TANK.get(), id);
        this.data = data;
        this.access = class_3914.method_17392(inventory.field_7546.method_37908(), pos);
        // Throws if the data is shorter than MENU_DATA_COUNT.
        method_17361(data, FluidTankBlockEntity.MENU_DATA_COUNT);
        method_17360(new SplitMenuData(data));
    }

    private static FluidTankBlockEntity findTank(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof FluidTankBlockEntity tank ? tank : null;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Open only while the block is still a fluid tank and the player is in reach.
        return method_17695(access, player, ModBlocks.FLUID_TANK.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // No slots exist, so shift-click always yields an empty stack.
        return class_1799.field_8037;
    }

    public int getAmount() {
        return data.method_17390(0);
    }

    public int getCapacity() {
        // At least 1, so fill ratios never divide by zero.
        return Math.max(1, data.method_17390(1));
    }

    public int getTankCount() {
        // A synced 0 reads as 1.
        return Math.max(1, data.method_17390(2));
    }

    public class_3611 getFluid() {
        // Index 3 holds a raw registry id, which the fluid registry lookup converts into the
        // fluid.
        return class_7923.field_41173.method_10200(data.method_17390(3));
    }
}
