/*
 * Reads pressing recipes from JSON and sends them over the network. Both network methods must keep
 * the same field order: ingredient, input count, result, time, energy.
 */
package com.privadex.bquarry.recipe;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1869;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3518;

import org.jetbrains.annotations.Nullable;

public final class PressingRecipeSerializer implements class_1865<PressingRecipe> {
    @Override public PressingRecipe method_8121(class_2960 id, JsonObject json) {
        // The raw element is passed on, so the ingredient may take any JSON form the ingredient
        // parser accepts, not only an object.
        class_1856 ingredient = class_1856.method_52177(json.get("ingredient"));
        // input_count defaults to 1, processing_time to 160 and energy to 6000; the constructor
        // raises values below 1 to 1.
        int inputCount = class_3518.method_15282(json, "input_count", 1);
        class_1799 result = class_1869.method_35228(class_3518.method_15296(json, "result"));
        int processingTime = class_3518.method_15282(json, "processing_time", 160);
        int energy = class_3518.method_15282(json, "energy", 6_000);
        return new PressingRecipe(id, ingredient, result, inputCount, processingTime, energy);
    }

    @Nullable
    @Override public PressingRecipe method_8122(class_2960 id, class_2540 buffer) {
        class_1856 ingredient = class_1856.method_8086(buffer);
        int inputCount = buffer.method_10816();
        class_1799 result = buffer.method_10819();
        int processingTime = buffer.method_10816();
        int energy = buffer.method_10816();
        return new PressingRecipe(id, ingredient, result, inputCount, processingTime, energy);
    }

    @Override public void method_8124(class_2540 buffer, PressingRecipe recipe) {
        recipe.getIngredient().method_8088(buffer);
        buffer.method_10804(recipe.getInputCount());
        // The registry argument is null, which the recipe's override ignores.
        buffer.method_10793(recipe.method_8110(null));
        buffer.method_10804(recipe.getProcessingTime());
        buffer.method_10804(recipe.getEnergy());
    }
}
