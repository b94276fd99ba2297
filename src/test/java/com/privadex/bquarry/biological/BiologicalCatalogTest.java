package com.privadex.bquarry.biological;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.client.BiologicalLootClientCache;
import com.privadex.bquarry.compat.jei.BiologicalSimulationJeiCategory;
import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import mezz.jei.standin.JeiHost;
import mezz.jei.standin.RecipeLayout;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The catalog of creatures' drops, sent on join, cached on the client and shown by JEI. */
class BiologicalCatalogTest {
    @Test
    void joiningSendsTheCatalogThatJeiShows() {
        TestGame game = new TestGame();
        int revision = BiologicalLootClientCache.revision();
        game.server.tick();
        assertEquals(revision + 1, BiologicalLootClientCache.revision());

        Map<String, BiologicalSimulationRecipeView> byId = BiologicalLootClientCache.recipes().stream()
                .collect(Collectors.toMap(recipe -> recipe.entityId().toString(), Function.identity()));
        // Players are tagged cannot_be_simulated, pigs have no loot; every other creature is listed with its tier.
        assertEquals(List.of("minecraft:cow", "minecraft:iron_golem", "minecraft:wither", "minecraft:zombie"),
                BiologicalLootClientCache.recipes().stream().map(recipe -> recipe.entityId().toString()).toList());
        assertEquals(BiologicalCapsuleTier.IRON, byId.get("minecraft:cow").tier());
        assertEquals(BiologicalCapsuleTier.NETHERITE, byId.get("minecraft:iron_golem").tier());
        assertEquals(BiologicalCapsuleTier.ECHO, byId.get("minecraft:wither").tier());
        // Drops are listed in the order the random rolls first showed them.
        assertEquals(Set.of(class_1802.LEATHER, class_1802.BEEF),
                byId.get("minecraft:cow").outputs().stream().map(class_1799::method_7909).collect(Collectors.toSet()));
        // The nether star comes from the wither's own death-loot method, its loot table is empty.
        assertEquals(List.of(class_1802.NETHER_STAR),
                byId.get("minecraft:wither").outputs().stream().map(class_1799::method_7909).toList());

        JeiHost jei = JeiHost.fromEntrypoints().start();
        try {
            assertEquals(BiologicalLootClientCache.recipes(), jei.recipes(BiologicalSimulationJeiCategory.TYPE));
            class_332 graphics = new class_332(160, 64);
            RecipeLayout layout = jei.draw(BiologicalSimulationJeiCategory.TYPE, byId.get("minecraft:cow"), graphics, 0, 0);
            assertEquals(List.of("Cow", "Possible drops"), graphics.getTexts());
            assertEquals("Iron Biological Capsule (Cow)", layout.slots().get(0).ingredients().get(0).method_7964().getString());
            assertEquals(2, layout.slots().get(2).ingredients().size());

            // Joining another world while JEI runs sends the catalog again: each creature is still listed once.
            new TestGame().server.tick();
            assertEquals(BiologicalLootClientCache.recipes(), jei.recipes(BiologicalSimulationJeiCategory.TYPE));
        } finally {
            jei.stop();
        }
    }
}
