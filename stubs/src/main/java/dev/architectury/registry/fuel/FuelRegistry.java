// Stand-in for Architectury API (dev.architectury.registry.fuel.FuelRegistry).
package dev.architectury.registry.fuel;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public final class FuelRegistry {
    private FuelRegistry() {
    }

    /** Burn time in ticks of a fuel stack (0 when not a fuel). */
    public static int get(class_1799 stack) {
        if (stack.method_7960()) return 0;
        class_1792 item = stack.method_7909();
        if (item == class_1802.field_8187) return 20000;
        if (item == class_1802.COAL_BLOCK) return 16000;
        if (item == class_1802.BLAZE_ROD) return 2400;
        if (item == class_1802.field_8713 || item == class_1802.CHARCOAL) return 1600;
        if (item == class_1802.OAK_PLANKS || item == class_1802.OAK_LOG) return 300;
        if (item == class_1802.STICK) return 100;
        return 0;
    }
}
