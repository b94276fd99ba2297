/*
 * Builds the container menu for a cultivator. It has a nutrient slot, two upgrade slots and a 3x3
 * grid of output slots that refuse placement, followed by the 36 player slots, plus synced integer
 * data read by the getters. When the buffer path finds no cultivator at the position, the
 * cultivator field stays null and an empty twelve-slot inventory takes its place. The transfer
 * method routes player stacks into the first three slots by item test and sends machine stacks
 * back to the player. Button ids at or above the side base decode into a direction and capability,
 * which are toggled on the cultivator; this works only when a real block entity is present.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.machine.WasherSideConfiguration;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModItems;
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

public final class CultivatorMenu extends class_1703 implements WasherSideMenu {
    /**
     * Container slots 0 to 11 sit at the same menu indices, so the player slots start at 12.
     */
    private static final int MACHINE_SLOTS = 12;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 cultivatorInventory;
    /**
     * Kept apart from the inventory field because side toggling needs the block entity itself. It
     * is null when the buffer-path lookup finds none, and button clicks are then refused.
     */
    private final CultivatorBlockEntity cultivator;
    private final class_3913 data;
    private final class_3914 access;

    public CultivatorMenu(final int id, final class_1661 inventory, final class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private CultivatorMenu(final int id, final class_1661 inventory, final class_2338 pos) {
        // On the buffer path, the data starts as a fresh array of MENU_DATA_COUNT values, and the
        // cultivator may be null when the block entity at the position is missing or of another
        // type.
        this(id, inventory, findCultivator(inventory, pos), new class_3919(CultivatorBlockEntity.MENU_DATA_COUNT), pos);
    }

    public CultivatorMenu(final int id, final class_1661 inventory, final CultivatorBlockEntity cultivator) {
        this(id, inventory, cultivator, cultivator.getMenuData(), cultivator.method_11016());
    }

    private CultivatorMenu(final int id, final class_1661 playerInventory, final CultivatorBlockEntity cultivator, final class_3913 data, final class_2338 pos) {
        super(ModMenus.CULTIVATOR.get(), id);
        this.cultivator = cultivator;
        this.cultivatorInventory = cultivator != null ? cultivator : new class_1277(MACHINE_SLOTS);
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        // The counts are checked before slots are added; the method_5435 call here is paired with
        // method_5432 in method_7595.
        method_17359(cultivatorInventory, MACHINE_SLOTS);
        method_17361(data, CultivatorBlockEntity.MENU_DATA_COUNT);
        cultivatorInventory.method_5435(playerInventory.field_7546);

        // Only the organic nutrient item fits slot 0.
        this.method_7621(new FilteredSlot(cultivatorInventory, 0, 14, 40, stack -> stack.method_31574(ModItems.ORGANIC_NUTRIENT.get())));
        this.method_7621(new FilteredSlot(cultivatorInventory, 1, 14, 78, MachineUpgrades::isMachineSpeedUpgrade));
        this.method_7621(new FilteredSlot(cultivatorInventory, 2, 32, 78, MachineUpgrades::isEnergyEfficiencyUpgrade));

        // Outputs fill container slots 3 to 11 row by row. For example, row 2, column 1 is slot
        // 10, drawn at 198, 66.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                this.method_7621(new OutputSlot(cultivatorInventory, 3 + row * 3 + column, 180 + column * 18, 30 + row * 18));
            }
        }

        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static CultivatorBlockEntity findCultivator(final class_1661 inventory, final class_2338 pos) {
        final class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof CultivatorBlockEntity cultivator ? cultivator : null;
    }

    /**
     * Same mapping as the generator's player slots, shifted to x 43 and y 140. Menu indices 12 to
     * 38 are main inventory and 39 to 47 are the hotbar.
     */
    private void addPlayerSlots(final class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.method_7621(new class_1735(inventory, column + row * 9 + 9, 43 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.method_7621(new class_1735(inventory, column, 43 + column * 18, 200));
        }
    }

    @Override
    public boolean method_7597(final class_1657 player) {
        return method_17695(access, player, ModBlocks.CULTIVATOR.get());
    }

    @Override
    public class_1799 method_7601(final class_1657 player, final int index) {
        final class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        final class_1799 source = slot.method_7677();
        final class_1799 original = source.method_7972();
        // Stacks from any machine slot, outputs included, go to the whole player range.
        if (index < PLAYER_INVENTORY_START) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (source.method_31574(ModItems.ORGANIC_NUTRIENT.get())) {
            if (!method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (MachineUpgrades.isMachineSpeedUpgrade(source)) {
            if (!method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (MachineUpgrades.isEnergyEfficiencyUpgrade(source)) {
            if (!method_7616(source, 2, 3, false)) {
                return class_1799.field_8037;
            }
        } else if (index < PLAYER_INVENTORY_START + 27) {
            if (!method_7616(source, PLAYER_INVENTORY_START + 27, field_7761.size(), false)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(source, PLAYER_INVENTORY_START, PLAYER_INVENTORY_START + 27, false)) {
            return class_1799.field_8037;
        }

        // An emptied stack clears the slot; otherwise the slot is only marked changed, and an
        // unchanged count returns the empty stack.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, source);
        return original;
    }

    @Override
    public void method_7595(final class_1657 player) {
        // Ends the open notification begun in the constructor for the same player.
        super.method_7595(player);
        cultivatorInventory.method_5432(player);
    }

    /**
     * Each getter reads one fixed index of the synced data: 0 to 9 for machine values, and 10
     * onward for side masks.
     */
    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // The maximum, capacity and interval getters never read below 1, so a synced 0 still gives
        // a usable divisor.
        return Math.max(1, data.method_17390(1));
    }

    public int getWaterAmount() {
        return data.method_17390(2);
    }

    public int getWaterCapacity() {
        return Math.max(1, data.method_17390(3));
    }

    public int getCooldown() {
        return data.method_17390(4);
    }

    public int getInterval() {
        return Math.max(1, data.method_17390(5));
    }

    public int getStatus() {
        return data.method_17390(6);
    }

    public int getEnergyCost() {
        return data.method_17390(7);
    }

    public int getNutrientCharge() {
        return data.method_17390(8);
    }

    public int getWaterPerGrowth() {
        return data.method_17390(9);
    }

    @Override
    public int getSideMask(final class_2350 direction) {
        // Side masks take data indices 10 onward, one per direction by ordinal, so the six
        // directions use 10 to 15.
        return data.method_17390(10 + direction.ordinal());
    }

    @Override
    public boolean method_7604(final class_1657 player, final int id) {
        // Button ids from 200 on pack a direction and one of four side capabilities.
        final int packed = id - BUTTON_SIDE_BASE;
        // Valid packed values run from 0 up to the number of directions times the capability
        // count, minus one; anything else is refused.
        final int maximum = class_2350.values().length * WasherSideConfiguration.CAPABILITY_COUNT;
        if (cultivator == null || packed < 0 || packed >= maximum) {
            return false;
        }

        // Division and remainder unpack the value. With a count of 4, packed 9 gives direction id
        // 2 and capability 1.
        final int directionId = packed / WasherSideConfiguration.CAPABILITY_COUNT;
        final int capability = packed % WasherSideConfiguration.CAPABILITY_COUNT;
        cultivator.toggleSideCapability(class_2350.method_10143(directionId), capability);
        // Runs after the toggle, and the true result reports the button as handled.
        method_7623();
        return true;
    }

    private static final class FilteredSlot extends class_1735 {
        private final Predicate<class_1799> filter;

        private FilteredSlot(final class_1263 container, final int slot, final int x, final int y, final Predicate<class_1799> filter) {
            super(container, slot, x, y);
            this.filter = filter;
        }

        @Override
        public boolean method_7680(final class_1799 stack) {
            return filter.test(stack);
        }
    }

    /**
     * An output slot accepts nothing placed in; items only leave it.
     */
    private static final class OutputSlot extends class_1735 {
        private OutputSlot(final class_1263 container, final int slot, final int x, final int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean method_7680(final class_1799 stack) {
            return false;
        }
    }
}
