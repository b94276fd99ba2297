/*
 * Defines a pressing recipe that needs at least a set number of matching items in container slot 0
 * and yields a fixed result stack. The required count, time and energy are clamped at construction
 * and exposed through getters that the serializer writes to the network.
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

public final class PressingRecipe implements class_1860<class_1263> {
    private final class_2960 id;
    private final class_1856 ingredient;
    /**
     * Minimum stack size in slot 0 for a match, at least 1.
     */
    private final int inputCount;
    private final class_1799 result;
    private final int processingTime;
    private final int energy;

    public PressingRecipe(
        class_2960 id,
        class_1856 ingredient,
        class_1799 result,
        int inputCount,
        int processingTime,
        int energy
    ) {
        this.id = id;
        this.ingredient = ingredient;
        this.inputCount = Math.max(1, inputCount);
        this.result = result;
        this.processingTime = Math.max(1, processingTime);
        this.energy = Math.max(1, energy);
    }

    @Override public boolean method_8115(class_1263 container, class_1937 level) {
        class_1799 input = container.method_5438(0);
        // The size check runs before the ingredient test; for example, inputCount 4 with only 3
        // matching items does not match.
        return input.method_7947() >= inputCount && ingredient.method_8093(input);
    }

    @Override public class_1799 method_8116(class_1263 container, class_5455 registryAccess) {
        // A fresh copy is returned each call, so changing the returned stack leaves the stored
        // result untouched.
        return result.method_7972();
    }

    @Override public boolean method_8113(int width, int height) {
        // Any grid with at least one slot fits.
        return width * height >= 1;
    }

    @Override public class_1799 method_8110(class_5455 registryAccess) {
        return result.method_7972();
    }

    @Override public class_2960 method_8114() {
        return id;
    }

    @Override public class_1865<?> method_8119() {
        return ModRecipes.PRESSING_SERIALIZER.get();
    }

    @Override public class_3956<?> method_17716() {
        return ModRecipes.PRESSING_TYPE.get();
    }

    public class_1856 getIngredient() {
        return ingredient;
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getProcessingTime() {
        return processingTime;
    }

    public int getEnergy() {
        return energy;
    }
}
