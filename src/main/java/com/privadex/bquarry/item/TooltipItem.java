/*
 * Base item that stores translation keys and adds one styled tooltip line per key.
 * QuarryWrenchItem and StackableUpgradeItem are built on it.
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

public class TooltipItem extends class_1792 {
    private final List<String> tooltipKeys;

    public TooltipItem(class_1792.class_1793 properties, String... tooltipKeys) {
        super(properties);
        // Each key given at construction becomes one line; an empty varargs list gives no lines,
        // and a null key makes List.of throw.
        this.tooltipKeys = List.of(tooltipKeys);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // Keys are appended in construction order after any lines already present, each styled
        // with class_124.field_1080.
        for (String key : tooltipKeys) {
            tooltip.add(class_2561.method_43471(key)
                    .method_27692(class_124.field_1080));
        }
    }
}
