/*
 * Parses washing recipes from JSON, including a fluid looked up by id in the fluid registry and an
 * optional array of secondary outputs, and sends every field over the network. The writer and
 * reader must agree on order: ingredient, fluid raw id, amount, result, secondary count, then
 * stack, min, max and chance for each entry, then time and energy.
 */
package com.privadex.bquarry.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1869;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3518;
import net.minecraft.class_3611;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class WashingRecipeSerializer implements class_1865<WashingRecipe> {
    @Override public WashingRecipe method_8121(class_2960 id, JsonObject json) {
        class_1856 ingredient = class_1856.method_52177(class_3518.method_15296(json, "ingredient"));
        JsonObject fluidJson = class_3518.method_15296(json, "fluid");
        // The "fluid" object needs a "fluid" id string and may give "amount", which defaults to
        // 250.
        class_2960 fluidId = new class_2960(class_3518.method_15265(fluidJson, "fluid"));
        // An unknown id fails the whole recipe with a parse error before any lookup.
        if (!class_7923.field_41173.method_10250(fluidId)) {
            throw new JsonParseException("Unknown washing fluid " + fluidId);
        }
        class_3611 fluid = class_7923.field_41173.method_10223(fluidId);
        int fluidAmount = class_3518.method_15282(fluidJson, "amount", 250);
        class_1799 result = class_1869.method_35228(class_3518.method_15296(json, "result"));

        List<WashingRecipe.SecondaryOutput> secondary = new ArrayList<>();
        // A missing "secondary_results" means no secondary outputs, and entries past the cap are
        // never parsed.
        JsonArray array = class_3518.method_15292(json, "secondary_results", new JsonArray());
        for (JsonElement element : array) {
            if (secondary.size() >= WashingRecipe.MAX_SECONDARY_RESULTS) break;
            // Each entry must be an object read as an item stack, and that stack's own count
            // becomes the default min_count.
            JsonObject outputJson = element.getAsJsonObject();
            class_1799 stack = class_1869.method_35228(outputJson);
            int defaultCount = Math.max(1, stack.method_7947());
            int minCount = class_3518.method_15282(outputJson, "min_count", defaultCount);
            // max_count defaults to min_count; for example, an entry with count 2 and no bounds
            // gives min 2 and max 2.
            int maxCount = class_3518.method_15282(outputJson, "max_count", minCount);
            // chance defaults to 1; values outside 0 to 1 are clamped by SecondaryOutput.
            float chance = class_3518.method_15277(outputJson, "chance", 1.0F);
            // The template is reset to one item, since min and max now carry the counts.
            stack.method_7939(1);
            secondary.add(new WashingRecipe.SecondaryOutput(stack, minCount, maxCount, chance));
        }

        int processingTime = class_3518.method_15282(json, "processing_time", 160);
        // processing_time defaults to 160 and energy to 12000; the constructor raises values below
        // 1 to 1.
        int energy = class_3518.method_15282(json, "energy", 12_000);
        return new WashingRecipe(id, ingredient, fluid, fluidAmount, result, secondary, processingTime, energy);
    }

    @Nullable @Override public WashingRecipe method_8122(class_2960 id, class_2540 buffer) {
        class_1856 ingredient = class_1856.method_8086(buffer);
        // The fluid travels as its raw registry integer id, so both sides must share the same
        // fluid registry order.
        class_3611 fluid = class_7923.field_41173.method_10200(buffer.method_10816());
        int fluidAmount = buffer.method_10816();
        class_1799 result = buffer.method_10819();
        // Capped at MAX_SECONDARY_RESULTS; the writer sends the recipe's own list, which the
        // constructor already limits to that size.
        int size = Math.min(WashingRecipe.MAX_SECONDARY_RESULTS, buffer.method_10816());
        List<WashingRecipe.SecondaryOutput> secondary = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            class_1799 stack = buffer.method_10819();
            int minCount = buffer.method_10816();
            int maxCount = buffer.method_10816();
            float chance = buffer.readFloat();
            // The record constructor clamps the network values again, just as it does for values
            // from JSON.
            secondary.add(new WashingRecipe.SecondaryOutput(stack, minCount, maxCount, chance));
        }
        int processingTime = buffer.method_10816();
        int energy = buffer.method_10816();
        return new WashingRecipe(id, ingredient, fluid, fluidAmount, result, secondary, processingTime, energy);
    }

    @Override public void method_8124(class_2540 buffer, WashingRecipe recipe) {
        recipe.getIngredient().method_8088(buffer);
        buffer.method_10804(class_7923.field_41173.method_10206(recipe.getFluid()));
        buffer.method_10804(recipe.getFluidAmountMb());
        // The registry argument is null, which the recipe's override ignores.
        buffer.method_10793(recipe.method_8110(null));
        buffer.method_10804(recipe.getSecondaryOutputs().size());
        for (WashingRecipe.SecondaryOutput output : recipe.getSecondaryOutputs()) {
            buffer.method_10793(output.stack());
            buffer.method_10804(output.minCount());
            buffer.method_10804(output.maxCount());
            buffer.writeFloat(output.chance());
        }
        buffer.method_10804(recipe.getProcessingTime());
        buffer.method_10804(recipe.getEnergy());
    }
}
