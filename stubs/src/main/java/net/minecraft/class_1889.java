// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1889, EnchantmentLevelEntry).
package net.minecraft;

public class class_1889 {
    public final class_1887 enchantment;
    public final int level;

    /**
     * No weight here, unlike vanilla.
     */
    public class_1889(class_1887 enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
