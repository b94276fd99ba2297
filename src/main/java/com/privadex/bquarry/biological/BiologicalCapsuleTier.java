/*
 * Defines five capsule tiers, each with a health ceiling, use count, nutrient and energy cost,
 * processing time and rarity. Declaration order is the ranking that canContain and forHealth rely
 * on, so reordering the constants changes which capsule fits which creature.
 */
package com.privadex.bquarry.biological;

import net.minecraft.class_1814;

public enum BiologicalCapsuleTier {
	IRON(20.0f, 64, 1, 8_000, 200, class_1814.field_8906),
	GOLD(40.0f, 128, 1, 12_000, 240, class_1814.field_8907),
	DIAMOND(80.0f, 256, 2, 20_000, 300, class_1814.field_8903),
	NETHERITE(150.0f, 512, 3, 32_000, 360, class_1814.field_8904),
	ECHO(Float.MAX_VALUE, 128, 4, 50_000, 480, class_1814.field_8904);

	private final float maximumHealth;
	private final int uses;
	private final int nutrientCost;
	private final int energyCost;
	private final int processingTime;
	private final class_1814 rarity;

	BiologicalCapsuleTier(float maximumHealth, int uses, int nutrientCost, int energyCost, int processingTime, class_1814 rarity) {
		this.maximumHealth = maximumHealth;
		this.uses = uses;
		this.nutrientCost = nutrientCost;
		this.energyCost = energyCost;
		this.processingTime = processingTime;
		this.rarity = rarity;
	}

	public float maximumHealth() {
		return maximumHealth;
	}

	public int uses() {
		return uses;
	}

	public int nutrientCost() {
		return nutrientCost;
	}

	public int energyCost() {
		return energyCost;
	}

	public int processingTime() {
		return processingTime;
	}

	public class_1814 rarity() {
		return rarity;
	}

	/**
	 * A tier holds any creature needing its own or a lower tier; for example DIAMOND can contain
	 * GOLD, but GOLD cannot contain DIAMOND.
	 */
	public boolean canContain(BiologicalCapsuleTier required) {
		return ordinal() >= required.ordinal();
	}

	/**
	 * Returns the first tier whose ceiling is at or above the health. For example, 30 fails IRON
	 * (20) and fits GOLD (40), while exactly 150 fits NETHERITE.
	 */
	public static BiologicalCapsuleTier forHealth(float maximumHealth) {
		for (BiologicalCapsuleTier tier : values()) {
			if (maximumHealth <= tier.maximumHealth) {
				return tier;
			}
		}
		return ECHO;
	}
}
