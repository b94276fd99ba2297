/*
 * Maps an upgrade item stack to a numeric level or a flag by comparing it with the item suppliers
 * held in ModItems.
 */
package com.privadex.bquarry.quarry;

import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class QuarryUpgrades {
    private QuarryUpgrades() {
    }

    public static int fortuneLevel(class_1799 stack) {
        return levelOf(stack, ModItems.FORTUNE_UPGRADES);
    }

    public static int efficiencyLevel(class_1799 stack) {
        return levelOf(stack, ModItems.EFFICIENCY_UPGRADES);
    }

    public static int areaLevel(class_1799 stack) {
        return levelOf(stack, ModItems.AREA_UPGRADES);
    }

    public static int voidLevel(class_1799 stack) {
        return levelOf(stack, ModItems.VOID_UPGRADES);
    }

    /**
     * Silk touch and anchor each check one item, so they give a yes/no answer instead of a level.
     */
    public static boolean isSilkTouch(class_1799 stack) {
        return stack.method_31574(ModItems.SILK_TOUCH_UPGRADE.get());
    }

    public static boolean isAnchor(class_1799 stack) {
        return stack.method_31574(ModItems.ANCHOR_UPGRADE.get());
    }

    /**
     * The level is the 1-based index in the list, so list order sets the ranking. A stack matching
     * the third supplier gives 3, the first match wins if an item repeats, and no match gives 0.
     */
    private static int levelOf(class_1799 stack, List<RegistrySupplier<class_1792>> upgrades) {
        for (int i = 0; i < upgrades.size(); i++) {
            if (stack.method_31574(upgrades.get(i).get())) {
                return i + 1;
            }
        }
        return 0;
    }
}
