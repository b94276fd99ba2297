/*
 * Counts, per level and per packed chunk key, how many quarry users hold a chunk. Only the first
 * acquire may set the chunk's flag through method_17988, and only when the chunk is not already in
 * the method_17984 set. Calls to acquire and release must be paired per user. The lease records
 * whether the quarry set the flag, so the last release clears only flags the quarry set itself.
 * All access runs under the class monitor, and the outer map is weak, so a level no longer
 * referenced elsewhere can be collected along with its leases.
 */
package com.privadex.bquarry.quarry;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_3218;

/**
 * Reference-counts quarry ticket leases and never clears chunks owned by vanilla/mods/commands.
 */
public final class QuarryChunkAnchorManager {
    private static final Map<class_3218, Map<Long, Lease>> LEASES = new WeakHashMap<>();

    private QuarryChunkAnchorManager() {
    }

    /**
     * Returns whether the quarry owns the flag. A later caller for the same chunk only bumps the
     * count and gets the first caller's answer. If the chunk is already in the set, ownership
     * comes from wasSaved; otherwise it is whatever method_17988 returns.
     */
    public static synchronized boolean acquire(class_3218 level, long chunkKey, boolean wasSaved) {
        Map<Long, Lease> levelLeases = LEASES.computeIfAbsent(level, ignored -> new HashMap<>());
        Lease lease = levelLeases.get(chunkKey);
        if (lease != null) {
            lease.references++;
            return lease.ownedByBQuarry;
        }

        boolean externallyForced = level.method_17984().contains(chunkKey);
        boolean ownedByBQuarry = wasSaved;
        if (!externallyForced) {
            class_1923 pos = new class_1923(chunkKey);
            ownedByBQuarry = level.method_17988(pos.field_9181, pos.field_9180, true);
        }
        levelLeases.put(chunkKey, new Lease(1, ownedByBQuarry));
        return ownedByBQuarry;
    }

    public static synchronized void release(class_3218 level, long chunkKey, boolean wasSaved) {
        // Keys equal to class_1923.field_17348 are never looked up or changed.
        if (chunkKey == class_1923.field_17348) {
            return;
        }
        Map<Long, Lease> levelLeases = LEASES.get(level);
        Lease lease = levelLeases == null ? null : levelLeases.get(chunkKey);
        // With no lease recorded, the caller's wasSaved flag alone decides whether a chunk still
        // in the set is cleared.
        if (lease == null) {
            if (wasSaved && level.method_17984().contains(chunkKey)) {
                class_1923 pos = new class_1923(chunkKey);
                level.method_17988(pos.field_9181, pos.field_9180, false);
            }
            return;
        }

        // Only the last holder clears the flag. For example, two acquires and one release leave a
        // count of 1 and keep the chunk set.
        lease.references--;
        if (lease.references > 0) {
            return;
        }
        // Empty inner maps are dropped, so LEASES keeps no entries for levels with no live leases.
        levelLeases.remove(chunkKey);
        if (levelLeases.isEmpty()) {
            LEASES.remove(level);
        }
        // A chunk that was already in the set at first acquire, and was not saved as owned, is
        // left as it was.
        if (lease.ownedByBQuarry && level.method_17984().contains(chunkKey)) {
            class_1923 pos = new class_1923(chunkKey);
            level.method_17988(pos.field_9181, pos.field_9180, false);
        }
    }

    private static final class Lease {
        private int references;
        private final boolean ownedByBQuarry;

        private Lease(int references, boolean ownedByBQuarry) {
            this.references = references;
            this.ownedByBQuarry = ownedByBQuarry;
        }
    }
}
