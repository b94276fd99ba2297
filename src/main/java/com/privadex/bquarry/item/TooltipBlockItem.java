/*
 * Block item that shows a fixed set of translated tooltip lines, one per key given at
 * construction. It works like TooltipItem, but extends class_1747 and does not call the inherited
 * method_7851.
 */
package com.privadex.bquarry.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public final class TooltipBlockItem extends class_1747 {
    private final List<String> tooltipKeys;

    public TooltipBlockItem(class_2248 block, class_1792.class_1793 properties, String... tooltipKeys) {
        super(block, properties);
        // List.of keeps the keys in argument order and throws on a null key. Passing no keys gives
        // an empty list and therefore no tooltip lines.
        this.tooltipKeys = List.of(tooltipKeys);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // Lines are appended after whatever the tooltip already holds, in key order, each styled
        // with class_124.field_1080.
        for (String key : tooltipKeys) {
            tooltip.add(class_2561.method_43471(key)
                    .method_27692(class_124.field_1080));
        }
    }
}
