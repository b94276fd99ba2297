/*
 * Builds the container for the automatic assembler on both server and client, and routes player
 * clicks into it. Menu slots 0–8 are pattern slots that hold one-item copies, 9–17 are
 * ingredients, 18 and 20 are upgrades, 19 is the output, and 21–56 are the player's inventory
 * followed by the hotbar. Machine slots are added in container order, so menu and container
 * indices match. The block entity's synced data feeds the getters and side lookups. Button clicks
 * and viewer requests change the block entity and then broadcast the update with method_7623.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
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
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class AutomaticAssemblerMenu extends class_1703 implements MachineSideMenu {
    /**
     * The nine pattern slots are added first, so this count also marks the menu index where the
     * ingredient slots begin.
     */
    public static final int GHOST_SLOT_COUNT = 9;

    /**
     * The container holds 9 pattern, 9 ingredient, 1 speed, 1 output and 1 efficiency slot. The
     * player slots follow these 21, giving main inventory 21–47 and hotbar 48–56.
     */
    private static final int MACHINE_SLOTS = 21;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 assemblerInventory;
    private final AutomaticAssemblerBlockEntity assembler;
    private final class_3913 data;
    private final class_3914 access;

    /**
     * This is the client entry. The opening packet carries only the block position, which is
     * resolved against the client world.
     */
    public AutomaticAssemblerMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    /**
     * The client starts with a zeroed data array of MENU_DATA_COUNT entries, which the server's
     * values fill through property sync.
     */
    private AutomaticAssemblerMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findAssembler(inventory, pos), new class_3919(AutomaticAssemblerBlockEntity.MENU_DATA_COUNT), pos);
    }

    /**
     * This is the server entry. The block entity serves as the container and supplies its live
     * menu data.
     */
    public AutomaticAssemblerMenu(int id, class_1661 inventory, AutomaticAssemblerBlockEntity assembler) {
        this(id, inventory, assembler, assembler.getMenuData(), assembler.method_11016());
    }

    private AutomaticAssemblerMenu(int id, class_1661 playerInventory, AutomaticAssemblerBlockEntity assembler, class_3913 data, class_2338 pos) {
        super(ModMenus.AUTOMATIC_ASSEMBLER.get(), id);
        this.assembler = assembler;
        // If no assembler exists at the position, a blank 21-slot inventory backs the slots
        // instead, and later edits and button clicks check for the null.
        this.assemblerInventory = assembler == null ? new class_1277(MACHINE_SLOTS) : assembler;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        // These checks throw if the container or data is smaller than the indices this layout
        // uses.
        this.method_17359(this.assemblerInventory, MACHINE_SLOTS);
        this.method_17361(data, AutomaticAssemblerBlockEntity.MENU_DATA_COUNT);
        // This pairs with the close call in method_7595.
        this.assemblerInventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                int index = row * 3 + column;
                // Pattern slots form a 3×3 grid spaced 18 px apart. For example, row 1, column 2
                // is container slot 5 at (52, 46).
                this.method_7621(new GhostSlot(this.assemblerInventory, 0 + index, 16 + column * 18, 28 + row * 18));
            }
        }

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                int index = row * 3 + column;
                // Ingredient slots are container 9–17. The filter defers to the block entity's
                // per-slot validity, so with no block entity nothing can be inserted.
                int machineSlot = 9 + index;
                this.method_7621(new FilteredSlot(this.assemblerInventory, machineSlot, 88 + column * 18, 28 + row * 18,
                        stack -> assembler != null && assembler.method_5437(machineSlot, stack)));
            }
        }

        // These are container 18 (speed), 19 (output) and 20 (efficiency). Adding them in this
        // order keeps menu index equal to container index, which method_7601 relies on.
        this.method_7621(new FilteredSlot(this.assemblerInventory, 18, 218, 73, MachineUpgrades::isMachineSpeedUpgrade));
        this.method_7621(new OutputSlot(this.assemblerInventory, 19, 184, 46));
        this.method_7621(new FilteredSlot(this.assemblerInventory, 20, 218, 91, MachineUpgrades::isEnergyEfficiencyUpgrade));
        this.addPlayerSlots(playerInventory);
        this.method_17360(new SplitMenuData(data));
    }

    /**
     * Returns null when the position holds no block entity or one of another type.
     */
    private static AutomaticAssemblerBlockEntity findAssembler(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof AutomaticAssemblerBlockEntity assembler ? assembler : null;
    }

    /**
     * Inventory indices 9–35 become three rows at y 128–164 and the hotbar 0–8 sits at y 188. This
     * order fixes the menu ranges 21–47 and 48–56.
     */
    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.method_7621(new class_1735(inventory, column + (row + 1) * 9, 43 + column * 18, 128 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            this.method_7621(new class_1735(inventory, column, 43 + column * 18, 188));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(this.access, player, ModBlocks.AUTOMATIC_ASSEMBLER.get());
    }

    /**
     * Any click on a pattern slot sets or clears the pattern instead of moving items, whatever the
     * action type. Button 1 clears it, and any other button copies the cursor stack without
     * consuming it.
     */
    @Override
    public void method_7593(int slotId, int button, class_1713 clickType, class_1657 player) {
        if (slotId >= 0 && slotId < GHOST_SLOT_COUNT) {
            class_1799 selected = button == 1 ? class_1799.field_8037 : this.method_34255();
            this.setGhostItem(slotId, selected);
            return;
        }

        super.method_7593(slotId, button, clickType, player);
    }

    /**
     * Stores a copy with its count forced to 1, or 0 if empty. For example, a cursor holding 32
     * planks stores 1 plank. Without a block entity, the backing inventory is written directly.
     */
    private void setGhostItem(int patternSlot, class_1799 stack) {
        class_1799 ghost = stack.method_7972();
        ghost.method_7939(ghost.method_7960() ? 0 : 1);
        if (this.assembler != null) {
            this.assembler.setGhostItem(patternSlot, ghost);
        } else {
            this.assemblerInventory.method_5447(0 + patternSlot, ghost);
        }
        this.method_7623();
    }

    /**
     * Ignores out-of-range pattern indices and players who can no longer use the menu.
     */
    public void setGhostItemFromViewer(class_1657 player, int patternSlot, class_1799 stack) {
        if (patternSlot < 0 || patternSlot >= GHOST_SLOT_COUNT || !this.method_7597(player)) {
            return;
        }
        this.setGhostItem(patternSlot, stack);
    }

    /**
     * Broadcasts only when the block entity reports that the recipe was applied.
     */
    public void configureRecipeFromViewer(class_1657 player, class_2960 recipeId) {
        if (this.assembler == null || !this.method_7597(player)) {
            return;
        }
        if (this.assembler.configureRecipe(recipeId)) {
            this.method_7623();
        }
    }

    /**
     * Handles shift-clicks. Pattern slots never move. Machine slots empty into the player
     * inventory, filling from the hotbar end. Player stacks try the speed slot, then the
     * efficiency slot, then the ingredients, and anything else swaps between main inventory and
     * hotbar. An upgrade whose slot is full stays put rather than falling through.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index < GHOST_SLOT_COUNT) {
            return class_1799.field_8037;
        }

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
        } else if (this.field_7761.get(18).method_7680(source)) {
            if (!this.method_7616(source, 18, 19, false)) {
                return class_1799.field_8037;
            }
        } else if (this.field_7761.get(20).method_7680(source)) {
            if (!this.method_7616(source, 20, PLAYER_INVENTORY_START, false)) {
                return class_1799.field_8037;
            }
        } else if (!this.moveIntoIngredientSlots(source)) {
            // The first hotbar menu slot is 21 + 27 = 48.
            int playerMainEnd = 48;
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
     * Tries slots 9–17 in order, skipping those that reject the stack, and stops at the first that
     * takes anything. For example, with 64 items and slot 9 holding 60 of a max 64, 4 move and 60
     * remain in the source.
     */
    private boolean moveIntoIngredientSlots(class_1799 stack) {
        for (int index = 9; index < 18; ++index) {
            if (this.field_7761.get(index).method_7680(stack) && this.method_7616(stack, index, index + 1, false)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.assemblerInventory.method_5432(player);
    }

    /**
     * The getters read fixed data indices: 0 energy, 1 capacity, 2 progress, 3 total, 4 energy per
     * tick, 5 efficiency level and 6 status.
     */
    public int getEnergyStored() {
        return this.data.method_17390(0);
    }

    /**
     * Reads as at least 1, so a zero, such as the client's value before the first sync, reads as
     * 1. The same applies to the total.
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

    public int getEfficiencyLevel() {
        return this.data.method_17390(5);
    }

    public int getStatus() {
        return this.data.method_17390(6);
    }

    @Override
    public MachineSideMode getSideMode(class_2350 direction) {
        // Side modes take one data entry per direction, starting at SIDE_DATA_START in ordinal
        // order.
        return MachineSideMode.byId(this.data.method_17390(SIDE_DATA_START + direction.ordinal()));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Ids from BUTTON_SIDE_BASE map to direction ids 0–5. Any other id, or a missing block
        // entity, returns false.
        int sideId = id - BUTTON_SIDE_BASE;
        if (this.assembler == null || sideId < 0 || sideId >= class_2350.values().length) {
            return false;
        }
        this.assembler.cycleSideMode(class_2350.method_10143(sideId));
        this.method_7623();
        return true;
    }

    /**
     * Refuses both inserting and taking, so normal slot logic never moves items here; patterns
     * change only through method_7593.
     */
    private static final class GhostSlot extends class_1735 {
        private GhostSlot(class_1263 container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false;
        }

        @Override
        public boolean method_7674(class_1657 player) {
            return false;
        }
    }

    /**
     * Accepts only stacks that pass its predicate, and taking out is unrestricted.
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
