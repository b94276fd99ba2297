// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1887, Enchantment).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1887 {
    private final class_1888 rarity;
    private final class_1886 target;
    private final int maxLevel;
    private final boolean treasure;
    private final boolean cursed;
    @Nullable private final String exclusiveGroup;

    /** Two enchantments of the same non-null exclusive group cannot be combined (e.g. silk touch / fortune). */
    public class_1887(class_1888 rarity, class_1886 target, int maxLevel, boolean treasure, boolean cursed, @Nullable String exclusiveGroup) {
        this.rarity = rarity;
        this.target = target;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
        this.cursed = cursed;
        this.exclusiveGroup = exclusiveGroup;
    }

    public class_1888 method_8186() {
        return rarity;
    }

    public int method_8183() {
        return maxLevel;
    }

    public boolean method_8193() {
        return treasure;
    }

    public boolean method_8195() {
        return cursed;
    }

    public boolean method_8188(class_1887 other) {
        return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
    }

    /** Whether the enchantment can go on this stack's item (its target kind). */
    public boolean method_8192(class_1799 stack) {
        return !stack.method_7960() && target.isAcceptableItem(stack.method_7909());
    }

    public String method_8184() {
        return "enchantment." + class_7923.field_41176.method_10221(this).toTranslationKey();
    }

    public class_2561 method_8179(int level) {
        class_5250 name = class_2561.method_43471(method_8184());
        name.method_27692(cursed ? class_124.field_1061 : class_124.field_1080);
        if (level != 1 || maxLevel != 1) {
            name.method_27693(" ").method_10852(class_2561.method_43471("enchantment.level." + level));
        }
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41176.method_10221(this));
    }

    /**
     * Vanilla's rarities each carry a weight used in random enchanting; these carry none.
     */
    public enum class_1888 {
        field_9087,
        field_9090,
        field_9088,
        field_9091
    }
}
