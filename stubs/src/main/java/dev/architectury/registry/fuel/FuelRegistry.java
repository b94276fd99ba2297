// Stand-in for Architectury API (dev.architectury.registry.fuel.FuelRegistry).
package dev.architectury.registry.fuel;

import net.minecraft.class_1799;

public final class FuelRegistry {
    private FuelRegistry() {
    }

    /** Burn time in ticks of a fuel stack (0 when not a fuel). */
    public static int get(class_1799 stack) {
        throw new UnsupportedOperationException("stand-in: not yet");
    }
}
