package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.inventory.SidedItemFilter;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.storage.DigitalStorageInterfaceMode;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

public final class DigitalStorageInterfaceBlockEntity extends DigitalStorageTerminalBlockEntity
        implements SidedItemFilter {
    public static final int FILTER_SLOTS_PER_SIDE = 9;

    /**
     * One block of FILTER_SLOTS_PER_SIDE slots for each class_2350 constant, so the list size
     * follows the constant count.
     */
    private static final int TOTAL_FILTER_SLOTS = class_2350.values().length * FILTER_SLOTS_PER_SIDE;

    /** Default mode value 3 on every side. */
    private static final int DEFAULT_MODES = 0xFFF;

    /** Two bits per class_2350 ordinal. */
    private int sideModes = DEFAULT_MODES;

    /** Bit per side, set when a filter is installed. */
    private int filterSides;

    /** Bit per side: set = blacklist, clear = whitelist. */
    private int blacklistFilterSides;

    /** {@link #FILTER_SLOTS_PER_SIDE} template slots per side, stored side after side. */
    private class_2371<class_1799> filterItems = class_2371.method_10213(TOTAL_FILTER_SLOTS, class_1799.field_8037);

    public DigitalStorageInterfaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DIGITAL_STORAGE_INTERFACE.get(), pos, state);
    }

    protected class_2561 method_17823() {
        return class_2561.method_43471("block.bquarry.digital_storage_interface");
    }

    /** Never {@code null} */
    public DigitalStorageInterfaceMode getMode(class_2350 side) {
        // Shift first, then mask, because >>> binds tighter than &. With sideModes 0xFFF and
        // ordinal 2, (0xFFF >>> 4) & 3 = 3. The result is always 0..3, and it is used directly as
        // an index into values().
        int modeOrdinal = sideModes >>> (side.ordinal() * 2) & 3;
        return DigitalStorageInterfaceMode.values()[modeOrdinal];
    }

    /** Advances the side's mode forward, or backward when {@code reverse} is set. A side that no longer
     * exports loses its filter. */
    public DigitalStorageInterfaceMode cycleMode(class_2350 side, boolean reverse) {
        DigitalStorageInterfaceMode next = getMode(side).cycle(reverse);
        int shift = side.ordinal() * 2;
        // Clears this side's two bits, then ORs in the new ordinal. With shift 2, 0xFFF & ~0xC =
        // 0xFF3, and with next ordinal 1 the result is 0xFF7.
        sideModes = sideModes & ~(3 << shift) | next.ordinal() << shift;
        // removing export capability must also remove the now-unreachable filter.
        if (!next.exports()) removeFilter(side);
        setChangedAndSync();
        return next;
    }

    /** @param side {@code null} checks whether any side has a mode */
    public boolean hasAnyMode(class_2350 side) {
        // Any non-zero two-bit field counts, whatever constant it maps to.
        if (side == null) return sideModes != 0;
        return getMode(side) != DigitalStorageInterfaceMode.DISABLED;
    }

    /** @param side {@code null} checks whether any side imports */
    public boolean canImport(class_2350 side) {
        if (side != null) return getMode(side).imports();
        for (var unsided : class_2350.values()) if (getMode(unsided).imports()) return true;
        return false;
    }

    /** @param side {@code null} checks whether any exporting side's filter allows the stack */
    public boolean canExport(class_2350 side, class_1799 stack) {
        if (side != null) return getMode(side).exports() && allowsItem(side, stack);
        // With no side given, the stack passes if any single exporting side's filter accepts it.
        for (var unsided : class_2350.values()) if (getMode(unsided).exports() && allowsItem(unsided, stack)) return true;
        return false;
    }

    public boolean canExport(class_2350 side) {
        if (side != null) return getMode(side).exports();
        for (var unsided : class_2350.values()) if (getMode(unsided).exports()) return true;
        return false;
    }

    public void markFilterChanged() {
        setChangedAndSync();
    }

    public class_2338 getFilterBlockPos() {
        return field_11867;
    }

    public boolean hasFilter(class_2350 side) {
        return (filterSides & 1 << side.ordinal()) != 0;
    }

    public boolean isFilterBlacklist(class_2350 side) {
        return (blacklistFilterSides & 1 << side.ordinal()) != 0;
    }

    /** Installs a whitelist filter on an exporting side; does nothing on other sides or when one is already installed. */
    public void installFilter(class_2350 side) {
        // A filter can only exist on an exporting side; cycleMode removes it when export is lost.
        if (!getMode(side).exports()) return;
        int bit = 1 << side.ordinal();
        if ((filterSides & bit) == 0) {
            filterSides |= bit;
            // A newly installed filter always starts as a whitelist, even if a stale blacklist bit
            // was left over.
            blacklistFilterSides &= ~bit;
            setChangedAndSync();
        }
    }

    /** No-op on sides without an installed filter. */
    public void toggleFilterMode(class_2350 side) {
        if (!hasFilter(side)) return;
        blacklistFilterSides ^= 1 << side.ordinal();
        setChangedAndSync();
    }

    /** Removes the filter and its template items.
     * No-op (no setChanged) when nothing was installed. */
    public void removeFilter(class_2350 side) {
        int bit = 1 << side.ordinal();
        // A leftover blacklist bit without a filter bit also counts as a change, so it gets saved
        // and synced.
        boolean changed = (filterSides & bit) != 0 || (blacklistFilterSides & bit) != 0;
        filterSides &= ~bit;
        blacklistFilterSides &= ~bit;
        int start = filterStart(side);
        // Template slots are cleared even when no flags were set, so stale items also trigger a
        // sync.
        for (int i = 0; i < FILTER_SLOTS_PER_SIDE; i++) {
            if (!filterItems.get(start + i).method_7960()) {
                filterItems.set(start + i, class_1799.field_8037);
                changed = true;
            }
        }
        if (changed) setChangedAndSync();
    }

    public class_1799 getFilterItem(class_2350 side, int slot) {
        // Out-of-range slots return empty instead of reading into the neighbouring side's block.
        if (slot < 0 || slot >= FILTER_SLOTS_PER_SIDE) return class_1799.field_8037;
        return filterItems.get(filterStart(side) + slot);
    }

    public void setFilterItem(class_2350 side, int slot, class_1799 stack) {
        // Out-of-range writes are ignored, so they can never overwrite another side's templates.
        if (slot < 0 || slot >= FILTER_SLOTS_PER_SIDE) return;
        filterItems.set(filterStart(side) + slot, stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1));
        setChangedAndSync();
    }

    public boolean allowsItem(class_2350 side, class_1799 stack) {
        // No filter, or an empty stack, always passes, whether the filter is a whitelist or a
        // blacklist.
        if (!hasFilter(side) || stack.method_7960()) return true;
        boolean matched = false;
        int start = filterStart(side);
        for (int i = 0; i < FILTER_SLOTS_PER_SIDE; i++) {
            class_1799 template = filterItems.get(start + i);
            // Empty template slots never match. An empty whitelist therefore rejects everything,
            // and an empty blacklist passes everything.
            if (!template.method_7960() && class_1799.method_31577(template, stack)) {
                matched = true;
                break;
            }
        }
        return isFilterBlacklist(side) ? !matched : matched;
    }

    private static int filterStart(class_2350 side) {
        // Ordinal 3 maps to slots 27..35.
        return side.ordinal() * FILTER_SLOTS_PER_SIDE;
    }

    /** Marks the block entity changed and sends a block update so clients resync. */
    private void setChangedAndSync() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    /* --- persistence and sync ------------------------------------------------------------ */

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // Saves without SideModes fall back to every side at mode 3, not to zero.
        sideModes = tag.method_10545("SideModes") ? tag.method_10550("SideModes") : DEFAULT_MODES;
        filterSides = tag.method_10550("FilterSides");
        blacklistFilterSides = tag.method_10550("BlacklistFilterSides");
        // The list is rebuilt before reading, so slots missing from the tag come back empty
        // instead of keeping their old contents.
        filterItems = class_2371.method_10213(TOTAL_FILTER_SLOTS, class_1799.field_8037);
        if (tag.method_10545("ItemFilters"))
            class_1262.method_5429(tag.method_10562("ItemFilters"), filterItems);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        tag.method_10569("SideModes", sideModes);
        tag.method_10569("FilterSides", filterSides);
        tag.method_10569("BlacklistFilterSides", blacklistFilterSides);
        class_2487 filters = new class_2487();
        class_1262.method_5426(filters, filterItems);
        tag.method_10566("ItemFilters", filters);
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
