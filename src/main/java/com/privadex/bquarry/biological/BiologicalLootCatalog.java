/*
 * Builds, once per server instance, the list of creature simulation views. collect creates a
 * temporary living instance at the player's block for each registered entity type and picks its
 * capsule tier. It then gathers possible drops through sampleOutputs, which rolls the loot table
 * repeatedly and then adds special death drops. Results are sorted by entity id and cached.
 */
package com.privadex.bquarry.biological;

import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_173;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_52;
import net.minecraft.class_7923;
import net.minecraft.class_8567;
import net.minecraft.server.MinecraftServer;

public final class BiologicalLootCatalog {
	private static final int SAMPLE_COUNT = 256;
	/**
	 * The cache key is compared by identity. A new server instance triggers a rebuild, and the
	 * same server returns the first result even for other players or positions.
	 */
	private static MinecraftServer cachedServer;
	private static List<BiologicalSimulationRecipeView> cachedRecipes = List.of();

	private BiologicalLootCatalog() {
	}

	public static synchronized List<BiologicalSimulationRecipeView> collect(class_3222 player) {
		MinecraftServer server = player.method_5682();
		if (server == cachedServer) {
			return cachedRecipes;
		}

		class_3218 level = player.method_51469();
		class_243 origin = class_243.method_24953(player.method_24515());
		List<BiologicalSimulationRecipeView> recipes = new ArrayList<>();
		for (class_1299<?> type : class_7923.field_41177) {
			if (type.method_20210(BiologicalTags.CANNOT_BE_SIMULATED)) {
				continue;
			}
			class_1297 created = null;
			try {
				created = type.method_5883(level);
				if (!(created instanceof class_1309 simulated)) {
					continue;
				}
				simulated.method_29495(origin);
				BiologicalCapsuleTier tier = type.method_20210(BiologicalTags.REQUIRES_ECHO_CAPSULE)
						? BiologicalCapsuleTier.ECHO
						: BiologicalCapsuleTier.forHealth(simulated.method_6063());
				class_52 lootTable = server.method_3857().getLootTable(simulated.method_5989());
				List<class_1799> outputs = sampleOutputs(level, player, simulated, lootTable, origin);
				if (!outputs.isEmpty()) {
					class_2960 entityId = class_7923.field_41177.method_10221(type);
					recipes.add(new BiologicalSimulationRecipeView(entityId, tier, outputs));
				}
			} catch (RuntimeException ignored) {
			} finally {
				// The temporary entity is discarded on every path, including non-living types
				// skipped by continue.
				if (created != null) {
					created.method_31472();
				}
			}
		}
		// Sorting by the id's string form gives the same order on every build.
		recipes.sort(Comparator.comparing(recipe -> recipe.entityId().toString()));
		cachedServer = server;
		cachedRecipes = List.copyOf(recipes);
		return cachedRecipes;
	}

	private static List<class_1799> sampleOutputs(
			class_3218 level,
			class_3222 player,
			class_1309 simulated,
			class_52 lootTable,
			class_243 origin) {
		List<class_1799> outputs = new ArrayList<>();
		class_1282 damageSource = level.method_48963().method_48802(player);
		// Roll the loot table repeatedly to collect every distinct possible drop
		for (int sample = 0; sample < SAMPLE_COUNT; sample++) {
			class_8567 params = new class_8567.class_8568(level)
					.method_51874(class_181.field_1226, simulated)
					.method_51874(class_181.field_24424, origin)
					.method_51874(class_181.field_1231, damageSource)
					.method_51877(class_181.field_1230, player)
					.method_51877(class_181.field_1227, player)
					.method_51877(class_181.field_1233, player)
					.method_51871(player.method_7292())
					.method_51875(class_173.field_1173);
			ObjectArrayList<class_1799> rolled;
			// Looting level 3 is made visible through the thread-local context for this roll only.
			rolled = BiologicalLootingContext.withLevel(3, () -> lootTable.method_51878(params));
			for (class_1799 stack : rolled) {
				// Each distinct non-empty stack is kept once as a copy with count 1, so views list
				// kinds of drops, not amounts.
				if (!stack.method_7960() && !contains(outputs, stack)) {
					class_1799 display = stack.method_7972();
					display.method_7939(1);
					outputs.add(display);
				}
			}
		}
		// Special drops use the same damage source and looting 3, flagged as a player kill, and
		// pass through the same dedupe.
		for (class_1799 stack : BiologicalSpecialDropCapture.capture(simulated, damageSource, 3, true)) {
			if (!stack.method_7960() && !contains(outputs, stack)) {
				class_1799 display = stack.method_7972();
				display.method_7939(1);
				outputs.add(display);
			}
		}
		return List.copyOf(outputs);
	}

	/**
	 * A linear scan over the outputs collected so far, run for every rolled stack.
	 */
	private static boolean contains(List<class_1799> outputs, class_1799 candidate) {
		return outputs.stream().anyMatch(existing -> class_1799.method_31577(existing, candidate));
	}
}
