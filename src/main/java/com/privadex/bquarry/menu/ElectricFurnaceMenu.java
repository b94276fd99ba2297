/*
 * Builds the electric furnace's container on both sides. The server passes the block entity and
 * its live menu data. The client reads a block position from the packet, looks the block entity up
 * in its own world and gets values through sync into a fresh integer array. Four machine slots
 * (input, speed upgrade, output, efficiency upgrade) come first, then 27 main-inventory and 9
 * hotbar slots, and shift-click routing depends on that order. Getters read fixed data indices for
 * the screen, and button clicks cycle a side mode on the block entity.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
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
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class ElectricFurnaceMenu extends class_1703 implements MachineSideMenu {
    private static final int MACHINE_SLOTS = 4; // 0 input, 1 speed upgrade, 2 output, 3 efficiency upgrade
    /**
     * Player slots are added right after the machine slots, so machine slots take menu indices 0–3
     * and player slots take 4–39.
     */
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 furnaceInventory;
    /**
     * Null on the client when no furnace block entity sits at the position; the input filter and
     * button handling check for that.
     */
    private final ElectricFurnaceBlockEntity furnace;
    private final class_3913 data;
    private final class_3914 access;

    public ElectricFurnaceMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private ElectricFurnaceMenu(int id, class_1661 inventory, class_2338 pos) {
        // Client path: data starts as a new array of MENU_DATA_COUNT values that server sync then
        // fills.
        this(id, inventory, findFurnace(inventory, pos), new class_3919(ElectricFurnaceBlockEntity.MENU_DATA_COUNT), pos);
    }

    public ElectricFurnaceMenu(int id, class_1661 inventory, ElectricFurnaceBlockEntity furnace) {
        this(id, inventory, furnace, furnace.getMenuData(), furnace.method_11016());
    }

    private ElectricFurnaceMenu(int id, class_1661 playerInventory, ElectricFurnaceBlockEntity furnace, class_3913 data, class_2338 pos) {
        super(ModMenus.ELECTRIC_FURNACE.get(), id);
        this.furnace = furnace;
        // Falls back to an empty four-slot inventory so the size check and slot creation still
        // work without a block entity.
        this.furnaceInventory = furnace == null ? new class_1277(MACHINE_SLOTS) : furnace;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        // Both checks throw if the inventory or data holds fewer entries than the menu expects,
        // before any slot uses them.
        method_17359(furnaceInventory, MACHINE_SLOTS);
        method_17361(data, ElectricFurnaceBlockEntity.MENU_DATA_COUNT);
        // Opened here and matched by the close notification when the menu closes.
        furnaceInventory.method_5435(playerInventory.field_7546);

        // Input only accepts items with a smelting recipe; with no block entity it accepts
        // nothing.
        method_7621(new FilteredSlot(furnaceInventory, 0, 26, 32, stack -> furnace != null && furnace.hasSmeltingRecipe(stack)));
        method_7621(new FilteredSlot(furnaceInventory, 1, 8, 74, MachineUpgrades::isMachineSpeedUpgrade));
        method_7621(new FurnaceOutputSlot(playerInventory.field_7546, furnaceInventory, 2, 134, 32, furnace));
        method_7621(new FilteredSlot(furnaceInventory, 3, 26, 74, MachineUpgrades::isEnergyEfficiencyUpgrade));
        addPlayerSlots(playerInventory);
        // The synced properties are registered through a SplitMenuData wrapper, not the raw data
        // object.
        method_17360(new SplitMenuData(data));
    }

    /**
     * Returns null when the position has no block entity or one of another type.
     */
    private static ElectricFurnaceBlockEntity findFurnace(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof ElectricFurnaceBlockEntity furnace ? furnace : null;
    }

    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices skip the first nine (hotbar) entries, and cells are 18 pixels
                // apart: row 1 column 2 is index 20 at x 44, y 134.
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 8 + column * 18, 116 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0–8 form a separate row at y 176 and become menu slots 31–39.
            method_7621(new class_1735(inventory, column, 8 + column * 18, 176));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays usable only while the block at the stored position is still the electric
        // furnace and the player is within reach.
        return method_17695(access, player, ModBlocks.ELECTRIC_FURNACE.get());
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
        } else if (method_7611(1).method_7680(source)) {
            if (!method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (method_7611(3).method_7680(source)) {
            if (!method_7616(source, 3, 4, false)) {
                return class_1799.field_8037;
            }
        } else if (method_7611(0).method_7680(source)) {
            if (!method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else {
            // 31 is the first hotbar index: 4 machine slots plus 27 main-inventory slots.
            int playerMainEnd = 31;
            if (index < playerMainEnd) {
                if (!method_7616(source, playerMainEnd, field_7761.size(), false)) {
                    return class_1799.field_8037;
                }
            } else if (!method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
                return class_1799.field_8037;
            }
        }

        // An emptied slot is cleared without callbacks; otherwise the slot is marked changed so
        // the container records it.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means nothing moved, and returning empty ends the shift-click.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        // Running the take callback lets the output slot award experience for shift-clicked
        // results too.
        slot.method_7667(player, source);
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Closes the inventory that was opened in the constructor.
        furnaceInventory.method_5432(player);
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // At least 1, so a screen can divide by it: a synced 0 reads as 1.
        return Math.max(1, data.method_17390(1));
    }

    public int getCookingProgress() {
        return data.method_17390(2);
    }

    public int getCookingTotal() {
        // Clamped the same way so progress ratios never divide by zero.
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
        // Each direction's mode is stored at SIDE_DATA_START plus the direction's ordinal.
        return MachineSideMode.byId(data.method_17390(SIDE_DATA_START + direction.ordinal()));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Button ids starting at 100 select the side whose mode is cycled
        int sideId = id - BUTTON_SIDE_BASE;
        // Only six side ids, one per direction, are valid; other ids or a missing block entity are
        // rejected.
        if (furnace == null || sideId < 0 || sideId >= class_2350.values().length) {
            return false;
        }

        furnace.cycleSideMode(class_2350.method_10143(sideId));
        // Sends the changed side data to watching clients right away.
        method_7623();
        return true;
    }

    /**
     * Slot whose accepted items are decided entirely by the given predicate.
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
     * Output slot that refuses every insert and, when taken from, grants the furnace's recorded
     * recipe experience.
     */
    private static final class FurnaceOutputSlot extends class_1735 {
        private final class_1657 player;
        private final ElectricFurnaceBlockEntity furnace;

        private FurnaceOutputSlot(class_1657 player, class_1263 container, int slot, int x, int y, ElectricFurnaceBlockEntity furnace) {
            super(container, slot, x, y);
            this.player = player;
            this.furnace = furnace;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false;
        }

        @Override
        public void method_7667(class_1657 player, class_1799 stack) {
            // Experience is only awarded when the player captured at construction is a server
            // player; on the client the item is just taken.
            if (furnace != null && this.player instanceof class_3222 serverPlayer) {
                furnace.awardUsedRecipesAndPopExperience(serverPlayer);
            }
            super.method_7667(player, stack);
        }
    }
}
