/*
 * Builds the quarry's container menu with 28 machine slots (fuel, five upgrades, 21 outputs and an
 * anchor), then the 36 player slots and a block of synced integers. Constructor chaining matches
 * the other machine menus: the buffer path resolves the block entity at the sent position and
 * falls back to an empty 28-slot container and a zero-filled data array. The block-entity path
 * shares the quarry's inventory and menu data. Here menu indices equal container slots, which
 * quick-move and the upgrade-routing helper rely on. A single menu button, handled only for a
 * server player, asks the quarry to show its mining area.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.QuarryBlockEntity;
import com.privadex.bquarry.quarry.QuarryUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import dev.architectury.registry.fuel.FuelRegistry;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

public final class QuarryMenu extends class_1703 {
    /**
     * Button id sent by the screen; method_7604 handles only this id.
     */
    public static final int BUTTON_SHOW_AREA = 0;
    private static final int MACHINE_SLOTS = 28;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 quarryInventory;
    /**
     * Kept separately from quarryInventory because it may be null and is needed for the show-area
     * button; quarryInventory is never null.
     */
    private final QuarryBlockEntity quarry;
    private final class_3913 data;
    private final class_3914 access;

    public QuarryMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private QuarryMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findQuarry(inventory, pos), new class_3919(QuarryBlockEntity.MENU_DATA_COUNT), pos);
    }

    public QuarryMenu(int id, class_1661 inventory, QuarryBlockEntity quarry) {
        this(id, inventory, quarry, quarry.getMenuData(), quarry.method_11016());
    }

    private QuarryMenu(int id, class_1661 playerInventory, QuarryBlockEntity quarry, class_3913 data, class_2338 pos) {
        super(ModMenus.QUARRY.get(), id);
        this.quarry = quarry;
        // Without a quarry at the position, an empty 28-slot container backs the slots so indices
        // still line up.
        this.quarryInventory = quarry == null ? new class_1277(MACHINE_SLOTS) : quarry;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        // Size checks run before slots are added and reject too small a container or data block.
        method_17359(quarryInventory, MACHINE_SLOTS);
        method_17361(data, QuarryBlockEntity.MENU_DATA_COUNT);
        // Paired with the close call in method_7595.
        quarryInventory.method_5435(playerInventory.field_7546);
        addMachineSlots();
        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static QuarryBlockEntity findQuarry(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof QuarryBlockEntity quarry ? quarry : null;
    }

    private void addMachineSlots() {
        // Menu 0 is the fuel slot and accepts any item with a positive burn time in the fuel
        // registry.
        method_7621(new FilteredSlot(quarryInventory, 0, 80, 100,
                stack -> FuelRegistry.get(stack) > 0));

        // Menus 1 to 5 are the upgrade slots. Each accepts only stacks whose matching upgrade
        // check passes or reports a level above zero.
        method_7621(new FilteredSlot(quarryInventory, 1, 8, 28, QuarryUpgrades::isSilkTouch));
        method_7621(new FilteredSlot(quarryInventory, 2, 32, 28,
                stack -> QuarryUpgrades.fortuneLevel(stack) > 0));
        method_7621(new FilteredSlot(quarryInventory, 3, 8, 52,
                stack -> QuarryUpgrades.efficiencyLevel(stack) > 0));
        method_7621(new FilteredSlot(quarryInventory, 4, 32, 52,
                stack -> QuarryUpgrades.areaLevel(stack) > 0));
        method_7621(new FilteredSlot(quarryInventory, 5, 8, 76,
                stack -> QuarryUpgrades.voidLevel(stack) > 0));

        // The output grid takes container slots 6 to 26: three rows of seven, so 21 slots. slot is
        // incremented after each use, so the last output is 26.
        int slot = 6;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 7; column++) {
                method_7621(new OutputSlot(quarryInventory, slot++, 62 + column * 18, 28 + row * 18));
            }
        }

        // Added last, so the anchor slot lands at menu 27, matching container 27.
        method_7621(new FilteredSlot(quarryInventory, 27, 32, 76,
                QuarryUpgrades::isAnchor));
    }

    /**
     * Player slots use menu indices 28 to 54 for the main inventory and 55 to 63 for the hotbar,
     * giving 64 slots in total.
     */
    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main rows map to player indices 9 to 35. For example, row 2, column 0 is player
                // slot 27 at x 14, y 194.
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 14 + column * 18, 158 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 14 + column * 18, 218));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Valid only while the block at the position is still a quarry and the player is near it.
        return method_17695(access, player, ModBlocks.QUARRY.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();
        // Machine stacks, including output, go to the player slots, filled from the end so the
        // hotbar is tried first.
        if (index < MACHINE_SLOTS) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!moveIntoUpgradeOrFuelSlot(source)) {
            // playerMainEnd is 55. For example, index 30 moves into the hotbar range 55 to 63, and
            // index 60 moves into 28 to 54.
            int playerMainEnd = PLAYER_INVENTORY_START + 27;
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
        // An unchanged count means nothing moved, so empty is returned instead of the copy made
        // before the move.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, source);
        return original;
    }

    /**
     * Tries menu slots 0 to 5 in order, then 27, and stops at the first slot that both accepts the
     * stack and takes at least one item. A slot that accepts but is full does not end the search.
     * Output slots 6 to 26 are skipped because they refuse all insertion. Any remainder stays in
     * the stack passed in.
     */
    private boolean moveIntoUpgradeOrFuelSlot(class_1799 stack) {
        // Fuel slot and the five upgrade slots, then the anchor slot
        for (int slot = 0; slot <= 5; slot++) {
            if (field_7761.get(slot).method_7680(stack) && method_7616(stack, slot, slot + 1, false)) {
                return true;
            }
        }
        return field_7761.get(27).method_7680(stack)
                && method_7616(stack, 27, 27 + 1, false);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Rejects unknown ids, a missing quarry, any player that is not a server player and a
        // player who may no longer use the menu, in that order.
        if (id != BUTTON_SHOW_AREA || quarry == null || !(player instanceof class_3222 serverPlayer) || !method_7597(player)) {
            return false;
        }
        quarry.showMiningArea(serverPlayer);
        return true;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Matches the open call made in the constructor.
        quarryInventory.method_5432(player);
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Never below 1, even before synced values arrive.
        return Math.max(1, data.method_17390(1));
    }

    public int getFuelTicks() {
        return data.method_17390(2);
    }

    public int getFuelBarMax() {
        // A fixed constant, not read from the synced data.
        return 1600;
    }

    public boolean hasSilkUpgrade() {
        // Indices 3 and 11 hold flags; only the exact value 1 counts as set.
        return data.method_17390(3) == 1;
    }

    public int getFortuneLevel() {
        return data.method_17390(4);
    }

    public int getEfficiencyLevel() {
        return data.method_17390(5);
    }

    public int getAreaLevel() {
        return data.method_17390(6);
    }

    public int getVoidLevel() {
        return data.method_17390(7);
    }

    public int getQuarryStatus() {
        return data.method_17390(8);
    }

    public int getCurrentBurnCost() {
        return data.method_17390(9);
    }

    public int getCurrentEnergyCost() {
        return data.method_17390(10);
    }

    public boolean hasAnchorUpgrade() {
        return data.method_17390(11) == 1;
    }

    /**
     * Take-only slot for the quarry's output grid.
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

    /**
     * Accepts a stack only when its predicate does; taking is not restricted.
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
}
