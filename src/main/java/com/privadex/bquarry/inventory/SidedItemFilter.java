/*
 * Per-side item filters on a block entity, keyed by direction: install, toggle blacklist mode,
 * remove, edit indexed filter stacks and test whether a stack passes on a side.
 */
package com.privadex.bquarry.inventory;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public interface SidedItemFilter {

    class_2338 getFilterBlockPos();

    boolean hasFilter(class_2350 side);

    boolean isFilterBlacklist(class_2350 side);

    void installFilter(class_2350 side);

    void toggleFilterMode(class_2350 side);

    void removeFilter(class_2350 side);

    class_1799 getFilterItem(class_2350 side, int index);

    void setFilterItem(class_2350 side, int index, class_1799 stack);

    boolean allowsItem(class_2350 side, class_1799 stack);

    void markFilterChanged();
}
