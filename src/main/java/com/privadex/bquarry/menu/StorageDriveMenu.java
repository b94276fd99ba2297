/*
 * Drives the storage drive's screen: eight cell slots in a 2 by 4 grid above the 36 player
 * inventory slots. As in the other machine menus, the opening-buffer path reads a block position
 * and looks up the drive, while the server path passes the drive directly. Each drive slot accepts
 * only digital storage cells and holds at most one item. Shift-clicks move cells between the
 * player and the drive, and leave other items in place.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.StorageDriveBlockEntity;
import com.privadex.bquarry.item.DigitalStorageCellItem;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3914;

public final class StorageDriveMenu extends class_1703 {
    private static final int DRIVE_SLOTS = 8;

    private final class_1263 driveInventory;
    private final class_3914 access;

    public StorageDriveMenu(int containerId, class_1661 playerInventory, class_2540 buf) {
        this(containerId, playerInventory, buf.method_10811());
    }

    private StorageDriveMenu(int containerId, class_1661 playerInventory, class_2338 pos) {
        this(containerId, playerInventory, findDrive(playerInventory, pos), pos);
    }

    public StorageDriveMenu(int containerId, class_1661 playerInventory, StorageDriveBlockEntity drive) {
        this(containerId, playerInventory, drive, drive.method_11016());
    }

    private StorageDriveMenu(int containerId, class_1661 playerInventory, StorageDriveBlockEntity drive, class_2338 pos) {
        super(ModMenus.STORAGE_DRIVE.get(), containerId);
        // If the drive is missing at the position, an eight-slot local inventory keeps the slot
        // layout intact.
        this.driveInventory = drive == null ? new class_1277(DRIVE_SLOTS) : drive;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        method_17359(driveInventory, DRIVE_SLOTS);
        // Paired with method_5432 in method_7595 when the menu closes.
        driveInventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 4; column++) {
                // The slot index is column + row * 4; for example, row 1, column 3 is slot 7 at x
                // 106, y 43.
                method_7621(new class_1735(driveInventory, column + row * 4, 52 + column * 18, 25 + row * 18) {
                    @Override
                    public boolean method_7680(class_1799 stack) {
                        return DigitalStorageCellItem.isCell(stack);
                    }

                    @Override
                    public int method_7675() {
                        // A max stack size of 1 keeps each drive slot to a single cell, even when
                        // a larger stack is placed or merged.
                        return 1;
                    }
                });
            }
        }

        // The main inventory starts at y 84, and the hotbar sits 58 below at y 142.
        addPlayerSlots(playerInventory, 84);
    }

    private static StorageDriveBlockEntity findDrive(class_1661 playerInventory, class_2338 pos) {
        class_2586 blockEntity = playerInventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof StorageDriveBlockEntity drive ? drive : null;
    }

    private void addPlayerSlots(class_1661 playerInventory, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, top + row * 18));
            }
        }

        for (int slot = 0; slot < 9; slot++) {
            method_7621(new class_1735(playerInventory, slot, 8 + slot * 18, top + 58));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays valid only while the saved position still holds the storage drive block
        // and the player is within reach.
        return method_17695(access, player, ModBlocks.STORAGE_DRIVE.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // Cells leave the drive into the player slots, filling from the last slot, so the hotbar
        // is tried first.
        if (index < DRIVE_SLOTS) {
            if (!method_7616(stack, DRIVE_SLOTS, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (DigitalStorageCellItem.isCell(stack)) {
            if (!method_7616(stack, 0, DRIVE_SLOTS, false)) {
                return class_1799.field_8037;
            }
        } else {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // This is reached only when the merge moved something.
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        driveInventory.method_5432(player);
    }
}
