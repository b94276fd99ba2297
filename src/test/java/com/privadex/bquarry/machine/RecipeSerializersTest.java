/*
 * Parses crushing and washing recipes from inline JSON through the registered serializers and
 * checks the values they settle on. It then passes recipes through roundTrip, which writes each
 * one into a fresh buffer and reads it back with the same serializer. The washing recipe parsed
 * here must come back matching in ingredient, fluid, output, secondaries and energy. Every
 * crushing recipe the test game's recipe manager loaded must come back matching in ingredient,
 * output, copy flag, count and time.
 */
package com.privadex.bquarry.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.recipe.CrushingRecipe;
import com.privadex.bquarry.recipe.WashingRecipe;
import com.privadex.bquarry.registry.ModRecipes;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** The recipe JSON rules the machines rest on, and the buffer form a server sends its recipes in. */
class RecipeSerializersTest {
    /**
     * Recipe id for every JSON read here; the round trip reads back under each recipe's own id
     * instead.
     */
    private static final class_2960 ID = new class_2960("bquarry", "test");

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The recipe's serializer is typed for any recipe, so it is cast to one for T before writing;
     * the read then uses that serializer on the same buffer, so the write has to come first.
     */
    @SuppressWarnings("unchecked")
    private static <T extends class_1860<?>> T roundTrip(T recipe) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        ((class_1865<T>) recipe.method_8119()).method_8124(buffer, recipe);
        return (T) recipe.method_8119().method_8122(recipe.method_8114(), buffer);
    }

    @Test
    void jsonDefaultsLimitsAndBufferRoundTrip() {
        TestGame game = new TestGame();
        CrushingRecipe copy = ModRecipes.CRUSHING_SERIALIZER.get().method_8121(ID,
                json("{\"ingredient\":{\"item\":\"minecraft:diamond\"},\"copy_input\":true,\"processing_time\":0}"));
        // copy_input with no result gives a count of 2, a processing_time of 0 is read back as 1,
        // and the unset energy comes out as 8000.
        assertEquals(List.of(2, 1, 8000), List.of(copy.getResultCount(), copy.getProcessingTime(), copy.getEnergy()));

        WashingRecipe washing = ModRecipes.WASHING_SERIALIZER.get().method_8121(ID, json("""
                {"ingredient":{"item":"bquarry:crushed_gold"},"fluid":{"fluid":"minecraft:water"},"result":{"item":"bquarry:gold_dust"},
                 "secondary_results":[{"item":"bquarry:tiny_gold_dust","count":3},{"item":"minecraft:diamond","min_count":5,"max_count":2,
                 "chance":1.5},{"item":"nothing:here"}]}"""));
        // No amount is given for the water, so the 250 mB default applies.
        assertEquals(250, washing.getFluidAmountMb());
        // count 3 sets both min and max to 3; a max_count of 2 below min_count 5 is raised to 5; a
        // chance of 1.5 and a missing chance both become 1.0; the nothing:here entry is dropped,
        // leaving two outputs.
        assertEquals("[SecondaryOutput[stack=1 tiny_gold_dust, minCount=3, maxCount=3, chance=1.0], "
                + "SecondaryOutput[stack=1 diamond, minCount=5, maxCount=5, chance=1.0]]", washing.getSecondaryOutputs().toString());
        // Naming milk as the fluid must make the read fail rather than yield a recipe.
        assertThrows(JsonParseException.class, () -> ModRecipes.WASHING_SERIALIZER.get().method_8121(ID, json(
                "{\"ingredient\":{\"item\":\"bquarry:crushed_gold\"},\"fluid\":{\"fluid\":\"minecraft:milk\"},\"result\":{\"item\":\"bquarry:gold_dust\"}}")));

        WashingRecipe sent = roundTrip(washing);
        // Both sides are built the same way and compared as one list, so a mismatch in any field
        // fails with both lists shown.
        assertEquals(List.of(List.of(washing.getIngredient().method_8105()).toString(), washing.getFluid(), washing.method_8110(null).toString(),
                        washing.getSecondaryOutputs().toString(), washing.getEnergy()),
                List.of(List.of(sent.getIngredient().method_8105()).toString(), sent.getFluid(), sent.method_8110(null).toString(),
                        sent.getSecondaryOutputs().toString(), sent.getEnergy()));
        // Covers every crushing recipe loaded from data; the two lists are compared by their
        // string forms.
        for (CrushingRecipe recipe : game.server.getRecipeManager().method_30027(ModRecipes.CRUSHING_TYPE.get())) {
            CrushingRecipe sentCrushing = roundTrip(recipe);
            assertEquals(List.of(List.of(recipe.getIngredient().method_8105()), recipe.method_8110(null), recipe.copiesInput(), recipe.getResultCount(),
                    recipe.getProcessingTime()).toString(), List.of(List.of(sentCrushing.getIngredient().method_8105()), sentCrushing.method_8110(null),
                    sentCrushing.copiesInput(), sentCrushing.getResultCount(), sentCrushing.getProcessingTime()).toString());
        }
    }
}
