/*
 * Builds crushing recipes from datapack JSON and moves them over the network. The network reader
 * must consume fields in exactly the order the writer emits them: ingredient, copy flag, count,
 * result stack, time, energy.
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

public final class CrushingRecipeSerializer implements class_1865<CrushingRecipe> {
    @Override public CrushingRecipe method_8121(class_2960 id, JsonObject json) {
        class_1856 ingredient = class_1856.method_52177(class_3518.method_15296(json, "ingredient"));
        boolean copyInput = class_3518.method_15258(json, "copy_input", false);
        int resultCount;
        class_1799 result;
        // With copy_input set, "result" is ignored and "count" defaults to 2; otherwise the count
        // is taken from the result stack, so a result of 3 items gives resultCount 3.
        if (copyInput) {
            resultCount = class_3518.method_15282(json, "count", 2);
            // Empty placeholder, since the real output is copied from the input when crafting.
            result = class_1799.field_8037;
        } else {
            result = class_1869.method_35228(class_3518.method_15296(json, "result"));
            resultCount = result.method_7947();
        }
        // processing_time defaults to 200 and energy to 8000; the recipe constructor raises values
        // below 1 to 1.
        int processingTime = class_3518.method_15282(json, "processing_time", 200);
        int energy = class_3518.method_15282(json, "energy", 8000);
        return new CrushingRecipe(id, ingredient, result, copyInput, resultCount, processingTime, energy);
    }

    @Nullable @Override public CrushingRecipe method_8122(class_2960 id, class_2540 buffer) {
        class_1856 ingredient = class_1856.method_8086(buffer);
        boolean copyInput = buffer.readBoolean();
        int resultCount = buffer.method_10816();
        class_1799 result = buffer.method_10819();
        int processingTime = buffer.method_10816();
        int energy = buffer.method_10816();
        return new CrushingRecipe(id, ingredient, result, copyInput, resultCount, processingTime, energy);
    }

    @Override public void method_8124(class_2540 buffer, CrushingRecipe recipe) {
        recipe.getIngredient().method_8088(buffer);
        buffer.writeBoolean(recipe.copiesInput());
        buffer.method_10804(recipe.getResultCount());
        // The registry argument is null, which the recipe's override ignores; in copy mode this
        // writes the empty placeholder, which the reader stores back as the result.
        buffer.method_10793(recipe.method_8110(null));
        buffer.method_10804(recipe.getProcessingTime());
        buffer.method_10804(recipe.getEnergy());
    }
}
