/*
 * Runs the industrial press screen on both server and client: four machine slots (input, speed
 * upgrade, output, efficiency upgrade), the player's 36 slots, and synced integers for energy,
 * progress, status and side modes. The buffer constructor runs on the client. It reads a block
 * position and looks up the press in the local level. The block-entity constructor runs on the
 * server and uses the press's live data. Shift-clicks route stacks through each slot's own filter,
 * and side buttons call the press to cycle a face's mode, then push the change to viewers.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class IndustrialPressMenu extends class_1703 implements MachineSideMenu {
	private static final int MACHINE_SLOTS = 4;
	/**
	 * Player slots are added right after the machine slots, so menu indices 4 to 30 are the main
	 * inventory and 31 to 39 the hotbar.
	 */
	private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

	private final class_1263 pressInventory;
	private final IndustrialPressBlockEntity press;
	private final class_3913 data;
	private final class_3914 access;

	/**
	 * Client entry point; the buffer's only content read here is the block position.
	 */
	public IndustrialPressMenu(int id, class_1661 inventory, class_2540 buffer) {
		this(id, inventory, buffer.method_10811());
	}

	private IndustrialPressMenu(int id, class_1661 inventory, class_2338 pos) {
		// The client starts with a fresh array of MENU_DATA_COUNT zeros, which server syncing
		// fills in.
		this(id, inventory, findPress(inventory, pos), new class_3919(IndustrialPressBlockEntity.MENU_DATA_COUNT), pos);
	}

	public IndustrialPressMenu(int id, class_1661 inventory, IndustrialPressBlockEntity press) {
		this(id, inventory, press, press.getMenuData(), press.method_11016());
	}

	private IndustrialPressMenu(int id, class_1661 playerInventory, IndustrialPressBlockEntity press, class_3913 data,
			class_2338 pos) {
		super(ModMenus.INDUSTRIAL_PRESS.get(), id);
		this.press = press;
		// If no press is found at the position, an empty four-slot container stands in so slot
		// indices still line up; the input filter then rejects every stack because press is null.
		this.pressInventory = press == null ? new class_1277(MACHINE_SLOTS) : press;
		this.data = data;
		this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

		method_17359(pressInventory, MACHINE_SLOTS);
		method_17361(data, IndustrialPressBlockEntity.MENU_DATA_COUNT);
		// Tells the container this player opened it; method_7595 makes the matching close call.
		pressInventory.method_5435(playerInventory.field_7546);

		// The order of these calls fixes indices 0 to 3 used by method_7601: 0 input (only stacks
		// with a pressing recipe), 1 speed upgrade, 2 output, 3 efficiency upgrade.
		method_7621(new FilteredSlot(pressInventory, 0, 26, 32, stack -> press != null && press.hasPressingRecipe(stack)));
		method_7621(new FilteredSlot(pressInventory, 1, 8, 74, MachineUpgrades::isMachineSpeedUpgrade));
		method_7621(new OutputSlot(pressInventory, 2, 134, 32));
		method_7621(new FilteredSlot(pressInventory, 3, 26, 74, MachineUpgrades::isEnergyEfficiencyUpgrade));

		addPlayerSlots(playerInventory);
		method_17360(new SplitMenuData(data));
	}

	private static IndustrialPressBlockEntity findPress(class_1661 inventory, class_2338 pos) {
		class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
		return blockEntity instanceof IndustrialPressBlockEntity press ? press : null;
	}

	private void addPlayerSlots(class_1661 inventory) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Player indices 9 to 35 are the three main rows, spaced 18 pixels apart starting
				// at y 116.
				method_7621(new class_1735(inventory, column + (row + 1) * 9, 8 + column * 18, 116 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			// Player indices 0 to 8 are the hotbar, drawn below the main rows.
			method_7621(new class_1735(inventory, column, 8 + column * 18, 176));
		}
	}

	@Override
	public boolean method_7597(class_1657 player) {
		// The menu stays open only while the block at the position is still an industrial press
		// and the player is within reach.
		return method_17695(access, player, ModBlocks.INDUSTRIAL_PRESS.get());
	}

	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		class_1735 slot = this.field_7761.get(index);
		if (!slot.method_7681()) {
			return class_1799.field_8037;
		}

		class_1799 source = slot.method_7677();
		class_1799 original = source.method_7972();
		// Stacks leaving a machine slot go to the player slots, filled from the end (hotbar first)
		// because of the reverse flag.
		if (index < PLAYER_INVENTORY_START) {
			if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(1).method_7680(source)) {
			if (!method_7616(source, 1, 2, false)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(3).method_7680(source)) {
			if (!method_7616(source, 3, 4, false)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(0).method_7680(source)) {
			if (!method_7616(source, 0, 1, false)) {
				return class_1799.field_8037;
			}
		} else {
			// Stacks that no machine slot accepts move between the main inventory (4 to 30) and
			// the hotbar (31 to 39).
			int playerMainEnd = 31;
			if (index < playerMainEnd) {
				if (!method_7616(source, playerMainEnd, field_7761.size(), false)) {
					return class_1799.field_8037;
				}
			} else if (!method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
				return class_1799.field_8037;
			}
		}

		// A slot left empty is cleared outright; otherwise it is only marked changed.
		if (source.method_7960()) {
			slot.method_48931(class_1799.field_8037);
		} else {
			slot.method_7668();
		}
		// Returning empty when the count did not change signals that nothing moved.
		if (source.method_7947() == original.method_7947()) {
			return class_1799.field_8037;
		}
		slot.method_7667(player, source);
		return original;
	}

	@Override
	public void method_7595(class_1657 player) {
		super.method_7595(player);
		pressInventory.method_5432(player);
	}

	public int getEnergyStored() {
		// Data indices 0 to 6 hold energy, max energy, progress, total time, energy per tick,
		// efficiency level and status, in that order.
		return data.method_17390(0);
	}

	public int getMaxEnergyStored() {
		// Never below 1, so a ratio such as stored over max stays defined while the synced value
		// is still 0.
		return Math.max(1, data.method_17390(1));
	}

	public int getProcessingProgress() {
		return data.method_17390(2);
	}

	public int getProcessingTotal() {
		return Math.max(1, data.method_17390(3));
	}

	public int getEnergyPerTick() {
		return data.method_17390(4);
	}

	public int getEfficiencyLevel() {
		return data.method_17390(5);
	}

	public int getStatus() {
		return data.method_17390(6);
	}

	@Override
	public MachineSideMode getSideMode(class_2350 direction) {
		// Side modes follow the seven machine values at index 7 plus the direction ordinal; for
		// example, ordinal 2 reads index 9.
		return MachineSideMode.byId(data.method_17390(SIDE_DATA_START + direction.ordinal()));
	}

	@Override
	public boolean method_7604(class_1657 player, int id) {
		// Button id BUTTON_SIDE_BASE plus a direction id selects a face: with base 100, id 102
		// gives sideId 2. Ids outside the six faces, or a missing press, are refused.
		int sideId = id - BUTTON_SIDE_BASE;
		if (press == null || sideId < 0 || sideId >= class_2350.values().length) {
			return false;
		}
		press.cycleSideMode(class_2350.method_10143(sideId));
		method_7623();
		return true;
	}

	/**
	 * Slot whose insert rule is a supplied predicate; used for the input and both upgrade slots.
	 */
	private static final class FilteredSlot extends class_1735 {
		private final Predicate<class_1799> filter;

		private FilteredSlot(class_1263 container, int slot, int x, int y, Predicate<class_1799> filter) {
			super(container, slot, x, y);
			this.filter = filter;
		}

		@Override
		public boolean method_7680(class_1799 stack) {
			return filter.test(stack);
		}
	}

	/**
	 * Refuses all insertion, so the output slot can only be taken from.
	 */
	private static final class OutputSlot extends class_1735 {
		private OutputSlot(class_1263 container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean method_7680(class_1799 stack) {
			return false;
		}
	}
}
