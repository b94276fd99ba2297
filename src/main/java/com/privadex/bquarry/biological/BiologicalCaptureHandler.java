/*
 * Fills an empty capsule when a player kills a living entity. The death hook hands each player
 * kill to capture. capture skips tagged types and works out the required tier. It then gathers
 * empty capsules of that tier or higher from the nine hotbar slots and the offhand, picks one at
 * random, and swaps in a filled capsule before sending a message and sound.
 */
package com.privadex.bquarry.biological;

import com.privadex.bquarry.item.BiologicalCapsuleItem;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class BiologicalCaptureHandler {
	private BiologicalCaptureHandler() {
	}

	public static void register() {
		EntityEvent.LIVING_DEATH.register((entity, source) -> {
			class_1297 attacker = source.method_5529();
			// Only kills by a player count, and a player's own death is excluded. The event always
			// passes, so death proceeds normally.
			if (attacker instanceof class_3222 player && entity != player) {
				capture(player, entity);
			}
			return EventResult.pass();
		});
	}

	private static void capture(class_3222 player, class_1309 entity) {
		if (entity.method_5864().method_20210(BiologicalTags.CANNOT_BE_SIMULATED)) {
			return;
		}

		// Tagged types always need ECHO whatever their health; other types take the lowest tier
		// whose ceiling fits their maximum health.
		BiologicalCapsuleTier required = entity.method_5864().method_20210(BiologicalTags.REQUIRES_ECHO_CAPSULE)
				? BiologicalCapsuleTier.ECHO
				: BiologicalCapsuleTier.forHealth(entity.method_6063());
		// Empty capsules in the hotbar and the offhand that can hold the killed entity
		List<Candidate> candidates = new ArrayList<>();
		for (int slot = 0; slot < 9; slot++) {
			addCandidate(candidates, player.method_31548().method_5438(slot), slot, false, required);
		}
		// Slot -1 marks the offhand; only the offhand flag is read later to find the stack.
		addCandidate(candidates, player.method_6079(), -1, true, required);
		if (candidates.isEmpty()) {
			return;
		}

		// The pick is uniform among eligible capsules, so when several are present a higher tier
		// than needed may be used.
		Candidate selected = candidates.get(player.method_6051().method_43048(candidates.size()));
		class_1799 sourceStack = selected.offhand
				? player.method_6079()
				: player.method_31548().method_5438(selected.slot);
		class_1799 filled = BiologicalCapsuleItem.filled(selected.tier, entity, player);
		// A lone capsule is replaced in place. From a larger stack one is removed, and the filled
		// capsule goes into the inventory, or is dropped at the player if it does not fit.
		if (sourceStack.method_7947() == 1) {
			if (selected.offhand) {
				player.method_6122(class_1268.field_5810, filled);
			} else {
				player.method_31548().method_5447(selected.slot, filled);
			}
		} else {
			sourceStack.method_7934(1);
			if (!player.method_31548().method_7394(filled)) {
				player.method_7328(filled, false);
			}
		}

		player.method_7353(class_2561.method_43469("message.bquarry.capsule_filled", entity.method_5864().method_5897()), true);
		player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14627, class_3419.field_15248, 0.7F, 0.75F + player.method_6051().method_43057() * 0.2F);
	}

	private static void addCandidate(List<Candidate> candidates, class_1799 stack, int slot, boolean offhand, BiologicalCapsuleTier required) {
		if (!BiologicalCapsuleItem.isEmptyCapsule(stack)) {
			return;
		}
		BiologicalCapsuleTier tier = BiologicalCapsuleItem.getTier(stack);
		if (tier != null && tier.canContain(required)) {
			candidates.add(new Candidate(slot, offhand, tier));
		}
	}

	private record Candidate(int slot, boolean offhand, BiologicalCapsuleTier tier) {
	}
}
