/*
 * Recipe-viewer entry for one biological simulation, whose capsule, nutrient stack and id are each
 * rebuilt from the entity id and tier on every call.
 */
package com.privadex.bquarry.compat.recipeviewer;

import com.privadex.bquarry.biological.BiologicalCapsuleTier;
import com.privadex.bquarry.item.BiologicalCapsuleItem;
import com.privadex.bquarry.registry.ModItems;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

public record BiologicalSimulationRecipeView(class_2960 entityId, BiologicalCapsuleTier tier, List<class_1799> outputs) {
    public class_1799 capsule() {
        return BiologicalCapsuleItem.filledPreview(tier, entityId);
    }

    public class_1799 nutrient() {
        return new class_1799(ModItems.ORGANIC_NUTRIENT.get(), tier.nutrientCost());
    }

    /**
     * An entity id minecraft:zombie yields bquarry:biological_simulation/minecraft/zombie, so each
     * simulated entity gets its own entry id.
     */
    public class_2960 id() {
        return new class_2960("bquarry", "biological_simulation/" + entityId.method_12836() + "/" + entityId.method_12832());
    }
}
