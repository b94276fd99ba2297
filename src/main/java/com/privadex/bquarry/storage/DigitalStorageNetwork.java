/*
 * Lets a terminal read, insert into and extract from every storage cell it can reach through a
 * network of connected blocks. Each public operation walks the network from the terminal with
 * discoverDrives, turns cell stacks in the found drives into CellHandles with collectCells, then
 * reads or changes per-cell contents in the level's DigitalStorageData. After a real change, each
 * cell's summary is written back onto its stack and the drive is marked changed. captureState and
 * restoreState save and put back per-cell snapshots so a caller can roll back changes. Each public
 * method returns an empty or unchanged result unless the terminal's world is a class_3218.
 */
package com.privadex.bquarry.storage;

import com.privadex.bquarry.block.DigitalNetworkCableBlock;
import com.privadex.bquarry.block.DigitalNetworkCableConnection;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.block.entity.StorageDriveBlockEntity;
import com.privadex.bquarry.item.DigitalStorageCellItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public final class DigitalStorageNetwork {
    /**
     * Caps how many drives one walk collects; drives past the cap are still walked through but
     * ignored.
     */
    public static final int MAX_DRIVES = 64;
    /**
     * Caps the number of distinct positions visited, so cells behind the 4096th position are never
     * reached.
     */
    private static final int MAX_NETWORK_NODES = 4096;

    private DigitalStorageNetwork() {
    }

    /**
     * Merges all reachable cells into one view: equal stacks (same stackKey) are summed into one
     * entry, and item and type totals are summed per cell. For example, two cells each holding 10
     * of the same item with the same tag give one entry of 20. As a side effect, each cell's
     * summary is refreshed.
     */
    public static Snapshot snapshot(DigitalStorageTerminalBlockEntity terminal) {
        if (!(terminal.method_10997() instanceof class_3218 serverLevel)) {
            return Snapshot.EMPTY;
        }
        // Passing true gives a new id to any cell that lacks one, so no mounted cell is left out.
        List<CellHandle> cells = collectCells(serverLevel, terminal.method_11016(), true);
        DigitalStorageData data = DigitalStorageData.get(serverLevel);
        // Insertion-ordered map from stackKey; the first stack seen for a key becomes the template
        // for that entry.
        Map<String, MutableAggregate> aggregates = new LinkedHashMap<>();
        long totalItems = 0L;
        long totalCapacity = 0L;
        int totalTypes = 0;
        int totalTypeCapacity = 0;
        for (CellHandle cell : cells) {
            DigitalStorageData.CellStats stats = data.stats(cell.id);
            updateSummary(cell, stats);
            totalItems += stats.items();
            totalCapacity += cell.tier.capacity();
            totalTypes += stats.types();
            totalTypeCapacity += cell.tier.typeCapacity();
            for (DigitalStorageData.StoredEntry entry : data.entries(cell.id)) {
                String key = stackKey(entry.stack());
                MutableAggregate aggregate = aggregates.get(key);
                if (aggregate == null) {
                    aggregates.put(key, new MutableAggregate(entry.stack(), entry.count()));
                } else {
                    aggregate.count += entry.count();
                }
            }
        }
        List<StoredEntry> entries = new ArrayList<>(aggregates.size());
        for (MutableAggregate aggregate : aggregates.values()) {
            entries.add(new StoredEntry(aggregate.stack.method_7972(), aggregate.count));
        }
        // Sorting by key makes the entry order independent of which drive or cell held an item
        // first.
        entries.sort(Comparator.comparing(entry -> stackKey(entry.stack)));
        return new Snapshot(
                List.copyOf(entries),
                totalItems,
                totalCapacity,
                totalTypes,
                totalTypeCapacity,
                cells.size(),
                discoverDrives(serverLevel, terminal.method_11016()).size(),
                data.revision()
        );
    }

    /**
     * Returns what did not fit. The offered stack comes back unchanged if it is empty, is itself a
     * cell, or no cell is reachable. With simulate set, the flag is passed to data.insert and
     * summaries are not refreshed.
     */
    public static class_1799 insert(DigitalStorageTerminalBlockEntity terminal, class_1799 offered, boolean simulate) {
        if (offered.method_7960()
                || DigitalStorageCellItem.isCell(offered)
                || !(terminal.method_10997() instanceof class_3218 serverLevel)) {
            return offered;
        }
        List<CellHandle> cells = collectCells(serverLevel, terminal.method_11016(), true);
        if (cells.isEmpty()) {
            return offered;
        }
        DigitalStorageData data = DigitalStorageData.get(serverLevel);
        long remaining = offered.method_7947();
        // Fill cells that already hold this item first, then the remaining cells.
        for (CellHandle cell : cells) {
            if (remaining <= 0) break;
            // The first pass only touches cells that already contain the item. For example,
            // offering 100 when cell A holds the item and takes 30 leaves 70 for the second pass.
            if (data.contains(cell.id, offered)) {
                remaining -= data.insert(cell.id, cell.tier, offered, remaining, simulate, true);
            }
        }
        for (CellHandle cell : cells) {
            if (remaining <= 0) break;
            // The contains check skips cells already tried in the first pass, so each cell is
            // offered the item at most once.
            if (!data.contains(cell.id, offered)) {
                remaining -= data.insert(cell.id, cell.tier, offered, remaining, simulate, false);
            }
        }
        if (!simulate) {
            refreshSummaries(data, cells);
        }
        class_1799 remainder = offered.method_7972();
        // remaining starts at the offered amount and only has inserted amounts subtracted from it.
        // The remainder has amount 0 when everything fit.
        remainder.method_7939((int) remaining);
        return remainder;
    }

    /**
     * Takes from cells in drive and slot order until amount is gathered. For example, amount 64
     * with cell A giving 40 and cell B giving 24 returns 64. Returns field_8037 for bad input or
     * when nothing was taken.
     */
    public static class_1799 extract(DigitalStorageTerminalBlockEntity terminal, class_1799 wanted, int amount, boolean simulate) {
        if (wanted.method_7960() || amount <= 0 || !(terminal.method_10997() instanceof class_3218 serverLevel)) {
            return class_1799.field_8037;
        }
        List<CellHandle> cells = collectCells(serverLevel, terminal.method_11016(), true);
        DigitalStorageData data = DigitalStorageData.get(serverLevel);
        long remaining = amount;
        for (CellHandle cell : cells) {
            if (remaining <= 0) {
                break;
            }
            remaining -= data.extract(cell.id, wanted, remaining, simulate);
        }
        // The gathered amount is at most amount, so the int cast keeps its value.
        int extracted = (int) (amount - remaining);
        if (extracted <= 0) {
            return class_1799.field_8037;
        }
        // Summaries are refreshed only on a real extraction that took something; the early return
        // above skips them otherwise.
        if (!simulate) {
            refreshSummaries(data, cells);
        }
        class_1799 result = wanted.method_7972();
        result.method_7939(extracted);
        return result;
    }

    /**
     * Records a snapshot of every currently reachable cell, keyed by cell id; Map.copyOf makes the
     * result unmodifiable.
     */
    public static TransactionState captureState(DigitalStorageTerminalBlockEntity terminal) {
        if (!(terminal.method_10997() instanceof class_3218 serverLevel)) {
            return TransactionState.EMPTY;
        }
        DigitalStorageData data = DigitalStorageData.get(serverLevel);
        Map<UUID, DigitalStorageData.CellSnapshot> snapshots = new LinkedHashMap<>();
        for (CellHandle cell : collectCells(serverLevel, terminal.method_11016(), true)) {
            snapshots.put(cell.id, data.snapshot(cell.id));
        }
        return new TransactionState(Map.copyOf(snapshots));
    }

    public static void restoreState(DigitalStorageTerminalBlockEntity terminal, TransactionState state) {
        if (!(terminal.method_10997() instanceof class_3218 serverLevel)) {
            return;
        }
        DigitalStorageData data = DigitalStorageData.get(serverLevel);
        // Each saved cell is restored by id, even if it is no longer reachable. Only cells
        // reachable now get their summaries refreshed below.
        for (Map.Entry<UUID, DigitalStorageData.CellSnapshot> entry : state.cells().entrySet()) {
            data.restore(entry.getKey(), entry.getValue());
        }
        List<CellHandle> cells = collectCells(serverLevel, terminal.method_11016(), true);
        refreshSummaries(data, cells);
        // The terminal's cached view is dropped because the stored contents were just replaced.
        terminal.invalidateSnapshot();
    }

    /**
     * Lists cells in drive order, then slot order. A cell id seen in two slots is mounted once,
     * and the first one wins. When markDirtyDrives is false, cells without an id are skipped;
     * every caller shown passes true.
     */
    private static List<CellHandle> collectCells(class_3218 serverLevel, class_2338 terminalPos, boolean markDirtyDrives) {
        List<StorageDriveBlockEntity> drives = discoverDrives(serverLevel, terminalPos);
        Set<UUID> mounted = new HashSet<>();
        List<CellHandle> cells = new ArrayList<>();
        for (StorageDriveBlockEntity drive : drives) {
            for (int slot = 0; slot < drive.method_5439(); slot++) {
                class_1799 stack = drive.method_5438(slot);
                if (!(stack.method_7909() instanceof DigitalStorageCellItem cellItem)) {
                    continue;
                }
                UUID id = DigitalStorageCellItem.getStorageId(stack);
                if (id == null && markDirtyDrives) {
                    id = DigitalStorageCellItem.getOrCreateStorageId(stack);
                    // The stack just got a new id, so its drive is marked changed.
                    drive.method_5431();
                }
                if (id != null && mounted.add(id)) {
                    cells.add(new CellHandle(drive, slot, stack, cellItem.tier(), id));
                }
            }
        }
        return cells;
    }

    /**
     * Breadth-first walk from the terminal. Only network blocks are expanded, and a neighbour is
     * queued only if it is a network block. Any cable on either side must have its facing side
     * CONNECTED; non-cable network blocks link on every side. Drives are picked up at any visited
     * position.
     */
    private static List<StorageDriveBlockEntity> discoverDrives(class_3218 serverLevel, class_2338 terminalPos) {
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        Set<class_2338> visited = new HashSet<>();
        List<StorageDriveBlockEntity> drives = new ArrayList<>();
        open.add(terminalPos.method_10062());
        while (!open.isEmpty() && visited.size() < MAX_NETWORK_NODES) {
            class_2338 pos = open.removeFirst();
            // The same position can be queued by several neighbours; later copies are dropped
            // here.
            if (!visited.add(pos)) {
                continue;
            }
            class_2586 blockEntity = serverLevel.method_8321(pos);
            if (blockEntity instanceof StorageDriveBlockEntity drive && drives.size() < MAX_DRIVES) {
                drives.add(drive);
            }
            class_2680 state = serverLevel.method_8320(pos);
            if (!DigitalNetworkCableBlock.isDigitalNetworkBlock(state)) {
                continue;
            }
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10093(direction);
                class_2680 neighborState = serverLevel.method_8320(neighborPos);
                if (!DigitalNetworkCableBlock.isDigitalNetworkBlock(neighborState)) {
                    continue;
                }
                // The check uses this block's side facing the neighbour; the next check uses the
                // neighbour's opposite side.
                if (state.method_26204() instanceof DigitalNetworkCableBlock
                        && state.method_11654(DigitalNetworkCableBlock.property(direction))
                        != DigitalNetworkCableConnection.CONNECTED) {
                    continue;
                }
                if (neighborState.method_26204() instanceof DigitalNetworkCableBlock
                        && neighborState.method_11654(DigitalNetworkCableBlock.property(direction.method_10153()))
                        != DigitalNetworkCableConnection.CONNECTED) {
                    continue;
                }
                open.add(neighborPos.method_10062());
            }
        }
        // Sorting by the drive position's method_10063 value gives a fixed order that does not
        // depend on how the walk went. Insert and extract fill and drain cells in this order.
        drives.sort(Comparator.comparingLong(drive -> drive.method_11016().method_10063()));
        return drives;
    }

    private static void refreshSummaries(DigitalStorageData data, List<CellHandle> cells) {
        for (CellHandle cell : cells) {
            updateSummary(cell, data.stats(cell.id));
        }
    }

    /**
     * The drive is marked changed only when setSummary reports that the stack's summary changed.
     */
    private static void updateSummary(CellHandle cell, DigitalStorageData.CellStats stats) {
        if (DigitalStorageCellItem.setSummary(cell.stack, stats.items(), stats.types())) {
            cell.drive.method_5431();
        }
    }

    /**
     * Builds the item's registry id, a bar, and the stack's method_7969 text when method_7985
     * holds, or nothing otherwise. The same item with different tag text gives separate entries.
     */
    private static String stackKey(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()) + "|" + (stack.method_7985() ? stack.method_7969() : "");
    }

    public record StoredEntry(class_1799 stack, long count) {
    }

    public record Snapshot(List<StoredEntry> entries, long items, long capacity,
                           int types, int typeCapacity, int cells, int drives, long revision) {
        public static final Snapshot EMPTY = new Snapshot(List.of(), 0L, 0L, 0, 0, 0, 0, 0L);
    }

    public record TransactionState(Map<UUID, DigitalStorageData.CellSnapshot> cells) {
        public static final TransactionState EMPTY = new TransactionState(Map.of());
    }

    /**
     * stack is the stack taken from the drive slot, so summaries are written onto it and the drive
     * is then marked changed.
     */
    private record CellHandle(StorageDriveBlockEntity drive, int slot,
                              class_1799 stack, StorageCellTier tier, UUID id) {
    }

    /**
     * Adds up one stack key's count across cells as a long, so large totals over many cells do not
     * overflow an int.
     */
    private static final class MutableAggregate {
        private final class_1799 stack;
        private long count;

        private MutableAggregate(class_1799 stack, long count) {
            this.stack = stack;
            this.count = count;
        }
    }
}
