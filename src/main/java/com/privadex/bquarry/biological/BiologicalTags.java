/*
 * Declares three entity-type tags in the mod namespace: types that need an ECHO capsule, types
 * excluded from capture and simulation, and types whose special death drops are not collected.
 */
package com.privadex.bquarry.biological;

import com.privadex.bquarry.BQuarry;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class BiologicalTags {
	public static final class_6862<class_1299<?>> REQUIRES_ECHO_CAPSULE = class_6862.method_40092(
			class_7924.field_41266,
			new class_2960(BQuarry.MOD_ID, "requires_echo_capsule"));

	public static final class_6862<class_1299<?>> CANNOT_BE_SIMULATED = class_6862.method_40092(
			class_7924.field_41266,
			new class_2960(BQuarry.MOD_ID, "cannot_be_simulated"));

	public static final class_6862<class_1299<?>> SKIP_SPECIAL_DROP_CAPTURE = class_6862.method_40092(
			class_7924.field_41266,
			new class_2960(BQuarry.MOD_ID, "skip_special_drop_capture"));

	private BiologicalTags() {
	}
}
