/*
 * Server and client container for the extractor: five machine slots followed by 36 player slots,
 * an int data array synced from the block entity, and button ids that either select an enchantment
 * or cycle a side mode. The client constructor reads a position from the buffer, looks up the
 * block entity in its own world and gets a fresh class_3919 that the sync fills; the server
 * constructor uses the block entity's own menu data. Getters read fixed data indices: 0 to 7 for
 * machine state and 8 plus a side's ordinal for that side's mode.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

/**
 * Menu for the Arcane Extractor.
 */
public final class ArcaneExtractorMenu extends class_1703 implements MachineSideMenu {

    /**
     * Side-config buttons occupy {@code 100 + direction}; enchantment buttons are therefore
     * offset to {@code 200 + index}.
     */
    public static final int BUTTON_ENCHANTMENT_BASE = 200;

    /**
     * Menu slot indices 0 to 4 are the machine; the player main inventory then fills 5 to 31 and
     * the hotbar 32 to 40.
     */
    private static final int MACHINE_SLOTS = 5;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 extractorInventory;
    private final ArcaneExtractorBlockEntity extractor;
    private final class_3913 data;
    private final class_3914 access;

    /** Client-side constructor. */
    public ArcaneExtractorMenu(int containerId, class_1661 playerInventory, class_2540 buffer) {
        this(containerId, playerInventory, buffer.method_10811());
    }

    private ArcaneExtractorMenu(int containerId, class_1661 playerInventory, class_2338 pos) {
        this(containerId, playerInventory, findExtractor(playerInventory, pos),
                new class_3919(ArcaneExtractorBlockEntity.MENU_DATA_COUNT), pos);
    }

    /** Constructor for an existing block entity. */
    public ArcaneExtractorMenu(int containerId, class_1661 playerInventory,
                               ArcaneExtractorBlockEntity extractor) {
        this(containerId, playerInventory, extractor,
                extractor.getMenuData(), extractor.method_11016());
    }

    private ArcaneExtractorMenu(int containerId, class_1661 playerInventory,
                                ArcaneExtractorBlockEntity extractor,
                                class_3913 data, class_2338 pos) {
        super(ModMenus.ARCANE_EXTRACTOR.get(), containerId);
        this.extractor = extractor;
        // If no extractor sits at the position, a plain five-slot class_1277 still backs the
        // slots, and the button handler returns false because extractor stays null.
        this.extractorInventory = extractor == null ? new class_1277(MACHINE_SLOTS) : extractor;
        this.data = data;
        this.access = class_3914.method_17392(
                playerInventory.field_7546.method_37908(), pos);

        this.method_17359(this.extractorInventory, MACHINE_SLOTS);
        this.method_17361(data, ArcaneExtractorBlockEntity.MENU_DATA_COUNT);
        this.extractorInventory.method_5435(playerInventory.field_7546);

        // Slot 0 takes one item with extractable enchantments, slot 1 up to 64 of
        // class_1802.field_8529, slot 2 is output only, and slots 3 and 4 take speed and
        // energy-efficiency upgrades capped at 5, the most MachineUpgrades counts.
        this.method_7621(new FilteredSlot(this.extractorInventory, 0,
                14, 30,
                ArcaneExtractorBlockEntity::hasExtractableEnchantments, 1));
        this.method_7621(new FilteredSlot(this.extractorInventory, 1,
                14, 60,
                stack -> stack.method_31574(class_1802.field_8529), 64));
        this.method_7621(new OutputSlot(this.extractorInventory, 2,
                212, 45));
        this.method_7621(new FilteredSlot(this.extractorInventory, 3,
                14, 91, MachineUpgrades::isMachineSpeedUpgrade, 5));
        this.method_7621(new FilteredSlot(this.extractorInventory, 4,
                32, 91, MachineUpgrades::isEnergyEfficiencyUpgrade, 5));

        this.addPlayerSlots(playerInventory);
        this.method_17360(new SplitMenuData(data));
    }

    private static ArcaneExtractorBlockEntity findExtractor(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof ArcaneExtractorBlockEntity extractor ? extractor : null;
    }

    private void addPlayerSlots(class_1661 playerInventory) {
        // The three rows use player inventory indices 9 to 35 and the hotbar row uses 0 to 8, so
        // menu index 5 + k maps to player index 9 + k for the first 27 slots.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.method_7621(new class_1735(playerInventory, column + (row + 1) * 9,
                        43 + column * 18, 128 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.method_7621(new class_1735(playerInventory, column, 43 + column * 18, 188));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(this.access, player, ModBlocks.ARCANE_EXTRACTOR.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Machine slots are emptied into the player area searching from the end, so the hotbar
        // fills first. Player items are tried in order against the speed slot, the energy slot,
        // slot 1 and then slot 0, with upgrades tested first. Anything else moves between the main
        // inventory (below 32) and the hotbar.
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
        } else if (this.field_7761.get(3).method_7680(source)) {
            if (!this.method_7616(source, 3, 4, false)) {
                return class_1799.field_8037;
            }
        } else if (this.field_7761.get(4).method_7680(source)) {
            if (!this.method_7616(source, 4, 5, false)) {
                return class_1799.field_8037;
            }
        } else if (source.method_31574(class_1802.field_8529)) {
            if (!this.method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (ArcaneExtractorBlockEntity.hasExtractableEnchantments(source)) {
            if (!this.method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (index < 32) {
            // Main player inventory to hotbar.
            if (!this.method_7616(source, 32, this.field_7761.size(), false)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(source, PLAYER_INVENTORY_START, 32, false)) {
            return class_1799.field_8037;
        }

        // An emptied slot gets the empty stack set explicitly; otherwise the slot is only marked
        // changed.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means nothing moved, so empty is returned and the transfer stops.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, source);
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Pairs with the method_5435 call made on the same inventory in the constructor.
        this.extractorInventory.method_5432(player);
    }

    public List<ArcaneExtractorBlockEntity.EnchantmentEntry> getEnchantments() {
        // Recomputed from slot 0 on every call, so the list follows whatever item currently sits
        // there.
        return ArcaneExtractorBlockEntity.getExtractableEnchantments(
                this.extractorInventory.method_5438(0));
    }

    public int getEnergyStored() {
        return this.data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Clamped to at least 1 so the screen can divide by it before any data arrives; with both
        // values still 0 the ratio is 0 / 1.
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

    public int getSpeedLevel() {
        return this.data.method_17390(5);
    }

    public int getStatus() {
        return this.data.method_17390(6);
    }

    public int getSelectedEnchantmentIndex() {
        return this.data.method_17390(7);
    }

    @Override
    public MachineSideMode getSideMode(class_2350 direction) {
        // Side modes occupy data slots 8 onward, so the side with ordinal 2 reads slot 10, and an
        // unsynced 0 decodes as DISABLED.
        return MachineSideMode.byId(
                this.data.method_17390(8 + direction.ordinal()));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Id 203 selects enchantment index 3; the change is broadcast only when the extractor
        // exists, the player still passes method_7597 and selectEnchantment accepts the index.
        if (id >= BUTTON_ENCHANTMENT_BASE) {
            int index = id - BUTTON_ENCHANTMENT_BASE;
            if (this.extractor != null && this.method_7597(player) && this.extractor.selectEnchantment(index)) {
                this.method_7623();
                return true;
            }
            return false;
        }

        // Side-config buttons start at 100.
        int sideId = id - BUTTON_SIDE_BASE;
        // Id 102 cycles the side with ordinal 2; ids that land outside the ordinal range,
        // including those under the base, return false.
        if (this.extractor == null || sideId < 0 || sideId >= class_2350.values().length) {
            return false;
        }
        this.extractor.cycleSideMode(class_2350.method_10143(sideId));
        this.method_7623();
        return true;
    }

    /**
     * Slot that accepts only stacks passing its filter and holds at most maximum items.
     */
    private static final class FilteredSlot extends class_1735 {
        private final Predicate<class_1799> filter;
        private final int maximum;

        private FilteredSlot(class_1263 container, int slot, int x, int y,
                             Predicate<class_1799> filter, int maximum) {
            super(container, slot, x, y);
            this.filter = filter;
            this.maximum = maximum;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return this.filter.test(stack);
        }

        @Override
        public int method_7675() {
            return this.maximum;
        }

        @Override
        public int method_7676(class_1799 stack) {
            // Takes the lower of this slot's cap and the stack's own limit, so slot 0 holds one
            // item even when the item stacks higher.
            return Math.min(this.maximum, super.method_7676(stack));
        }
    }

    /**
     * Rejects every insertion, so items can only leave slot 2.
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
