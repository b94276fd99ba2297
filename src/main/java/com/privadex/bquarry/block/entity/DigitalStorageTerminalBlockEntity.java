/*
 * Fronts a digital storage network with one input slot and an energy buffer. serverTick pays an
 * idle upkeep, pushes the input slot's stack into the network and keeps the LIT block state in
 * step with connection and energy. insertDigital and extractDigital hand off to
 * DigitalStorageNetwork, can charge a fixed cost per operation, and invalidate the cached network
 * snapshot. That snapshot feeds the ten menu data values, where 64-bit counts are split into two
 * ints. Every change marks the entity dirty and sends a block update so clients resync.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.DigitalStorageTerminalBlock;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.item.DigitalStorageCellItem;
import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.storage.DigitalStorageNetwork;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3913;

public class DigitalStorageTerminalBlockEntity extends class_2621 {
    public static final int SLOT_INPUT = 0;
    public static final int CONTAINER_SIZE = 1; // the input slot only
    /**
     * Must match the indices served by menuData, which answers 0 through 9 and returns 0 for
     * anything else.
     */
    public static final int MENU_DATA_COUNT = 10;
    public static final long ENERGY_CAPACITY = 32_000L;
    public static final long MAX_ENERGY_INPUT = 2_000L;
    public static final long ENERGY_PER_OPERATION = 4L;

    /** Energy drawn each tick while a network is connected. */
    private static final long IDLE_ENERGY_PER_TICK = 2L;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineEnergyStorage energyStorage =
            new MachineEnergyStorage(ENERGY_CAPACITY, MAX_ENERGY_INPUT, 0L, this::changed);
    private DigitalStorageNetwork.Snapshot cachedSnapshot = DigitalStorageNetwork.Snapshot.EMPTY;
    /**
     * Acts as a sentinel: game time divided by 10 can never equal Long.MIN_VALUE, so the first
     * snapshot() call always recomputes.
     */
    private long snapshotTick = Long.MIN_VALUE;

    /**
     * Each read calls snapshot(), but within one 10-tick window all ten reads share one cached
     * computation.
     */
    private final class_3913 menuData = new class_3913() {
        public int method_17390(int index) {
            DigitalStorageNetwork.Snapshot snapshot = snapshot();
            return switch (index) {
                // The casts are safe here because the capacity is 32_000, well within int range.
                case 0 -> (int) energyStorage.getAmount();
                case 1 -> (int) energyStorage.getCapacity();
                // Long counts travel as two ints that the client must recombine. For example,
                // 5_000_000_000 items gives low 705_032_704 and high 1.
                case 2 -> low(snapshot.items());
                case 3 -> high(snapshot.items());
                case 4 -> low(snapshot.capacity());
                case 5 -> high(snapshot.capacity());
                case 6 -> snapshot.types();
                case 7 -> snapshot.typeCapacity();
                case 8 -> snapshot.cells();
                case 9 -> snapshot.drives();
                default -> 0;
            };
        }

        // Writes are ignored, so these values only flow from server to client.
        public void method_17391(int index, int value) {
        }

        public int method_17389() {
            return MENU_DATA_COUNT;
        }
    };

    public DigitalStorageTerminalBlockEntity(class_2338 pos, class_2680 state) {
        this(ModBlockEntities.DIGITAL_STORAGE_TERMINAL.get(), pos, state);
    }

    protected DigitalStorageTerminalBlockEntity(class_2591<?> blockEntityType, class_2338 pos, class_2680 state) {
        super(blockEntityType, pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, DigitalStorageTerminalBlockEntity terminal) {
        // Client-side levels skip all work; the snapshot and transfers are server-only.
        if (!(level instanceof class_3218)) return;
        DigitalStorageNetwork.Snapshot snapshot = terminal.snapshot();
        // A network counts as present only when the snapshot reports at least one cell.
        boolean hasNetwork = snapshot.cells() > 0;
        // While connected to a network, pay the idle upkeep and move the input slot into storage.
        if (hasNetwork && terminal.energyStorage.getAmount() >= IDLE_ENERGY_PER_TICK) {
            terminal.energyStorage.consume(IDLE_ENERGY_PER_TICK, false);
            class_1799 input = terminal.method_5438(SLOT_INPUT);
            if (!input.method_7960()) {
                // This charges the per-operation cost on top of the upkeep. With 5 energy, the
                // upkeep leaves 3, which is below 4, so nothing is inserted that tick.
                class_1799 remainder = terminal.insertDigital(input, false, true);
                // Only counts are compared, so the slot is rewritten only when some items were
                // accepted.
                if (remainder.method_7947() != input.method_7947())
                    terminal.method_5447(SLOT_INPUT, remainder);
            }
        }
        // Lit only while connected to a network and holding energy.
        boolean active = hasNetwork && terminal.energyStorage.getAmount() > 0L;
        // The block state is written only when LIT actually differs, which avoids a block update
        // every tick.
        if (state.method_11654(DigitalStorageTerminalBlock.LIT) != active)
            level.method_8652(pos, state.method_11657(DigitalStorageTerminalBlock.LIT, active), 3);
    }

    /** Storage cells are never inserted.
     * @param chargeEnergy whether a successful insert costs {@link #ENERGY_PER_OPERATION}; without enough energy nothing is inserted
     * @return the part of the stack that was not inserted */
    public class_1799 insertDigital(class_1799 stack, boolean simulate, boolean chargeEnergy) {
        // Empty stacks and cells come back as the same instance, untouched.
        if (stack.method_7960() || DigitalStorageCellItem.isCell(stack)) return stack;
        // Energy is checked before touching the network, so an underpowered charged call has no
        // side effects.
        if (chargeEnergy && energyStorage.getAmount() < ENERGY_PER_OPERATION) return stack;
        class_1799 remainder = DigitalStorageNetwork.insert(this, stack, simulate);
        int accepted = stack.method_7947() - remainder.method_7947();
        if (!simulate && accepted > 0) {
            if (chargeEnergy) energyStorage.consume(ENERGY_PER_OPERATION, false);
            // Invalidating makes the next snapshot reflect this insert at once instead of waiting
            // for the next 10-tick window.
            invalidateSnapshot();
            changed();
        }
        return remainder;
    }

    /** @return the extracted stack, or EMPTY when nothing was extracted */
    public class_1799 extractDigital(class_1799 wanted, int amount, boolean simulate, boolean chargeEnergy) {
        if (wanted.method_7960() || amount <= 0) return class_1799.field_8037;
        // An energy shortfall looks the same as an empty network to callers: both return EMPTY.
        if (chargeEnergy && energyStorage.getAmount() < ENERGY_PER_OPERATION) return class_1799.field_8037;
        class_1799 extracted = DigitalStorageNetwork.extract(this, wanted, amount, simulate);
        if (!simulate && !extracted.method_7960()) {
            if (chargeEnergy) energyStorage.consume(ENERGY_PER_OPERATION, false);
            invalidateSnapshot();
            changed();
        }
        return extracted;
    }

    /** Network-wide snapshot, recomputed on the server at most once per 10-tick window */
    public DigitalStorageNetwork.Snapshot snapshot() {
        if (!(field_11863 instanceof class_3218)) return cachedSnapshot;
        // Game time 123 and 129 both map to window 12, and 130 starts window 13.
        long tick = field_11863.method_8510() / 10L;
        if (snapshotTick != tick) {
            cachedSnapshot = DigitalStorageNetwork.snapshot(this);
            snapshotTick = tick;
        }
        return cachedSnapshot;
    }

    /** Forces the next {@link #snapshot()} call to recompute. */
    public void invalidateSnapshot() {
        snapshotTick = Long.MIN_VALUE;
    }

    /** True when enough energy is stored for one storage operation. */
    public boolean hasStorageAccessEnergy() {
        return energyStorage.getAmount() >= ENERGY_PER_OPERATION;
    }

    /**
     * Returns false without consuming anything when fewer than ENERGY_PER_OPERATION units are
     * stored.
     */
    public boolean consumeStorageOperationEnergy() {
        if (!hasStorageAccessEnergy())
            return false;
        energyStorage.consume(ENERGY_PER_OPERATION, false);
        return true;
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public class_3913 getMenuData() {
        return menuData;
    }

    /**
     * Mirrors insertDigital by rejecting cells, so a cell cannot sit stuck in the input slot.
     */
    public boolean method_5437(int slot, class_1799 stack) {
        return slot == SLOT_INPUT && !DigitalStorageCellItem.isCell(stack);
    }

    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.digital_storage_terminal");
    }

    protected class_1703 method_5465(int containerId, class_1661 inventory) {
        return new DigitalStorageTerminalMenu(containerId, inventory, this);
    }

    protected class_2371<class_1799> method_11282() {
        return stacks;
    }

    protected void method_11281(class_2371<class_1799> items) {
        stacks = items;
    }

    public int method_5439() {
        return CONTAINER_SIZE;
    }

    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // The list is reset first so that slots missing from the tag end up empty, not left over
        // from before.
        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag))
            class_1262.method_5429(tag, stacks);
        energyStorage.load(tag);
        // Loaded state may differ from the cached figures, so the next snapshot() is forced to
        // recompute.
        invalidateSnapshot();
    }

    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (!method_11286(tag))
            class_1262.method_5426(tag, stacks);
        energyStorage.save(tag);
    }

    private void changed() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            // Flag 2 sends the unchanged state to clients, which triggers them to re-read the
            // update packet.
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    private static int low(long value) {
        return (int) value;
    }

    private static int high(long value) {
        // The unsigned shift keeps the upper 32 bits intact for large counts.
        return (int) (value >>> 32);
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38242();
    }

    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
