/*
 * Tracks the energy held by a machine up to a fixed capacity, with separate per-call insert and
 * extract limits and a change callback. Insert and extract respect those limits and can be
 * simulated, while consume ignores the extract limit and setAmount clamps to the capacity. The
 * amount is saved to and loaded from NBT as a single long, and loading does not fire the callback.
 */
package com.privadex.bquarry.energy;

import java.util.Objects;

import net.minecraft.class_2487;

/**
 * A simple energy buffer for machines. Changes are reported through the {@code onChanged} callback
 * unless a caller asks otherwise.
 */
public final class MachineEnergyStorage {
    public static final String DEFAULT_NBT_KEY = "energyStorage";

    private final long capacity;
    private final long maxInsert;
    private final long maxExtract;
    private final Runnable onChanged;
    private long amount;

    public MachineEnergyStorage(long capacity, long maxInsert, long maxExtract, Runnable onChanged) {
        // Zero limits are allowed and close that direction: with maxInsert 0 every insert returns
        // 0.
        if (capacity < 0L || maxInsert < 0L || maxExtract < 0L) {
            throw new IllegalArgumentException("Energy limits cannot be negative");
        }
        this.capacity = capacity;
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
        // A null callback becomes a no-op, so notifyChanged never needs a null check.
        this.onChanged = Objects.requireNonNullElse(onChanged, () -> {
        });
    }

    public long insert(long requested, boolean simulate) {
        return insert(requested, simulate, true);
    }

    public long insert(long requested, boolean simulate, boolean notifyChange) {
        if (requested <= 0L || this.maxInsert == 0L || this.amount >= this.capacity) {
            return 0L;
        }
        // Takes the smallest of the request, the per-call limit and the free room: a request of
        // 500 with limit 200 and 120 free inserts 120.
        long inserted = Math.min(Math.min(requested, this.maxInsert), this.capacity - this.amount);
        if (!simulate && inserted > 0L) {
            this.amount += inserted;
            if (notifyChange) {
                this.notifyChanged();
            }
        }
        return inserted;
    }

    public long extract(long requested, boolean simulate) {
        return extract(requested, simulate, true);
    }

    public long extract(long requested, boolean simulate, boolean notifyChange) {
        if (requested <= 0L || this.maxExtract == 0L || this.amount == 0L) {
            return 0L;
        }
        long extracted = Math.min(Math.min(requested, this.maxExtract), this.amount);
        if (!simulate && extracted > 0L) {
            this.amount -= extracted;
            if (notifyChange) {
                this.notifyChanged();
            }
        }
        return extracted;
    }

    /**
     * Unlike extract, it ignores maxExtract, so it still draws energy when maxExtract is 0, and it
     * always notifies when it removes energy outside simulation.
     */
    public long consume(long requested, boolean simulate) {
        if (requested <= 0L || this.amount == 0L) {
            return 0L;
        }
        long consumed = Math.min(requested, this.amount);
        if (!simulate && consumed > 0L) {
            this.amount -= consumed;
            this.notifyChanged();
        }
        return consumed;
    }

    public long getAmount() {
        return amount;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getMaxInsert() {
        return maxInsert;
    }

    public long getMaxExtract() {
        return maxExtract;
    }

    public void setAmount(long amount) {
        this.setAmount(amount, true);
    }

    public void setAmount(long amount, boolean notifyChange) {
        // Values above capacity or below zero are clamped, and an unchanged amount fires no
        // callback.
        long clamped = Math.max(0L, Math.min(amount, this.capacity));
        if (this.amount == clamped) {
            return;
        }
        this.amount = clamped;
        if (notifyChange) {
            this.notifyChanged();
        }
    }

    public void notifyChanged() {
        this.onChanged.run();
    }

    public void save(class_2487 tag) {
        this.save(tag, DEFAULT_NBT_KEY);
    }

    public void save(class_2487 tag, String key) {
        tag.method_10544(key, this.amount);
    }

    public void load(class_2487 tag) {
        this.load(tag, DEFAULT_NBT_KEY);
    }

    public void load(class_2487 tag, String key) {
        // A missing key reads as 0 from the tag, which empties the storage without notifying.
        this.setAmount(tag.method_10537(key), false);
    }
}
