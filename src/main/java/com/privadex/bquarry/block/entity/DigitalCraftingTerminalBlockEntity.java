/*
 * Adds a persistent nine-slot crafting grid to the storage terminal block entity. The menu fills
 * its own grid with copyCraftingGridTo and writes changes back with saveCraftingGrid, while
 * dropCraftingGrid spills the items into the world and clears them. The grid is saved in its own
 * nested compound tag next to the parent's data.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

public final class DigitalCraftingTerminalBlockEntity extends DigitalStorageTerminalBlockEntity {
	private static final String CRAFTING_GRID_TAG = "CraftingGrid";
	private static final int CRAFTING_GRID_SIZE = 9;

	/**
	 * Owned by this entity only; callers receive copies, and loading replaces the whole list.
	 */
	private class_2371<class_1799> craftingGrid = class_2371.method_10213(CRAFTING_GRID_SIZE, class_1799.field_8037);

	public DigitalCraftingTerminalBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.DIGITAL_CRAFTING_TERMINAL.get(), pos, state);
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.bquarry.digital_crafting_terminal");
	}

	@Override
	protected class_1703 method_5465(int id, class_1661 inventory) {
		return new DigitalCraftingTerminalMenu(id, inventory, this);
	}

	public void copyCraftingGridTo(class_1263 destination) {
		for (int i = 0; i < CRAFTING_GRID_SIZE; i++) {
			// Copies each stack so the destination and this grid never share stack instances.
			destination.method_5447(i, craftingGrid.get(i).method_7972());
		}
	}

	public void saveCraftingGrid(class_1263 source) {
		boolean changed = false;
		// Slots whose stacks already match are skipped, and the entity is marked changed only if
		// at least one slot differed.
		for (int i = 0; i < CRAFTING_GRID_SIZE; i++) {
			class_1799 current = craftingGrid.get(i);
			class_1799 updated = source.method_5438(i);
			if (!class_1799.method_7973(current, updated)) {
				craftingGrid.set(i, updated.method_7972());
				changed = true;
			}
		}

		if (changed) {
			method_5431();
		}
	}

	public void dropCraftingGrid(class_1937 level, class_2338 pos) {
		for (int i = 0; i < CRAFTING_GRID_SIZE; i++) {
			class_1799 stack = craftingGrid.get(i);
			if (!stack.method_7960()) {
				// Items drop at the block's integer corner coordinates and each slot is emptied,
				// so repeated calls drop nothing twice; the entity is marked changed even when the
				// grid was empty.
				class_1264.method_5449(level, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
				craftingGrid.set(i, class_1799.field_8037);
			}
		}
		method_5431();
	}

	@Override
	public void method_11014(class_2487 tag) {
		super.method_11014(tag);
		// Reset so a tag without a grid yields an empty grid instead of keeping earlier contents.
		this.craftingGrid = class_2371.method_10213(CRAFTING_GRID_SIZE, class_1799.field_8037);
		// 10 is the compound tag type id
		if (tag.method_10573(CRAFTING_GRID_TAG, 10)) {
			class_1262.method_5429(tag.method_10562(CRAFTING_GRID_TAG), this.craftingGrid);
		}
	}

	@Override
	protected void method_11007(class_2487 tag) {
		super.method_11007(tag);
		// The grid goes into a nested tag so its slot entries stay apart from those of the parent.
		class_2487 craftingTag = new class_2487();
		class_1262.method_5426(craftingTag, this.craftingGrid);
		tag.method_10566(CRAFTING_GRID_TAG, craftingTag);
	}
}
