/*
 * Treats a group of face-adjacent energy cell block entities as one shared store. Each query
 * rediscovers the group by breadth-first search from the origin, capped at 64 cells, and sorts it
 * by packed position, so fills and drains visit cells in the same order whichever cell is asked.
 * Totals, capacity and count are derived from that list. Insert and extract spread a request over
 * the cells in order and can notify each cell once afterwards.
 */
package com.privadex.bquarry.energy;

import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class EnergyCellNetwork {
    public static final int MAX_CELLS = 64;

    private EnergyCellNetwork() {
    }

    public static List<EnergyCellBlockEntity> discover(class_1937 level, class_2338 origin) {
        List<EnergyCellBlockEntity> cells = new ArrayList<>();
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        open.add(origin.method_10062());

        while (!open.isEmpty() && cells.size() < MAX_CELLS) {
            class_2338 pos = open.removeFirst();
            // Positions are marked visited only when dequeued, so one cell can be queued twice;
            // this check keeps it from being added twice.
            if (!visited.add(pos)) {
                continue;
            }
            // If the origin itself holds no cell, the search ends here and the result is an empty
            // list.
            if (!(level.method_8321(pos) instanceof EnergyCellBlockEntity cell)) {
                continue;
            }
            cells.add(cell);
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighbor = pos.method_10093(direction);
                if (!visited.contains(neighbor) && level.method_8321(neighbor) instanceof EnergyCellBlockEntity) {
                    open.addLast(neighbor.method_10062());
                }
            }
        }

        // Sorting by packed position makes the fill and drain order independent of where the
        // search started.
        cells.sort(Comparator.comparingLong(blockEntity -> blockEntity.method_11016().method_10063()));
        return cells;
    }

    public static long getAmount(class_1937 level, class_2338 origin) {
        long total = 0L;
        for (EnergyCellBlockEntity cell : discover(level, origin)) {
            total += cell.getLocalEnergyStorage().getAmount();
        }
        return total;
    }

    public static long getCapacity(class_1937 level, class_2338 origin) {
        // Computed as cell count times ENERGY_CELL_CAPACITY rather than read from each cell; 3
        // cells give 24,000,000.
        return discover(level, origin).size() * EnergyBalance.ENERGY_CELL_CAPACITY;
    }

    public static int getCellCount(class_1937 level, class_2338 origin) {
        return discover(level, origin).size();
    }

    public static long insert(class_1937 level, class_2338 origin, long requested, boolean simulate, boolean notifyChange) {
        if (requested <= 0L) {
            return 0L;
        }
        List<EnergyCellBlockEntity> cells = discover(level, origin);
        long remaining = requested;
        for (EnergyCellBlockEntity cell : cells) {
            // Each cell's own notification is suppressed, and the network is notified once below,
            // only when energy actually moved.
            remaining -= cell.getLocalEnergyStorage().insert(remaining, simulate, false);
            if (remaining <= 0L) {
                break;
            }
        }
        long inserted = requested - remaining;
        if (!simulate && inserted > 0L && notifyChange) {
            notifyNetwork(cells);
        }
        return inserted;
    }

    public static long extract(class_1937 level, class_2338 origin, long requested, boolean simulate, boolean notifyChange) {
        if (requested <= 0L) {
            return 0L;
        }
        List<EnergyCellBlockEntity> cells = discover(level, origin);
        long remaining = requested;
        for (EnergyCellBlockEntity cell : cells) {
            // Draining follows the same sorted order, so cells earlier in that order are emptied
            // first.
            remaining -= cell.getLocalEnergyStorage().extract(remaining, simulate, false);
            if (remaining <= 0L) {
                break;
            }
        }
        long extracted = requested - remaining;
        if (!simulate && extracted > 0L && notifyChange) {
            notifyNetwork(cells);
        }
        return extracted;
    }

    public static void notifyNetwork(List<EnergyCellBlockEntity> cells) {
        for (EnergyCellBlockEntity cell : cells) {
            cell.networkChanged();
        }
    }
}
