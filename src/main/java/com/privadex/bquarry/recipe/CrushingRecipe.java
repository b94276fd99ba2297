/*
 * Defines a single-input crushing recipe that matches on the stack in container slot 0 and
 * produces either a fixed result stack or, in copy mode, a copy of the input item itself with a
 * set count. Count, time and energy are clamped once at construction and read back through getters
 * by the serializer and other callers.
 */
package com.privadex.bquarry.recipe;

import com.privadex.bquarry.registry.ModRecipes;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_5455;

public final class CrushingRecipe implements class_1860<class_1263> {
    private final class_2960 id;
    private final class_1856 ingredient;
    private final class_1799 result;
    /**
     * When true the stored result is not used for crafting; the output is built from the input
     * stack instead.
     */
    private final boolean copyInput;
    private final int resultCount;
    private final int processingTime;
    private final int energy;

    public CrushingRecipe(
        class_2960 id,
        class_1856 ingredient,
        class_1799 result,
        boolean copyInput,
        int resultCount,
        int processingTime,
        int energy
    ) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.copyInput = copyInput;
        // Values below 1 are raised to 1, so a zero or negative count, time or energy from JSON or
        // the network becomes 1.
        this.resultCount = Math.max(1, resultCount);
        this.processingTime = Math.max(1, processingTime);
        this.energy = Math.max(1, energy);
    }

    @Override public boolean method_8115(class_1263 container, class_1937 level) {
        // Only slot 0 is tested, and its stack size is not checked, so one matching item is enough
        // to match.
        return ingredient.method_8093(container.method_5438(0));
    }

    @Override public class_1799 method_8116(class_1263 container, class_5455 registryAccess) {
        // In copy mode the output keeps the input's item and data but takes resultCount; for
        // example, one input item with resultCount 2 yields a stack of 2 of that same item.
        if (copyInput) {
            class_1799 copied = container.method_5438(0).method_7972();
            copied.method_7939(resultCount);
            return copied;
        }
        return result.method_7972();
    }

    @Override public boolean method_8113(int width, int height) {
        // Any grid with at least one slot fits.
        return width * height >= 1;
    }

    /**
     * In copy mode this is the empty placeholder stack set by the JSON reader, because the real
     * output depends on the input.
     */
    @Override public class_1799 method_8110(class_5455 registryAccess) {
        return result.method_7972();
    }

    @Override public class_2960 method_8114() {
        return id;
    }

    @Override public class_1865<?> method_8119() {
        return ModRecipes.CRUSHING_SERIALIZER.get();
    }

    @Override public class_3956<?> method_17716() {
        return ModRecipes.CRUSHING_TYPE.get();
    }

    public class_1856 getIngredient() {
        return ingredient;
    }

    public boolean copiesInput() {
        return copyInput;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getProcessingTime() {
        return processingTime;
    }

    public int getEnergy() {
        return energy;
    }
}
