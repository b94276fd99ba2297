// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1792, Item).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_1792 implements class_1935 {
    /** Block -> its item; BlockItem fills it (vanilla does on registration). */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();
    private final int maxCount;
    private final int maxDamage;
    private final class_1814 rarity;
    @Nullable private final class_1792 recipeRemainder;
    private final class_7699 requiredFeatures;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.rarity = settings.rarity;
        this.recipeRemainder = settings.recipeRemainder;
        this.requiredFeatures = settings.requiredFeatures;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * The rarity here takes no stack; Minecraft's getRarity(stack) raises it for an enchanted
     * stack.
     */
    public class_1814 getRarity() {
        return rarity;
    }

    /** Durability; 0 for items that take no damage. */
    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isDamageable() {
        return maxDamage > 0;
    }

    @Nullable
    public class_1792 method_7858() {
        return recipeRemainder;
    }

    public boolean isEnabled(class_7699 enabled) {
        return requiredFeatures.isSubsetOf(enabled);
    }

    /** "item.<namespace>.<path>" from the item registry. */
    public String getTranslationKey() {
        return "item." + class_7923.field_41178.method_10221(this).toTranslationKey();
    }

    public String method_7866(class_1799 stack) {
        return getTranslationKey();
    }

    public class_2561 method_7848() {
        return class_2561.method_43471(getTranslationKey());
    }

    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7866(stack));
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** The durability bar shows on a damaged item: 0-13 wide for the durability left, red to green. */
    public boolean method_31567(class_1799 stack) {
        return stack.getDamage() > 0;
    }

    public int method_31569(class_1799 stack) {
        return Math.round(13.0F - stack.getDamage() * 13.0F / maxDamage);
    }

    public int method_31571(class_1799 stack) {
        float left = Math.max(0.0F, (maxDamage - stack.getDamage()) / (float) maxDamage);
        return java.awt.Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;
        private class_1814 rarity = class_1814.field_8906;
        @Nullable private class_1792 recipeRemainder;
        private class_7699 requiredFeatures = class_7699.EMPTY;

        public class_1793 method_7889(int maxCount) {
            // Nothing is checked here; Minecraft's maxCount throws when a max damage was already
            // set, since a damageable item cannot stack.
            this.maxCount = maxCount;
            return this;
        }

        /** A damageable item: durability, and a stack of one. */
        public class_1793 maxDamage(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 recipeRemainder(class_1792 item) {
            this.recipeRemainder = item;
            return this;
        }

        public class_1793 requires(class_7699 features) {
            this.requiredFeatures = features;
            return this;
        }
    }
}
