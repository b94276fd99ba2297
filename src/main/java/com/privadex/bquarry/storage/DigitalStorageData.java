/*
 * Server-wide saved data that holds the contents of every storage cell, keyed by cell UUID. Each
 * cell is a list of prototype stacks, each paired with a long count, so amounts can go far beyond
 * normal stack sizes. get() loads or creates the instance, load() and method_75 convert it to and
 * from tags, and the read methods hand out copies. insert, extract and restore are the only
 * methods that change cell contents. Each of them calls changed(), which increments revision so
 * callers can poll revision() to notice edits.
 */
package com.privadex.bquarry.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

public final class DigitalStorageData extends class_18 {
    /**
     * This is the name the data is stored under. If it is renamed, get() no longer finds the saved
     * cells and starts with an empty instance.
     */
    private static final String DATA_NAME = "bquarry_digital_storage";
    private final Map<UUID, CellRecord> cells = new HashMap<>();
    private long revision;

    public static DigitalStorageData get(class_3218 level) {
        // Reads a saved entry named DATA_NAME through load() if one exists; otherwise it builds an
        // empty instance with the no-argument constructor.
        return level.method_8503().method_30002().method_17983().method_17924(DigitalStorageData::load, DigitalStorageData::new, DATA_NAME);
    }

    public static DigitalStorageData load(class_2487 tag) {
        DigitalStorageData data = new DigitalStorageData();
        class_2499 cellList = tag.method_10554("Cells", 10);
        for (int index = 0; index < cellList.size(); index++) {
            class_2487 cellTag = cellList.method_10602(index);
            // A cell tag that fails the Id check is dropped together with all of its entries.
            if (!cellTag.method_25928("Id")) continue;
            CellRecord record = new CellRecord();
            class_2499 entryList = cellTag.method_10554("Entries", 10);
            for (int entryIndex = 0; entryIndex < entryList.size(); entryIndex++) {
                class_2487 entryTag = entryList.method_10602(entryIndex);
                class_1799 stack = class_1799.method_7915(entryTag.method_10562("Stack"));
                long count = entryTag.method_10537("Count");
                // Empty stacks and non-positive counts are discarded here. Surviving stacks are
                // cut down to a single item, because the real amount is held in the long count.
                if (!stack.method_7960() && count > 0L) {
                    stack.method_7939(1);
                    record.entries.add(new Entry(stack, count));
                }
            }
            // If two cell tags share an Id, the later one replaces the earlier one in the map.
            data.cells.put(cellTag.method_25926("Id"), record);
        }
        // Restoring the counter means revision keeps rising across save and reload instead of
        // starting again near zero.
        data.revision = tag.method_10537("Revision");
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        class_2499 cellList = new class_2499();
        for (Map.Entry<UUID, CellRecord> cellEntry : this.cells.entrySet()) {
            class_2487 cellTag = new class_2487();
            cellTag.method_25927("Id", cellEntry.getKey());
            class_2499 entryList = new class_2499();
            for (Entry entry : cellEntry.getValue().entries) {
                // Stale entries are skipped when saving. A cell whose entries are all skipped is
                // still written, with an empty Entries list.
                if (entry.count <= 0L || entry.stack.method_7960()) continue;
                class_2487 entryTag = new class_2487();
                entryTag.method_10566("Stack", entry.stack.method_7953(new class_2487()));
                entryTag.method_10544("Count", entry.count);
                entryList.add(entryTag);
            }
            cellTag.method_10566("Entries", entryList);
            cellList.add(cellTag);
        }
        tag.method_10566("Cells", cellList);
        tag.method_10544("Revision", this.revision);
        return tag;
    }

    public CellStats stats(UUID cellId) {
        CellRecord record = this.cells.get(cellId);
        // An unknown cell reports zero items and zero types rather than null.
        return record == null ? new CellStats(0L, 0) : new CellStats(record.total(), record.entries.size());
    }

    public List<StoredEntry> entries(UUID cellId) {
        CellRecord record = this.cells.get(cellId);
        if (record == null) return List.of();
        List<StoredEntry> result = new ArrayList<>(record.entries.size());
        // Every stack passes through method_7972 before it is returned, so callers never hold the
        // prototypes stored in the cell.
        for (Entry entry : record.entries) result.add(new StoredEntry(entry.stack.method_7972(), entry.count));
        return result;
    }

    public boolean contains(UUID cellId, class_1799 stack) {
        CellRecord record = this.cells.get(cellId);
        return record != null && record.find(stack) != null;
    }

        public CellSnapshot snapshot(UUID cellId) {
                CellRecord record = this.cells.get(cellId);
                // The present flag tells a missing cell apart from an empty one, so that restore
                // can delete the cell instead of leaving an empty record behind.
                return record == null ? new CellSnapshot(false, List.of()) : new CellSnapshot(true, entries(cellId));
        }

        public void restore(UUID cellId, CellSnapshot snapshot) {
                // Rebuilds the cell from scratch rather than merging with its current contents.
                // changed() runs even when there was nothing to remove.
                if (!snapshot.present()) this.cells.remove(cellId);
                else {
                        CellRecord restored = new CellRecord();
                        for (StoredEntry entry : snapshot.entries()) {
                                if (entry.stack().method_7960() || entry.count() <= 0L) continue;
                                class_1799 prototype = entry.stack().method_7972();
                                prototype.method_7939(1);
                                restored.entries.add(new Entry(prototype, entry.count()));
                        }
                        this.cells.put(cellId, restored);
                }
                changed();
        }

    /**
     * Returns how much would be stored (when simulate is true) or how much was stored. The
     * capacity limit counts items across all types. For example, with capacity 1000, 950 items
     * held and 100 offered, 50 are accepted.
     */
    public long insert(UUID cellId, StorageCellTier tier, class_1799 stack, long amount, boolean simulate, boolean existingOnly) {
        if (stack.method_7960() || amount <= 0L) return 0L;
        CellRecord record = this.cells.get(cellId);
        Entry entry = record == null ? null : record.find(stack);
        // A stack with no matching entry is refused when existingOnly is set, or when the cell
        // already holds typeCapacity() distinct types.
        if (entry == null && (existingOnly || (record != null && record.entries.size() >= tier.typeCapacity()))) return 0L;
        long current = record == null ? 0L : record.total();
        // Math.max keeps the result at zero when a cell already holds more than the tier's
        // capacity.
        long accepted = Math.min(amount, Math.max(0L, tier.capacity() - current));
        // A simulated insert returns before any record is created, so a dry run never adds an
        // empty cell to the map.
        if (accepted <= 0L || simulate) return accepted;
        if (record == null) {
            record = new CellRecord();
            this.cells.put(cellId, record);
        }
        if (entry == null) {
            class_1799 prototype = stack.method_7972();
            prototype.method_7939(1);
            record.entries.add(new Entry(prototype, accepted));
        } else {
            entry.count += accepted;
        }
        changed();
        return accepted;
    }

    /**
     * Takes up to amount from the entry that matches prototype. For example, if the entry holds 30
     * and 64 are requested, 30 are returned and the entry is removed. The cell record itself stays
     * in the map even when it has no entries left.
     */
    public long extract(UUID cellId, class_1799 prototype, long amount, boolean simulate) {
        CellRecord record = this.cells.get(cellId);
        if (record == null || prototype.method_7960() || amount <= 0L) return 0L;
        Entry entry = record.find(prototype);
        if (entry == null) return 0L;
        long extracted = Math.min(amount, entry.count);
        if (simulate || extracted <= 0L) {
            return extracted;
        }
        entry.count -= extracted;
        if (entry.count <= 0L) record.entries.remove(entry);
        changed();
        return extracted;
    }

    public long revision() {
        return revision;
    }

    private void changed() {
        // Increments revision before calling the base class's method_80, so every real change
        // moves the counter forward by exactly one.
        ++revision;
        method_80();
    }

    public record CellStats(long items, int types) {}

        public record StoredEntry(class_1799 stack, long count) {}

        public record CellSnapshot(boolean present, List<StoredEntry> entries) {}

    private static final class CellRecord {
        private final List<Entry> entries = new ArrayList<>();

        /**
         * Performs a linear scan and returns the first entry that method_31577 judges equal to the
         * given stack. The cost grows with the number of types in the cell.
         */
        private Entry find(class_1799 stack) {
            for (Entry entry : this.entries) {
                if (class_1799.method_31577(entry.stack, stack)) return entry;
            }
            return null;
        }

        /**
         * The total is recomputed on every call rather than cached, so it always matches the
         * entries even when counts are edited in place.
         */
        private long total() {
            long total = 0L;
            for (Entry entry : this.entries) total += entry.count;
            return total;
        }
    }

    /**
     * The stack is fixed for the entry's lifetime, while count is changed in place by insert and
     * extract.
     */
    private static final class Entry {
        private final class_1799 stack;
        private long count;

        private Entry(class_1799 stack, long count) {
            this.stack = stack;
            this.count = count;
        }
    }
}
