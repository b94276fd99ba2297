/*
 * Carries a looting level on the current thread while a supplier runs; activeLevel reads -1 when
 * none is set.
 */
package com.privadex.bquarry.biological;

import java.util.function.Supplier;

public final class BiologicalLootingContext {
	private static final ThreadLocal<Integer> ACTIVE_LEVEL = ThreadLocal.withInitial(() -> -1);

	private BiologicalLootingContext() {
	}

	public static <T> T withLevel(int level, Supplier<T> action) {
		int previous = ACTIVE_LEVEL.get();
		ACTIVE_LEVEL.set(Math.max(0, level));
		try {
			return action.get();
		} finally {
			// Restores an outer nested level, or resets to -1 after the outermost call.
			if (previous < 0) {
				ACTIVE_LEVEL.remove();
			} else {
				ACTIVE_LEVEL.set(previous);
			}
		}
	}

	public static int activeLevel() {
		return ACTIVE_LEVEL.get();
	}
}
