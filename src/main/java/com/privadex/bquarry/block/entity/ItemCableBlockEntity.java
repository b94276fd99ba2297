/*
 * Keeps the per-side settings of an item cable and answers filter queries for the cable network.
 * Each direction gets bit 1 << ordinal in four int masks (disabled, extract, filter installed,
 * blacklist mode) and its own run of nine template stacks in one flat list. On the server, each
 * tick first removes filters that face another cable or a block without an inventory, then runs
 * ItemCableNetwork.tick for this position. Every change goes through setChangedAndSync, and the
 * masks and templates are written to and read from the tag under fixed keys.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.inventory.ItemCableNetwork;
import com.privadex.bquarry.inventory.SidedItemFilter;
import com.privadex.bquarry.platform.PlatformInventory;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class ItemCableBlockEntity extends class_2586 implements SidedItemFilter {
    public static final int FILTER_SLOTS_PER_SIDE = 9;

    /**
     * The flat template list gives side d the indices d.ordinal()*9 to d.ordinal()*9+8, so ordinal
     * 2 owns slots 18 to 26.
     */
    private static final int TOTAL_FILTER_SLOTS = class_2350.values().length * FILTER_SLOTS_PER_SIDE;

    /**
     * Each mask is tested and changed with the bit 1 << direction.ordinal(), and a set bit turns
     * the named setting on for that side.
     */
    private int disabledSides;
    private int extractSides;
    private int filterSides;
    // Bit = 1 (blacklist: deny listed items) | Bit = 0 (whitelist: allow ONLY listed items)
    private int blacklistFilterSides;
    /**
     * An empty stack marks an unused template slot, and allowsItem skips such slots when it looks
     * for a match.
     */
    private class_2371<class_1799> filterItems = class_2371.method_10213(TOTAL_FILTER_SLOTS, class_1799.field_8037);

    public ItemCableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ITEM_CABLE.get(), pos, state);
    }

    @Override
    public class_2338 getFilterBlockPos() {
        return field_11867;
    }

    @Override
    public void markFilterChanged() {
        setChangedAndSync();
    }

    /**
     * Filters are checked before the network tick, so a filter whose target has become invalid is
     * gone before this tick's transfers ask allowsItem.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ItemCableBlockEntity cable) {
        if (level instanceof class_3218 server) {
            cable.validateInstalledFilters(server);
            ItemCableNetwork.tick(server, pos);
        }
    }

    public boolean isSideDisabled(class_2350 direction) {
        return (disabledSides & (1 << direction.ordinal())) != 0;
    }

    public boolean isSideExtract(class_2350 direction) {
        return (extractSides & (1 << direction.ordinal())) != 0;
    }

    /**
     * The block is only marked and synced when the mask really changes, so setting the same value
     * twice does nothing.
     */
    public void setSideExtract(class_2350 direction, boolean extract) {
        int bit = 1 << direction.ordinal();
        int updated = extract ? extractSides | bit : extractSides & ~bit;
        if (updated != extractSides) {
            extractSides = updated;
            setChangedAndSync();
        }
    }

    /**
     * Disabling a side also clears its extract bit and removes its filter, so a disabled side
     * keeps no stale settings, and enabling it again does not bring them back.
     */
    public void setSideDisabled(class_2350 direction, boolean disabled, boolean mirrorCableSide) {
        int bit = 1 << direction.ordinal();
        int updated = disabled ? disabledSides | bit : disabledSides & ~bit;
        if (updated != disabledSides) {
            disabledSides = updated;
            if (disabled) {
                extractSides &= ~bit;
                removeFilter(direction);
            }
            setChangedAndSync();
        }
        // The mirror step runs even when this side's bit did not change. It passes false to the
        // neighbour so the call does not bounce back, then refreshes the neighbour's connections.
        if (mirrorCableSide && field_11863 != null) {
            class_2338 neighborPos = field_11867.method_10093(direction);
            if (field_11863.method_8321(neighborPos) instanceof ItemCableBlockEntity neighbor) {
                neighbor.setSideDisabled(direction.method_10153(), disabled, false);
                ItemCableBlock.refreshConnections(field_11863, neighborPos);
            }
        }
    }

    @Override
    public boolean hasFilter(class_2350 direction) {
        return (filterSides & (1 << direction.ordinal())) != 0;
    }

    @Override
    public boolean isFilterBlacklist(class_2350 direction) {
        return (blacklistFilterSides & (1 << direction.ordinal())) != 0;
    }

    /**
     * A side that already has a filter is left alone, so its templates and mode survive a second
     * install.
     */
    @Override
    public void installFilter(class_2350 direction) {
        int bit = 1 << direction.ordinal();
        if ((filterSides & bit) == 0) {
            filterSides |= bit;
            blacklistFilterSides &= ~bit; // default: whitelist mode
            setChangedAndSync();
        }
    }

    /**
     * This does nothing without a filter, so a side with no filter never gets a blacklist bit, and
     * XOR flips the mode between whitelist and blacklist.
     */
    @Override
    public void toggleFilterMode(class_2350 direction) {
        if (!hasFilter(direction)) {
            return;
        }
        blacklistFilterSides ^= 1 << direction.ordinal();
        setChangedAndSync();
    }

    @Override
    public void removeFilter(class_2350 direction) {
        int bit = 1 << direction.ordinal();
        // The block syncs if either bit was set or any of the side's nine templates held an item,
        // so removing from a side with no filter costs nothing.
        boolean changed = (filterSides & bit) != 0 || (blacklistFilterSides & bit) != 0;
        filterSides &= ~bit;
        blacklistFilterSides &= ~bit;
        int start = filterStart(direction);
        for (int index = 0; index < FILTER_SLOTS_PER_SIDE; index++) {
            if (!filterItems.get(start + index).method_7960()) {
                filterItems.set(start + index, class_1799.field_8037);
                changed = true;
            }
        }
        if (changed) {
            setChangedAndSync();
        }
    }

    @Override
    public class_1799 getFilterItem(class_2350 direction, int slot) {
        // A slot out of range returns empty instead of reading into the next side's block of the
        // list.
        if (slot < 0 || slot >= FILTER_SLOTS_PER_SIDE) {
            return class_1799.field_8037;
        }
        return filterItems.get(filterStart(direction) + slot);
    }

    @Override
    public void setFilterItem(class_2350 direction, int slot, class_1799 stack) {
        if (slot < 0 || slot >= FILTER_SLOTS_PER_SIDE) {
            return;
        }
        // An empty input clears the slot. Otherwise the template is made with method_46651(1), and
        // it is stored whether or not a filter is installed on that side.
        class_1799 template = stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1);
        filterItems.set(filterStart(direction) + slot, template);
        setChangedAndSync();
    }

    /**
     * With no filter or an empty stack, the item passes. Otherwise the loop stops at the first
     * non-empty template that method_31577 matches. A whitelist with all nine slots empty matches
     * nothing and so denies every item, while a blacklist with all slots empty allows every item.
     */
    @Override
    public boolean allowsItem(class_2350 direction, class_1799 stack) {
        if (!hasFilter(direction) || stack.method_7960()) {
            return true;
        }
        boolean matches = false;
        int start = filterStart(direction);
        for (int index = 0; index < FILTER_SLOTS_PER_SIDE; index++) {
            class_1799 template = filterItems.get(start + index);
            if (!template.method_7960() && class_1799.method_31577(template, stack)) {
                matches = true;
                break;
            }
        }
        return isFilterBlacklist(direction) ? !matches : matches;
    }

    private static int filterStart(class_2350 direction) {
        return direction.ordinal() * FILTER_SLOTS_PER_SIDE;
    }

    /**
     * A side whose neighbour position fails method_22340 keeps its filter this tick. Otherwise the
     * filter is dropped when the neighbour is a cable or PlatformInventory reports no inventory on
     * the face that points back here.
     */
    private void validateInstalledFilters(class_3218 level) {
        for (class_2350 direction : class_2350.values()) {
            if (!hasFilter(direction)) {
                continue;
            }
            class_2338 targetPos = field_11867.method_10093(direction);
            if (!level.method_22340(targetPos)) {
                continue;
            }
            class_2680 targetState = level.method_8320(targetPos);
            if (targetState.method_26204() instanceof ItemCableBlock
                    || !PlatformInventory.hasInventory(level, targetPos, direction.method_10153())) {
                removeFilter(direction);
            }
        }
    }

    /**
     * The current state is passed as both the old and the new state with flag 2, so the call only
     * notifies and the block itself stays the same.
     */
    private void setChangedAndSync() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        disabledSides = tag.method_10550("DisabledSides");
        extractSides = tag.method_10550("ExtractSides");
        filterSides = tag.method_10550("FilterSides");
        blacklistFilterSides = tag.method_10550("BlacklistFilterSides");
        // The list is rebuilt empty before reading, so slots that are missing from the saved tag
        // become empty instead of keeping what was there before.
        filterItems = class_2371.method_10213(TOTAL_FILTER_SLOTS, class_1799.field_8037);
        if (tag.method_10545("ItemFilters")) {
            class_1262.method_5429(tag.method_10562("ItemFilters"), filterItems);
        }
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        tag.method_10569("DisabledSides", disabledSides);
        tag.method_10569("ExtractSides", extractSides);
        tag.method_10569("FilterSides", filterSides);
        tag.method_10569("BlacklistFilterSides", blacklistFilterSides);
        // The templates are nested in their own "ItemFilters" compound, which the load method
        // reads back only when that key is present.
        class_2487 filters = new class_2487();
        class_1262.method_5426(filters, filterItems);
        tag.method_10566("ItemFilters", filters);
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
