/*
 * Registers each custom recipe kind twice under the same path: once as a serializer and once as a
 * recipe type, using two separate deferred registries in the "bquarry" namespace. The machines
 * look up recipes through the type, and recipe data is read through the serializer, so the two
 * must stay paired. register() flushes both registries.
 */
package com.privadex.bquarry.registry;

import com.privadex.bquarry.recipe.CrushingRecipe;
import com.privadex.bquarry.recipe.CrushingRecipeSerializer;
import com.privadex.bquarry.recipe.PressingRecipe;
import com.privadex.bquarry.recipe.PressingRecipeSerializer;
import com.privadex.bquarry.recipe.WashingRecipe;
import com.privadex.bquarry.recipe.WashingRecipeSerializer;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1865;
import net.minecraft.class_3956;
import net.minecraft.class_7924;

public final class ModRecipes {
    private static final DeferredRegister<class_1865<?>> SERIALIZERS = DeferredRegister.create("bquarry", class_7924.field_41216);
    private static final DeferredRegister<class_3956<?>> TYPES = DeferredRegister.create("bquarry", class_7924.field_41217);

    public static final RegistrySupplier<class_1865<CrushingRecipe>> CRUSHING_SERIALIZER = SERIALIZERS.register("crushing", CrushingRecipeSerializer::new);
    /**
     * The type has no behaviour of its own beyond identity. Its toString returns the full id so
     * that logs and debug output show a readable name instead of an anonymous class name.
     */
    public static final RegistrySupplier<class_3956<CrushingRecipe>> CRUSHING_TYPE = TYPES.register("crushing", () -> new class_3956<>() { public String toString() { return "bquarry:crushing"; } });

    public static final RegistrySupplier<class_1865<WashingRecipe>> WASHING_SERIALIZER = SERIALIZERS.register("washing", WashingRecipeSerializer::new);
    public static final RegistrySupplier<class_3956<WashingRecipe>> WASHING_TYPE = TYPES.register("washing", () -> new class_3956<>() { public String toString() { return "bquarry:washing"; } });

    public static final RegistrySupplier<class_1865<PressingRecipe>> PRESSING_SERIALIZER = SERIALIZERS.register("pressing", PressingRecipeSerializer::new);
    public static final RegistrySupplier<class_3956<PressingRecipe>> PRESSING_TYPE = TYPES.register("pressing", () -> new class_3956<>() { public String toString() { return "bquarry:pressing"; } });

    private ModRecipes() {
    }

    /**
     * Both registries must be flushed. If TYPES is skipped, the recipe kinds have serializers but
     * no type to look them up by.
     */
    public static void register() {
        SERIALIZERS.register();
        TYPES.register();
    }
}
