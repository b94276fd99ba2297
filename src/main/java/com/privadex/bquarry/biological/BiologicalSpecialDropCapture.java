/*
 * Collects the item stacks an entity's custom death-loot routine would spawn, without letting them
 * enter the world. capture marks the current thread as capturing and invokes the routine. While
 * that mark is set, the entity-add hook copies each item entity's stack into the capture and
 * cancels every add.
 */
package com.privadex.bquarry.biological;

import com.privadex.bquarry.mixin.LivingEntityInvoker;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public final class BiologicalSpecialDropCapture {
	private static final ThreadLocal<Capture> ACTIVE = new ThreadLocal<>();

	private BiologicalSpecialDropCapture() {
	}

	public static void register() {
		EntityEvent.ADD.register(BiologicalSpecialDropCapture::onEntityAdded);
	}

	public static List<class_1799> capture(
			class_1309 simulated,
			class_1282 source,
			int lootingLevel,
			boolean killedByPlayer) {
		// Returns nothing for tagged types, or when a capture is already running on this thread,
		// so nested calls cannot mix their lists.
		if (simulated.method_5864().method_20210(BiologicalTags.SKIP_SPECIAL_DROP_CAPTURE) || ACTIVE.get() != null) {
			return List.of();
		}
		Capture capture = new Capture();
		ACTIVE.set(capture);
		try {
			((LivingEntityInvoker) simulated).bquarry$invokeDropCustomDeathLoot(source, lootingLevel, killedByPlayer);
			return List.copyOf(capture.items);
		} catch (RuntimeException | LinkageError ignored) {
			return List.of();
		} finally {
			// Clearing in finally stops later spawns on this thread from being swallowed.
			ACTIVE.remove();
		}
	}

	private static EventResult onEntityAdded(class_1297 entity, class_1937 level) {
		Capture capture = ACTIVE.get();
		if (capture == null) {
			return EventResult.pass();
		}
		if (entity instanceof class_1542 itemEntity && !itemEntity.method_6983().method_7960()) {
			capture.items.add(itemEntity.method_6983().method_7972());
		}
		// While capturing, no entity is actually added to the level
		return EventResult.interruptFalse();
	}

	private static final class Capture {
		private final List<class_1799> items = new ArrayList<>();
	}
}
