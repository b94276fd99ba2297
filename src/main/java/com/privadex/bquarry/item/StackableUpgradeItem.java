/*
 * Shows the same fixed tooltip lines as TooltipItem, plus one extra formatted line. That line
 * fills tooltip.bquarry.upgrade.level with the stack's method_7947() and method_7914() values as
 * its two arguments.
 */
package com.privadex.bquarry.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public final class StackableUpgradeItem extends TooltipItem {
    public StackableUpgradeItem(class_1792.class_1793 properties, String... tooltipKeys) {
        super(properties, tooltipKeys);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // Calling super first places the configured key lines above the level line.
        super.method_7851(stack, level, tooltip, flag);
        tooltip.add(class_2561.method_43469(
                "tooltip.bquarry.upgrade.level",
                stack.method_7947(),
                stack.method_7914()
        ).method_27692(class_124.field_1075));
    }
}
