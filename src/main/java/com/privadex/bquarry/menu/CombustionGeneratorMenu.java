/*
 * Builds the container menu for a combustion generator. It has three machine slots, each accepting
 * only matching items, placed ahead of the 36 player inventory slots, and a synced integer data
 * array that the getters read by fixed index. The buffer constructor reads a position and looks up
 * the block entity there; if none is found, it falls back to an empty three-slot inventory and a
 * fresh data array. The block-entity constructor uses that entity's own inventory, data and
 * position instead. The transfer method moves stacks between machine and player slot ranges, and
 * the close method ends the open notification the constructor started.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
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
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class CombustionGeneratorMenu extends class_1703 {
    /**
     * Menu indices 0 to 2 are the machine slots, so the player slots begin at index 3, and every
     * range in the transfer method is measured from this boundary.
     */
    private static final int MACHINE_SLOTS = 3;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    /**
     * Holds either the generator itself or a plain three-slot inventory when no generator is
     * found, so slot construction never receives null.
     */
    private final class_1263 generatorInventory;
    private final class_3913 data;
    private final class_3914 access;

    public CombustionGeneratorMenu(final int id, final class_1661 inventory, final class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    /**
     * On this path the generator is null when the block entity at the position is missing or of
     * another type; the data then starts as a fresh array of MENU_DATA_COUNT values.
     */
    private CombustionGeneratorMenu(final int id, final class_1661 inventory, final class_2338 pos) {
        this(id, inventory, findGenerator(inventory, pos), new class_3919(CombustionGeneratorBlockEntity.MENU_DATA_COUNT), pos);
    }

    public CombustionGeneratorMenu(final int id, final class_1661 inventory, final CombustionGeneratorBlockEntity generator) {
        this(id, inventory, generator, generator.getMenuData(), generator.method_11016());
    }

    private CombustionGeneratorMenu(final int id, final class_1661 playerInventory, final CombustionGeneratorBlockEntity generator, final class_3913 data, final class_2338 pos) {
        super(ModMenus.COMBUSTION_GENERATOR.get(), id);
        this.generatorInventory = generator != null ? generator : new class_1277(MACHINE_SLOTS);
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

        // The inventory and data counts are checked before any slot is added, and the method_5435
        // call here is paired with method_5432 in method_7595.
        method_17359(generatorInventory, MACHINE_SLOTS);
        method_17361(data, CombustionGeneratorBlockEntity.MENU_DATA_COUNT);
        generatorInventory.method_5435(playerInventory.field_7546);

        // Slots are added as power upgrade, fuel, efficiency, so menu index 0 is container slot 1
        // and menu index 1 is container slot 0; the transfer method works with menu indices.
        this.method_7621(new FilteredSlot(generatorInventory, 1, 28, 29, MachineUpgrades::isGeneratorPowerUpgrade));
        // Accepts a stack only when its FuelRegistry value is above zero.
        this.method_7621(new FilteredSlot(generatorInventory, 0, 38, 58, stack -> FuelRegistry.get(stack) > 0));
        this.method_7621(new FilteredSlot(generatorInventory, 2, 48, 29, MachineUpgrades::isFuelEfficiencyUpgrade));

        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static CombustionGeneratorBlockEntity findGenerator(final class_1661 inventory, final class_2338 pos) {
        final class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof CombustionGeneratorBlockEntity generator ? generator : null;
    }

    /**
     * Main rows map to player inventory 9 to 35 and the hotbar to 0 to 8. For example, row 1,
     * column 2 is inventory 20, drawn at 44, 134. These slots take menu indices 3 to 29 and 30 to
     * 38.
     */
    private void addPlayerSlots(final class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.method_7621(new class_1735(inventory, column + row * 9 + 9, 8 + column * 18, 116 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.method_7621(new class_1735(inventory, column, 8 + column * 18, 176));
        }
    }

    @Override
    public boolean method_7597(final class_1657 player) {
        return method_17695(access, player, ModBlocks.COMBUSTION_GENERATOR.get());
    }

    @Override
    public class_1799 method_7601(final class_1657 player, final int index) {
        final class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        // Works on the live stack and keeps a copy, so the count can be compared afterwards and
        // the pre-move stack returned.
        final class_1799 source = slot.method_7677();
        final class_1799 original = source.method_7972();
        // Stacks in any machine slot go to the whole player range.
        if (index < PLAYER_INVENTORY_START) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(0).method_7680(source)) {
            if (!method_7616(source, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(2).method_7680(source)) {
            if (!method_7616(source, 2, 3, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(1).method_7680(source)) {
            if (!method_7616(source, 1, 2, false)) {
                return class_1799.field_8037;
            }
        } else if (index < PLAYER_INVENTORY_START + 27) {
            if (!method_7616(source, PLAYER_INVENTORY_START + 27, field_7761.size(), false)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(source, PLAYER_INVENTORY_START, PLAYER_INVENTORY_START + 27, false)) {
            return class_1799.field_8037;
        }

        // An emptied stack clears the slot; otherwise the slot is only marked changed.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means nothing moved, so the empty stack is returned instead of the
        // copy.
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
        generatorInventory.method_5432(player);
    }

    /**
     * Each getter reads one fixed index, 0 to 7, of the synced data.
     */
    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Never reads below 1, so a synced 0 still gives a usable divisor: 500 stored over a
        // maximum of 0 becomes 500 over 1.
        return Math.max(1, data.method_17390(1));
    }

    public int getBurnRemaining() {
        return data.method_17390(2);
    }

    public int getBurnTotal() {
        return Math.max(1, data.method_17390(3));
    }

    public int getEfficiencyLevel() {
        return data.method_17390(4);
    }

    public int getGenerationPerTick() {
        return data.method_17390(5);
    }

    public int getStatus() {
        return data.method_17390(6);
    }

    public class_2350 getOutputDirection() {
        // Index 7 holds a direction id, which method_10143 turns into a direction.
        return class_2350.method_10143(data.method_17390(7));
    }

    /**
     * A slot whose accepted items are decided only by the predicate it is given.
     */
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
}
