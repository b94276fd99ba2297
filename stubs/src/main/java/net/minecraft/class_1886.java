// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1886, EnchantmentTarget).
package net.minecraft;

import java.util.function.Predicate;

/** The kinds of items an enchantment can go on. */
public enum class_1886 {
    ARMOR(item -> item instanceof class_1738),
    WEAPON(item -> item instanceof class_1829),
    DIGGER(item -> item instanceof class_1766),
    BREAKABLE(class_1792::isDamageable),
    VANISHABLE(item -> item.isDamageable() || item instanceof class_1738);

    private final Predicate<class_1792> accepts;

    class_1886(Predicate<class_1792> accepts) {
        this.accepts = accepts;
    }

    public boolean isAcceptableItem(class_1792 item) {
        return accepts.test(item);
    }
}
