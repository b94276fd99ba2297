/*
 * Builds the runic matrix's container menu with five machine slots (item, lapis, output and two
 * upgrades), then the 36 player slots and a block of synced integers. Constructor chaining matches
 * the other machine menus, with an empty five-slot container and zero-filled data as the fallback
 * when no matrix is found. A shared lock reads the processing flag from the synced data. While it
 * is set, the input and upgrade slots refuse both insertion and removal, and quick-move skips
 * them. Menu buttons select an enchantment, change the level or start enchanting, and each
 * successful action pushes menu changes at once.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

public final class RunicMatrixMenu extends class_1703 {
    /**
     * Button ids 1 to 3 are fixed actions. Any id from 1000 upward selects an enchantment by
     * offset.
     */
    public static final int BUTTON_LEVEL_DOWN = 1;
    public static final int BUTTON_LEVEL_UP = 2;
    public static final int BUTTON_ENCHANT = 3;
    public static final int BUTTON_ENCHANTMENT_BASE = 1000;
    private static final int MACHINE_SLOTS = 5;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 matrixInventory;
    /**
     * May be null when opened from a buffer with no matrix at the position; method_7604 then
     * refuses every button.
     */
    private final RunicMatrixBlockEntity matrix;
    private final class_3913 data;
    private final class_3914 access;

    public RunicMatrixMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private RunicMatrixMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findMatrix(inventory, pos), new class_3919(RunicMatrixBlockEntity.MENU_DATA_COUNT), pos);
    }

    public RunicMatrixMenu(int id, class_1661 inventory, RunicMatrixBlockEntity matrix) {
        this(id, inventory, matrix, matrix.getMenuData(), matrix.method_11016());
    }

    private RunicMatrixMenu(int id, class_1661 playerInventory, RunicMatrixBlockEntity matrix, class_3913 data, class_2338 pos) {
        super(ModMenus.RUNIC_MATRIX.get(), id);
        this.matrix = matrix;
        // A separate empty five-slot container keeps slot indices valid when no matrix is present.
        this.matrixInventory = matrix == null ? new class_1277(MACHINE_SLOTS) : matrix;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        // Both size checks run before any slot is added.
        method_17359(matrixInventory, MACHINE_SLOTS);
        method_17361(data, RunicMatrixBlockEntity.MENU_DATA_COUNT);
        matrixInventory.method_5435(playerInventory.field_7546);

        // Evaluated each time a slot is checked, so the lock follows the latest synced processing
        // flag rather than its value at construction.
        BooleanSupplier unlocked = () -> !isProcessing();
        // Menu 0 holds one enchantable item, menu 1 up to 64 lapis, menus 3 and 4 up to five
        // upgrades each. The output at menu 2 is never locked.
        method_7621(new LockedFilteredSlot(matrixInventory, 0, 14, 30,
                RunicMatrixBlockEntity::isEnchantableItem, 1, unlocked));
        method_7621(new LockedFilteredSlot(matrixInventory, 1, 14, 60,
                stack -> stack.method_31574(class_1802.field_8759), 64, unlocked));
        method_7621(new OutputSlot(matrixInventory, 2, 274, 30));
        method_7621(new LockedFilteredSlot(matrixInventory, 3, 14, 91,
                MachineUpgrades::isMachineSpeedUpgrade, 5, unlocked));
        method_7621(new LockedFilteredSlot(matrixInventory, 4, 32, 91,
                MachineUpgrades::isEnergyEfficiencyUpgrade, 5, unlocked));
        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static RunicMatrixBlockEntity findMatrix(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof RunicMatrixBlockEntity matrix ? matrix : null;
    }

    /**
     * Player slots use menu indices 5 to 31 for the main inventory and 32 to 40 for the hotbar.
     */
    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // For example, row 0, column 4 is player slot 13, drawn at x 141, y 160.
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 69 + column * 18, 160 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 69 + column * 18, 220));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Valid only while the block at the position is still a runic matrix and the player is
        // close enough.
        return method_17695(access, player, ModBlocks.RUNIC_MATRIX.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();
        if (index < MACHINE_SLOTS) {
            // A locked machine slot refuses taking, so during processing a shift-click on it
            // returns empty before anything moves. Output can always be moved out.
            if (!slot.method_7674(player) || !method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!isProcessing() && field_7761.get(3).method_7680(source)) {
            if (!method_7616(source, 3, 3 + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (!isProcessing() && field_7761.get(4).method_7680(source)) {
            if (!method_7616(source, 4, 4 + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (!isProcessing() && source.method_31574(class_1802.field_8759)) {
            // Lapis is matched here by item type directly, not through the slot's filter.
            if (!method_7616(source, 1, 1 + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (!isProcessing() && RunicMatrixBlockEntity.isEnchantableItem(source)) {
            if (!method_7616(source, 0, 0 + 1, false)) {
                return class_1799.field_8037;
            }
        } else {
            // playerMainEnd is 32. For example, index 20 moves into the hotbar range 32 to 40, and
            // index 35 moves into 5 to 31.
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

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Every button needs a matrix and a player who may still use the menu.
        if (matrix == null || !method_7597(player)) {
            return false;
        }

        boolean handled;
        if (id >= BUTTON_ENCHANTMENT_BASE) {
            // Ids from 1000 up select an enchantment by offset. For example, id 1003 selects index
            // 3.
            handled = matrix.selectEnchantment(id - BUTTON_ENCHANTMENT_BASE);
        } else {
            // Unknown ids below 1000, including 0, fall through to false.
            handled = switch (id) {
                case BUTTON_LEVEL_DOWN -> matrix.changeSelectedLevel(-1);
                case BUTTON_LEVEL_UP -> matrix.changeSelectedLevel(1);
                case BUTTON_ENCHANT -> matrix.startEnchanting(player);
                default -> false;
            };
        }
        // Only a handled button pushes menu changes right away.
        if (handled) {
            method_7623();
        }
        return handled;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        matrixInventory.method_5432(player);
    }

    public List<RunicMatrixBlockEntity.EnchantmentEntry> getEnchantments() {
        // Reads container slot 0 directly, so the list follows whatever item currently sits in the
        // input slot.
        return RunicMatrixBlockEntity.getAvailableEnchantments(matrixInventory.method_5438(0));
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Never below 1, even before synced values arrive.
        return Math.max(1, data.method_17390(1));
    }

    public int getProcessingProgress() {
        return data.method_17390(2);
    }

    public int getProcessingTotal() {
        // Never below 1, like the energy maximum.
        return Math.max(1, data.method_17390(3));
    }

    public int getStatus() {
        return data.method_17390(4);
    }

    public int getSelectedEnchantmentIndex() {
        return data.method_17390(5);
    }

    public int getSelectedLevel() {
        // A selected level of 0 or less reads as 1.
        return Math.max(1, data.method_17390(6));
    }

    public int getEnergyCost() {
        // The cost getters clamp negative synced values to 0.
        return Math.max(0, data.method_17390(7));
    }

    public int getLapisCost() {
        return Math.max(0, data.method_17390(8));
    }

    public int getExperienceCost() {
        return Math.max(0, data.method_17390(9));
    }

    public int getSpeedLevel() {
        return data.method_17390(10);
    }

    public int getEnergyEfficiencyLevel() {
        return data.method_17390(11);
    }

    public boolean isProcessing() {
        // Any non-zero value at index 12 counts as processing; the slot lock reads this flag.
        return data.method_17390(12) != 0;
    }

    /**
     * Input slot that is locked while the machine processes and capped at a per-slot stack limit.
     */
    private static final class LockedFilteredSlot extends class_1735 {
        private final Predicate<class_1799> filter;
        private final int maximum;
        private final BooleanSupplier unlocked;

        private LockedFilteredSlot(class_1263 container, int slot, int x, int y, Predicate<class_1799> filter,
                                   int maximum, BooleanSupplier unlocked) {
            super(container, slot, x, y);
            this.filter = filter;
            this.maximum = maximum;
            this.unlocked = unlocked;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Both the lock and the item filter must pass before a stack can be placed.
            return unlocked.getAsBoolean() && filter.test(stack);
        }

        @Override
        public boolean method_7674(class_1657 player) {
            // Removal is blocked only by the lock, regardless of the stack.
            return unlocked.getAsBoolean();
        }

        @Override
        public int method_7675() {
            return maximum;
        }

        @Override
        public int method_7676(class_1799 stack) {
            // Uses the lower of the slot cap and the default per-stack limit. For example, an
            // upgrade that stacks to 64 still stops at 5, and a lapis stack stays at 64.
            return Math.min(maximum, super.method_7676(stack));
        }
    }

    /**
     * Take-only slot for the enchanted result.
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
