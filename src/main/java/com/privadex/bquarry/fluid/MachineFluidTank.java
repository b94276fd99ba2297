/*
 * Holds a single fluid in millibuckets, with a fixed positive capacity and a change callback, and
 * can save and load itself to NBT under a key prefix chosen by the caller. `insert` and `extract`
 * return the amount actually moved and change state only when not simulating. The fluid is reset
 * whenever the amount reaches zero, so an empty tank accepts any fluid. `set` replaces the
 * contents directly, and `load` goes through it without notifying.
 */
package com.privadex.bquarry.fluid;

import java.util.Objects;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7923;

public final class MachineFluidTank {
    private final int capacityMb;
    private final Runnable onChanged;
    private class_3611 fluid = class_3612.field_15906;
    private int amountMb;

    public MachineFluidTank(int capacityMb, Runnable onChanged) {
        if (capacityMb <= 0) {
            throw new IllegalArgumentException("Fluid capacity must be positive");
        }
        this.capacityMb = capacityMb;
        // A `null` callback is replaced with one that does nothing, so `notifyChanged` never has
        // to check.
        this.onChanged = Objects.requireNonNullElse(onChanged, () -> {
        });
    }

    public int insert(class_3611 resource, int requestedMb, boolean simulate) {
        return insert(resource, requestedMb, simulate, true);
    }

    public int insert(class_3611 resource, int requestedMb, boolean simulate, boolean notify) {
        if (resource == class_3612.field_15906 || requestedMb <= 0 || amountMb >= capacityMb) {
            return 0;
        }
        // A tank that holds fluid only accepts more of the same fluid.
        if (amountMb > 0 && fluid != resource) {
            return 0;
        }

        // For example, with a capacity of 4,000, an amount of 3,500 and a request of 1,000, only
        // 500 is inserted.
        int inserted = Math.min(requestedMb, capacityMb - amountMb);
        if (!simulate && inserted > 0) {
            fluid = resource;
            amountMb += inserted;
            if (notify) {
                notifyChanged();
            }
        }
        return inserted;
    }

    public int extract(class_3611 resource, int requestedMb, boolean simulate) {
        // Unlike the other overloads, this one refuses a resource that is not the stored fluid.
        if (resource == class_3612.field_15906 || resource != fluid) {
            return 0;
        }
        return extract(requestedMb, simulate);
    }

    public int extract(int requestedMb, boolean simulate) {
        return extract(requestedMb, simulate, true);
    }

    public int extract(int requestedMb, boolean simulate, boolean notify) {
        if (requestedMb <= 0 || amountMb <= 0) {
            return 0;
        }
        int extracted = Math.min(requestedMb, amountMb);
        if (!simulate) {
            amountMb -= extracted;
            // Resetting the fluid at zero keeps `isEmpty` true and lets `insert` take a different
            // fluid afterwards.
            if (amountMb == 0) {
                fluid = class_3612.field_15906;
            }
            if (notify) {
                notifyChanged();
            }
        }
        return extracted;
    }

    public void set(class_3611 fluid, int amountMb, boolean notify) {
        // Replaces the contents directly, clamped to capacity; an empty amount or null fluid empties the tank.
        int clampedAmount = Math.max(0, Math.min(amountMb, capacityMb));
        class_3611 normalizedFluid = clampedAmount == 0 || fluid == null ? class_3612.field_15906 : fluid;
        if (normalizedFluid == class_3612.field_15906) {
            clampedAmount = 0;
        }
        // When nothing would change, it returns without notifying.
        if (this.fluid == normalizedFluid && this.amountMb == clampedAmount) {
            return;
        }
        this.fluid = normalizedFluid;
        this.amountMb = clampedAmount;
        if (notify) {
            notifyChanged();
        }
    }

    public class_3611 getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amountMb;
    }

    public int getCapacity() {
        return capacityMb;
    }

    public boolean isEmpty() {
        // A positive amount paired with the empty fluid also counts as empty.
        return amountMb <= 0 || fluid == class_3612.field_15906;
    }

    public void notifyChanged() {
        onChanged.run();
    }

    public void save(class_2487 tag, String prefix) {
        tag.method_10569(prefix + "Amount", amountMb);
        // The fluid id is written only for a tank that is not empty; the amount is always written.
        if (!isEmpty()) {
            tag.method_10582(prefix + "Fluid", class_7923.field_41173.method_10221(fluid).toString());
        }
    }

    public void load(class_2487 tag, String prefix) {
        class_3611 loadedFluid = class_3612.field_15906;
        // An id that fails to parse leaves the fluid empty, and `set` then clears the amount as
        // well.
        class_2960 id = class_2960.method_12829(tag.method_10558(prefix + "Fluid"));
        if (id != null) {
            loadedFluid = class_7923.field_41173.method_10223(id);
        }
        set(loadedFluid, tag.method_10550(prefix + "Amount"), false);
    }
}
