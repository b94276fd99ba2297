/*
 * Holds the mod id and, through init, runs every registration step: content registries first, then
 * networking, then the two entity-event hooks that fill capsules on kills and collect special
 * death drops.
 */
package com.privadex.bquarry;

import com.privadex.bquarry.biological.BiologicalCaptureHandler;
import com.privadex.bquarry.biological.BiologicalSpecialDropCapture;
import com.privadex.bquarry.network.ModNetworking;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModCreativeTabs;
import com.privadex.bquarry.registry.ModItems;
import com.privadex.bquarry.registry.ModMenus;
import com.privadex.bquarry.registry.ModRecipes;

public final class BQuarry {
	/**
	 * Namespace used for the tag ids built in BiologicalTags.
	 */
	public static final String MOD_ID = "bquarry";

	private BQuarry() {
	}

	/**
	 * Meant to run once; the order is fixed, with content registered before networking and the
	 * event hooks.
	 */
	public static void init() {
		ModBlocks.register();
		ModItems.register();
		ModRecipes.register();
		ModBlockEntities.register();
		ModMenus.register();
		ModCreativeTabs.register();
		ModNetworking.register();
		BiologicalCaptureHandler.register();
		BiologicalSpecialDropCapture.register();
	}
}
