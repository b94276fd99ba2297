/*
 * Builds the container menu for the magmatic generator: four machine slots, then the 36 player
 * slots, plus a block of synced integers that the getters read. Both public constructors end in
 * the private five-argument constructor. The buffer path looks up the block entity at the sent
 * position and falls back to an empty four-slot container and a fresh zero-filled data array if
 * none is found. The block-entity path passes the generator itself and its menu data. Quick-move,
 * the validity check and the getters all depend on the order in which slots are added and on fixed
 * data indices.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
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
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

public final class MagmaticGeneratorMenu extends class_1703 {
    /**
     * Machine slots take menu indices 0 to 3, so the player slots start at menu index 4.
     */
    private static final int MACHINE_SLOTS = 4;
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

    /**
     * Either the generator itself or, when no generator sits at the position, a separate empty
     * four-slot container, so the slots always have a backing container.
     */
    private final class_1263 generatorInventory;
    private final class_3913 data;
    private final class_3914 access;

    /**
     * Buffer-based constructor: reads only a block position from the packet buffer and resolves
     * the rest from the player's world.
     */
    public MagmaticGeneratorMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private MagmaticGeneratorMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findGenerator(inventory, pos),
                new class_3919(MagmaticGeneratorBlockEntity.MENU_DATA_COUNT), pos);
    }

    /**
     * Block-entity constructor: uses the generator's own menu data and position.
     */
    public MagmaticGeneratorMenu(int id, class_1661 inventory, MagmaticGeneratorBlockEntity generator) {
        this(id, inventory, generator, generator.getMenuData(), generator.method_11016());
    }

    private MagmaticGeneratorMenu(int id, class_1661 playerInventory, MagmaticGeneratorBlockEntity generator,
            class_3913 data, class_2338 pos) {
        super(ModMenus.MAGMATIC_GENERATOR.get(), id);
        this.generatorInventory = generator == null ? new class_1277(MACHINE_SLOTS) : generator;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        // Both size checks run before any slot is added and reject a container with fewer than
        // four slots or data with fewer than MENU_DATA_COUNT values.
        method_17359(generatorInventory, MACHINE_SLOTS);
        method_17361(data, MagmaticGeneratorBlockEntity.MENU_DATA_COUNT);
        // Tells the container this player opened it; method_7595 makes the matching close call.
        generatorInventory.method_5435(playerInventory.field_7546);
        // Menu indices follow the order of these calls, not container slots: menu 0 is container 2
        // (power upgrade), menu 1 is container 0 (lava bucket), menu 2 is container 1 (output) and
        // menu 3 is container 3 (fuel efficiency). Quick-move relies on this mapping.
        method_7621(new FilteredSlot(generatorInventory, 2, 21, 29, MachineUpgrades::isGeneratorPowerUpgrade));
        method_7621(new FilteredSlot(generatorInventory, 0, 18, 67,
                stack -> stack.method_31574(class_1802.field_8187)));
        method_7621(new OutputSlot(generatorInventory, 1, 42, 67));
        method_7621(new FilteredSlot(generatorInventory, 3, 39,
                29, MachineUpgrades::isFuelEfficiencyUpgrade));
        addPlayerSlots(playerInventory);
        method_17360(new SplitMenuData(data));
    }

    /**
     * Returns null when the position holds no block entity or one of another type.
     */
    private static MagmaticGeneratorBlockEntity findGenerator(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof MagmaticGeneratorBlockEntity generator ? generator : null;
    }

    private void addPlayerSlots(class_1661 inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory rows use player indices 9 to 35 at menu indices 4 to 30. For
                // example, row 1, column 2 is player slot 20, drawn at x 44, y 134.
                method_7621(new class_1735(inventory, column + (row + 1) * 9, 8 + column * 18, 116 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar player slots 0 to 8 become menu indices 31 to 39.
            method_7621(new class_1735(inventory, column, 8 + column * 18, 176));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Valid only while the block at the stored position is still the magmatic generator and
        // the player is close enough to it.
        return method_17695(access, player, ModBlocks.MAGMATIC_GENERATOR.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();
        // A machine stack goes to the player slots, filled from the end so the hotbar is tried
        // first.
        if (index < MACHINE_SLOTS) {
            if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(0).method_7680(source)) {
            if (!method_7616(source, 0, 0 + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(3).method_7680(source)) {
            if (!method_7616(source, 3,
                    3 + 1, false)) {
                return class_1799.field_8037;
            }
        } else if (field_7761.get(1).method_7680(source)) {
            if (!method_7616(source, 1,
                    1 + 1, false)) {
                return class_1799.field_8037;
            }
        } else {
            // Anything else moves between the main inventory and the hotbar. playerMainEnd is 31,
            // so index 10 moves into 31 to 39, and index 35 moves into 4 to 30.
            int playerMainEnd = PLAYER_INVENTORY_START + 27;
            if (index < playerMainEnd) {
                if (!method_7616(source, playerMainEnd, field_7761.size(), false)) {
                    return class_1799.field_8037;
                }
            } else if (!method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
                return class_1799.field_8037;
            }
        }
        // An emptied slot is cleared; a partly moved stack only marks the slot changed.
        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means nothing moved, so empty is returned. Otherwise the take
        // handling runs and the copy made before the move is returned.
        if (source.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, source);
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
        // Never below 1, even while the data array still holds zeros.
        return Math.max(1, data.method_17390(1));
    }

    public int getLavaAmount() {
        return data.method_17390(2);
    }

    public int getLavaCapacity() {
        // Never below 1, like the energy maximum.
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
        // Index 7 holds a direction id, turned back into a direction here.
        return class_2350.method_10143(data.method_17390(7));
    }

    /**
     * Take-only slot: no stack can be placed into it by hand or by quick-move.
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
     * Accepts a stack only when the given predicate does; taking is not restricted.
     */
    private static class FilteredSlot extends class_1735 {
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
}
