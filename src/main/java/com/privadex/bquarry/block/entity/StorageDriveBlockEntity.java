/*
 * Holds up to eight storage cells in a container opened as StorageDriveMenu, and writes them to
 * and reads them from the block's tag.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.item.DigitalStorageCellItem;
import com.privadex.bquarry.menu.StorageDriveMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;

public final class StorageDriveBlockEntity extends class_2621 {
    public static final int CONTAINER_SIZE = 8;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);

    public StorageDriveBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.STORAGE_DRIVE.get(), pos, state);
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The bounds check rejects any slot outside 0..7 before the stack is tested with
        // DigitalStorageCellItem.isCell, so non-cell items are refused everywhere.
        return slot >= 0 && slot < CONTAINER_SIZE && DigitalStorageCellItem.isCell(stack);
    }

    @Override
    public int method_5444() {
        // The fixed value 1 applies to all eight slots alike.
        return 1;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.storage_drive");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new StorageDriveMenu(id, inventory, this);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return stacks;
    }

    @Override
    protected void method_11281(class_2371<class_1799> stacks) {
        this.stacks = stacks;
    }

    @Override
    public int method_5439() {
        return CONTAINER_SIZE;
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // The stacks are replaced with eight empty slots before reading, so a slot absent from the
        // tag loads as empty; reading is skipped whenever method_11283 returns true.
        this.stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!this.method_11283(tag)) class_1262.method_5429(tag, this.stacks);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // Writing is skipped whenever method_11286 returns true; otherwise all eight slots go into
        // the tag.
        if (!this.method_11286(tag)) class_1262.method_5426(tag, this.stacks);
    }
}
