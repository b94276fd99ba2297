/*
 * Stores one MachineSideMode per class_2350 constant, indexed by ordinal, and persists them as a
 * single int under NBT_KEY. Instances come only from standardItemProcessor, which fills every
 * slot, so get and cycle never see null. cycle advances one side in place, save packs three bits
 * per side, and load unpacks them.
 */
package com.privadex.bquarry.machine;

import net.minecraft.class_2350;
import net.minecraft.class_2487;

public final class MachineSideConfiguration {
    public static final String NBT_KEY = "MachineSideConfiguration";

    /**
     * Three bits give ids 0 to 7, enough for the six MachineSideMode constants; the mode with id 5
     * at ordinal 2 is stored as 5 << 6 = 320.
     */
    private static final int BITS_PER_SIDE = 3;
    private final MachineSideMode[] modes = new MachineSideMode[class_2350.values().length];

    private MachineSideConfiguration() {
    }

    public static MachineSideConfiguration standardItemProcessor() {
        MachineSideConfiguration configuration = new MachineSideConfiguration();
        for (class_2350 direction : class_2350.values()) {
            configuration.modes[direction.ordinal()] = MachineSideMode.ENERGY_INPUT;
        }
        configuration.modes[class_2350.field_11036.ordinal()] = MachineSideMode.ITEM_INPUT_ENERGY;
        configuration.modes[class_2350.field_11033.ordinal()] = MachineSideMode.ITEM_OUTPUT_ENERGY;
        return configuration;
    }

    public MachineSideMode get(class_2350 direction) {
        return this.modes[direction.ordinal()];
    }

    public MachineSideMode cycle(class_2350 direction) {
        MachineSideMode updated = this.get(direction).next();
        this.modes[direction.ordinal()] = updated;
        return updated;
    }

    public void save(class_2487 tag) {
        int packed = 0;
        for (class_2350 direction : class_2350.values()) {
            packed |= this.get(direction).id() << (direction.ordinal() * BITS_PER_SIDE);
        }
        tag.method_10569(NBT_KEY, packed);
    }

    public void load(class_2487 tag) {
        // A tag without the key leaves the current modes, normally the factory defaults,
        // untouched.
        if (!tag.method_10545(NBT_KEY)) {
            return;
        }
        int packed = tag.method_10550(NBT_KEY);
        for (class_2350 direction : class_2350.values()) {
            // Shifting back and masking with 7 recovers each side, e.g. (320 >> 6) & 7 = 5; ids 6
            // and 7 become DISABLED through byId.
            int id = (packed >> (direction.ordinal() * BITS_PER_SIDE)) & ((1 << BITS_PER_SIDE) - 1);
            this.modes[direction.ordinal()] = MachineSideMode.byId(id);
        }
    }
}
