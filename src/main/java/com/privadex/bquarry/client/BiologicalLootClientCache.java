/*
 * Keeps the latest biological simulation recipe views for the client. A revision counter lets
 * readers spot a new list, and the JEI integration is told through reflection when JEI is loaded.
 */
package com.privadex.bquarry.client;

import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;

import dev.architectury.platform.Platform;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class BiologicalLootClientCache {
    private static List<BiologicalSimulationRecipeView> recipes = List.of();
    private static int revision;

    private BiologicalLootClientCache() {
    }

    public static void update(List<BiologicalSimulationRecipeView> updatedRecipes) {
        // List.copyOf stores an unmodifiable snapshot, so later edits to the caller's list don't
        // show here; it throws on a null list or a null element.
        recipes = List.copyOf(updatedRecipes);
        revision++;
        if (Platform.isModLoaded("jei")) {
            notifyJei();
        }
    }

    public static List<BiologicalSimulationRecipeView> recipes() {
        return recipes;
    }

    public static int revision() {
        return revision;
    }

    private static void notifyJei() {
        try {
            // Reflection avoids a compile-time link to the JEI plugin. Lookup and invocation
            // failures are swallowed, and the cache stays updated either way.
            Class.forName("com.privadex.bquarry.compat.jei.BQuarryJeiPlugin")
                    .getMethod("onBiologicalCatalogUpdated")
                    .invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                 | InvocationTargetException ignored) {
        }
    }
}
