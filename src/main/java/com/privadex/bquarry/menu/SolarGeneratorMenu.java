/*
 * Drives the solar generator's screen: one upgrade slot, the 36 player inventory slots, and eight
 * synced integers read by the getters at the bottom. The opening-buffer constructor reads the
 * block position and looks up the generator in the player's level, using a blank data holder that
 * synced values fill in. The constructor taking a generator uses that generator's own menu data.
 * Both paths end in the last private constructor, which builds the slots and registers the data
 * for tracking. Shift-clicks move upgrades into the machine slot and shuffle everything else
 * between the main inventory and the hotbar.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.SolarGeneratorBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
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
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class SolarGeneratorMenu extends class_1703 {
    private static final int MACHINE_SLOTS = 1;
    /**
     * The machine slot is added first, so menu slots 1 to 27 are the main inventory and slots 28
     * to 36 are the hotbar.
     */
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    private final class_1263 generatorInventory;
    private final class_3913 data;
    private final class_3914 access;

    public SolarGeneratorMenu(int containerId, class_1661 playerInventory, class_2540 buf) {
        // Reads the block position written when the menu was opened.
        this(containerId, playerInventory, buf.method_10811());
    }

    private SolarGeneratorMenu(int containerId, class_1661 playerInventory, class_2338 pos) {
        // The data holder starts with MENU_DATA_COUNT values and is filled by server sync, not by
        // the generator found here.
        this(containerId, playerInventory, findGenerator(playerInventory, pos), new class_3919(SolarGeneratorBlockEntity.MENU_DATA_COUNT), pos);
    }

    public SolarGeneratorMenu(int containerId, class_1661 playerInventory, SolarGeneratorBlockEntity generator) {
        this(containerId, playerInventory, generator, generator.getMenuData(), generator.method_11016());
    }

    private SolarGeneratorMenu(int containerId, class_1661 playerInventory, SolarGeneratorBlockEntity generator, class_3913 data, class_2338 pos) {
        super(ModMenus.SOLAR_GENERATOR.get(), containerId);
        // If no generator is found at the position, a local one-slot inventory stands in so the
        // slot layout below can still be built.
        this.generatorInventory = generator == null ? new class_1277(MACHINE_SLOTS) : generator;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        // Checks that the inventory has at least MACHINE_SLOTS slots and the data at least
        // MENU_DATA_COUNT values, failing if either is smaller.
        method_17359(generatorInventory, MACHINE_SLOTS);
        method_17361(data, SolarGeneratorBlockEntity.MENU_DATA_COUNT);
        // Paired with method_5432 in method_7595, so each open is matched by a close notification.
        generatorInventory.method_5435(playerInventory.field_7546);

        // Slot 0 takes only stacks that MachineUpgrades accepts as generator power upgrades.
        method_7621(new class_1735(generatorInventory, 0, 24, 39) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return MachineUpgrades.isGeneratorPowerUpgrade(stack);
            }
        });
        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    private static SolarGeneratorBlockEntity findGenerator(class_1661 playerInventory, class_2338 pos) {
        class_2586 blockEntity = playerInventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof SolarGeneratorBlockEntity generator ? generator : null;
    }

    private void addPlayerSlots(class_1661 playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory index 9 onward is the main inventory; for example, row 1,
                // column 2 maps to index 20 at x 44, y 134.
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 116 + row * 18));
            }
        }

        for (int slot = 0; slot < 9; slot++) {
            method_7621(new class_1735(playerInventory, slot, 8 + slot * 18, 176));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays open only while the block at the saved position is still the solar
        // generator and the player is close enough.
        return method_17695(access, player, ModBlocks.SOLAR_GENERATOR.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // Stacks leave the machine slot into slots 1 through the end, filling from the last slot,
        // so the hotbar is tried first.
        if (index < MACHINE_SLOTS) {
            if (!method_7616(stack, MACHINE_SLOTS, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(0).method_7680(stack)) {
            if (!method_7616(stack, 0, 1, false)) {
                return class_1799.field_8037;
            }
        } else if (index < PLAYER_INVENTORY_START + 27) {
            // Main inventory goes to the hotbar, hotbar goes to the main inventory
            if (!method_7616(stack, PLAYER_INVENTORY_START + 27, field_7761.size(), false)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_START + 27, false)) {
            return class_1799.field_8037;
        }

        // An emptied slot is cleared; otherwise method_7668 marks the changed slot.
        if (stack.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }

        // An unchanged count means nothing moved, and returning empty stops the caller from
        // repeating the move.
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        generatorInventory.method_5432(player);
    }

    public int getEnergyStored() {
        return data.method_17390(0);
    }

    public int getMaxEnergyStored() {
        // Clamped to at least 1 so a screen dividing stored by max energy never divides by zero.
        return Math.max(1, data.method_17390(1));
    }

    public int getEfficiencyLevel() {
        return data.method_17390(2);
    }

    public int getCurrentGeneration() {
        return data.method_17390(3);
    }

    public int getPeakGeneration() {
        return data.method_17390(4);
    }

    public int getSolarIntensityPermille() {
        return data.method_17390(5);
    }

    public int getStatus() {
        return data.method_17390(6);
    }

    public class_2350 getOutputDirection() {
        // Value 7 holds a direction id, turned back into a direction here.
        return class_2350.method_10143(data.method_17390(7));
    }
}
