// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1893, Enchantments).
package net.minecraft;

import net.minecraft.class_1887.class_1888;

/**
 * Only nine of vanilla's enchantments are registered here; vanilla registers many more.
 */
public final class class_1893 {
    public static final class_1887 EFFICIENCY = register("efficiency", new class_1887(class_1888.field_9087, class_1886.DIGGER, 5, false, false, null));
    public static final class_1887 field_9099 = register("silk_touch", new class_1887(class_1888.field_9091, class_1886.DIGGER, 1, false, false, "drops"));
    public static final class_1887 UNBREAKING = register("unbreaking", new class_1887(class_1888.field_9090, class_1886.BREAKABLE, 3, false, false, null));
    public static final class_1887 field_9130 = register("fortune", new class_1887(class_1888.field_9088, class_1886.DIGGER, 3, false, false, "drops"));
    public static final class_1887 SHARPNESS = register("sharpness", new class_1887(class_1888.field_9087, class_1886.WEAPON, 5, false, false, "damage"));
    public static final class_1887 LOOTING = register("looting", new class_1887(class_1888.field_9088, class_1886.WEAPON, 3, false, false, null));
    public static final class_1887 MENDING = register("mending", new class_1887(class_1888.field_9088, class_1886.BREAKABLE, 1, true, false, null));
    public static final class_1887 PROTECTION = register("protection", new class_1887(class_1888.field_9087, class_1886.ARMOR, 4, false, false, "protection"));
    public static final class_1887 VANISHING_CURSE = register("vanishing_curse", new class_1887(class_1888.field_9091, class_1886.VANISHABLE, 1, true, true, null));

    private class_1893() {
    }

    private static class_1887 register(String id, class_1887 enchantment) {
        return class_2378.register(class_7923.field_41176, new class_2960("minecraft", id), enchantment);
    }
}
