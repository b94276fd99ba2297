/*
 * Keeps a four-bit capability mask per class_2350 constant for the washer, covering item input,
 * item output, fluid input and energy input. standard opens fluid and energy on every side, adds
 * item input on field_11036 and item output on field_11033. toggle flips one capability by index
 * while never leaving item input and item output on the same side, and save and load pack all
 * masks into one int under NBT_KEY.
 */
package com.privadex.bquarry.machine;

import net.minecraft.class_2350;
import net.minecraft.class_2487;

public final class WasherSideConfiguration {
    /**
     * Each flag is 1 << index, so toggle's capabilityIndex 0 to 3 selects item input, item output,
     * fluid input and energy input in that order.
     */
    public static final int ITEM_INPUT = 1 << 0;
    public static final int ITEM_OUTPUT = 1 << 1;
    public static final int FLUID_INPUT = 1 << 2;
    public static final int ENERGY_INPUT = 1 << 3;
    public static final int CAPABILITY_COUNT = 4;

    /**
     * Four bits hold a whole mask (0 to 15); the side with ordinal n sits at bits 4n to 4n+3.
     */
    private static final int BITS_PER_SIDE = 4;
    private static final String NBT_KEY = "WasherSideConfiguration";

    private final int[] masks = new int[class_2350.values().length];

    private WasherSideConfiguration() {
    }

    public static WasherSideConfiguration standard() {
        WasherSideConfiguration configuration = new WasherSideConfiguration();
        for (class_2350 direction : class_2350.values()) {
            configuration.masks[direction.ordinal()] = FLUID_INPUT | ENERGY_INPUT;
        }
        configuration.masks[class_2350.field_11036.ordinal()] |= ITEM_INPUT;
        configuration.masks[class_2350.field_11033.ordinal()] |= ITEM_OUTPUT;
        return configuration;
    }

    public int getMask(class_2350 direction) {
        return this.masks[direction.ordinal()];
    }

    public boolean allowsItemInput(class_2350 direction) {
        return (this.getMask(direction) & ITEM_INPUT) != 0;
    }

    public boolean allowsItemOutput(class_2350 direction) {
        return (this.getMask(direction) & ITEM_OUTPUT) != 0;
    }

    public boolean allowsFluidInput(class_2350 direction) {
        return (this.getMask(direction) & FLUID_INPUT) != 0;
    }

    public boolean allowsEnergyInput(class_2350 direction) {
        return (this.getMask(direction) & ENERGY_INPUT) != 0;
    }

    public void toggle(class_2350 direction, int capabilityIndex) {
        // Indices outside 0 to 3 are ignored rather than setting a bit that no accessor reads.
        if (capabilityIndex < 0 || capabilityIndex >= CAPABILITY_COUNT) {
            return;
        }

        int bit = 1 << capabilityIndex;
        int current = this.getMask(direction);
        if ((current & bit) != 0) {
            this.masks[direction.ordinal()] = current & ~bit;
            return;
        }

        // Item input and item output are mutually exclusive on one side.
        if (bit == ITEM_INPUT) {
            current &= ~ITEM_OUTPUT;
        } else if (bit == ITEM_OUTPUT) {
            current &= ~ITEM_INPUT;
        }
        // E.g. mask ITEM_OUTPUT | FLUID_INPUT = 6 with index 0: item output is cleared to give 4,
        // then item input is set, giving 5.
        this.masks[direction.ordinal()] = current | bit;
    }

    public void save(class_2487 tag) {
        int packed = 0;
        for (class_2350 direction : class_2350.values()) {
            packed |= this.getMask(direction) << (direction.ordinal() * BITS_PER_SIDE);
        }
        tag.method_10569(NBT_KEY, packed);
    }

    public void load(class_2487 tag) {
        // A missing key keeps the existing masks.
        if (!tag.method_10545(NBT_KEY)) {
            return;
        }
        int packed = tag.method_10550(NBT_KEY);
        for (class_2350 direction : class_2350.values()) {
            this.masks[direction.ordinal()] = (packed >> (direction.ordinal() * BITS_PER_SIDE)) & 0b1111;
        }
    }
}
