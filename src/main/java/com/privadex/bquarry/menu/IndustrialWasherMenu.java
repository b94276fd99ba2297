/*
 * Runs the industrial washer screen on both server and client: six machine slots (input, speed
 * upgrade, three outputs, efficiency upgrade), the player's 36 slots, and synced integers for
 * energy, fluid, progress, status and per-side capability masks. The client builds it from a
 * buffered block position and a zero-filled data array; the server passes the washer's live data.
 * Shift-clicks route stacks by slot filters. Packed side buttons name a face and a capability,
 * which the washer toggles before changes are pushed to viewers.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.machine.WasherSideConfiguration;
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
import net.minecraft.class_3611;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;
import net.minecraft.class_7923;

public final class IndustrialWasherMenu extends class_1703 implements WasherSideMenu {
	private static final int MACHINE_SLOTS = 6;
	/**
	 * Player slots come right after the six machine slots, so indices 6 to 32 are the main
	 * inventory and 33 to 41 the hotbar.
	 */
	private static final int PLAYER_INVENTORY_START = MACHINE_SLOTS;

	private final class_1263 washerInventory;
	private final IndustrialWasherBlockEntity washer;
	private final class_3913 data;
	private final class_3914 access;

	public IndustrialWasherMenu(int id, class_1661 inventory, class_2540 buffer) {
		this(id, inventory, buffer.method_10811());
	}

	private IndustrialWasherMenu(int id, class_1661 inventory, class_2338 pos) {
		// On the client the data starts as MENU_DATA_COUNT zeros and is filled by syncing.
		this(id, inventory, findWasher(inventory, pos), new class_3919(IndustrialWasherBlockEntity.MENU_DATA_COUNT), pos);
	}

	public IndustrialWasherMenu(int id, class_1661 inventory, IndustrialWasherBlockEntity washer) {
		this(id, inventory, washer, washer.getMenuData(), washer.method_11016());
	}

	private IndustrialWasherMenu(int id, class_1661 playerInventory, IndustrialWasherBlockEntity washer, class_3913 data,
			class_2338 pos) {
		super(ModMenus.INDUSTRIAL_WASHER.get(), id);
		this.washer = washer;
		// With no washer at the position, an empty six-slot container keeps indices aligned, and
		// the input filter then rejects everything.
		this.washerInventory = washer == null ? new class_1277(MACHINE_SLOTS) : washer;
		this.data = data;
		this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);

		method_17359(washerInventory, MACHINE_SLOTS);
		method_17361(data, IndustrialWasherBlockEntity.MENU_DATA_COUNT);
		washerInventory.method_5435(playerInventory.field_7546);

		// Slot order fixes indices: 0 input (stacks with a washing recipe only), 1 speed upgrade,
		// 2 to 4 outputs, 5 efficiency upgrade.
		method_7621(new FilteredSlot(washerInventory, 0, 18, 34, stack -> washer != null && washer.hasWashingRecipe(stack)));
		method_7621(new FilteredSlot(washerInventory, 1, 8, 78, MachineUpgrades::isMachineSpeedUpgrade));
		// Outputs 2, 3 and 4 refuse insertion, so shift-click never targets them.
		method_7621(new OutputSlot(washerInventory, 2, 176, 34));
		method_7621(new OutputSlot(washerInventory, 3, 154, 60));
		method_7621(new OutputSlot(washerInventory, 4, 176, 60));
		method_7621(new FilteredSlot(washerInventory, 5, 26, 78, MachineUpgrades::isEnergyEfficiencyUpgrade));

		addPlayerSlots(playerInventory);
		method_17360(new SplitMenuData(data));
	}

	private static IndustrialWasherBlockEntity findWasher(class_1661 inventory, class_2338 pos) {
		class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
		return blockEntity instanceof IndustrialWasherBlockEntity washer ? washer : null;
	}

	private void addPlayerSlots(class_1661 inventory) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// The player grid is shifted 20 pixels right and lower than the press layout,
				// starting at x 28 and y 128.
				method_7621(new class_1735(inventory, column + (row + 1) * 9, 28 + column * 18, 128 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			method_7621(new class_1735(inventory, column, 28 + column * 18, 188));
		}
	}

	@Override
	public boolean method_7597(class_1657 player) {
		// The menu stays open only while the block is still an industrial washer and the player is
		// within reach.
		return method_17695(access, player, ModBlocks.INDUSTRIAL_WASHER.get());
	}

	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		class_1735 slot = this.field_7761.get(index);
		if (!slot.method_7681()) {
			return class_1799.field_8037;
		}

		class_1799 source = slot.method_7677();
		class_1799 original = source.method_7972();
		// Machine slot contents go to the player slots, hotbar end first because of the reverse
		// flag.
		if (index < PLAYER_INVENTORY_START) {
			if (!method_7616(source, PLAYER_INVENTORY_START, field_7761.size(), true)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(1).method_7680(source)) {
			if (!method_7616(source, 1, 2, false)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(5).method_7680(source)) {
			if (!method_7616(source, 5, 6, false)) {
				return class_1799.field_8037;
			}
		} else if (this.field_7761.get(0).method_7680(source)) {
			if (!method_7616(source, 0, 1, false)) {
				return class_1799.field_8037;
			}
		} else {
			// 33 is the first hotbar index: 6 machine slots plus 27 main slots.
			int playerMainEnd = 33;
			if (index < playerMainEnd) {
				if (!method_7616(source, playerMainEnd, field_7761.size(), false)) {
					return class_1799.field_8037;
				}
			} else if (!method_7616(source, PLAYER_INVENTORY_START, playerMainEnd, false)) {
				return class_1799.field_8037;
			}
		}

		if (source.method_7960()) {
			slot.method_48931(class_1799.field_8037);
		} else {
			slot.method_7668();
		}
		// An unchanged count means nothing moved, so an empty result is returned.
		if (source.method_7947() == original.method_7947()) {
			return class_1799.field_8037;
		}
		slot.method_7667(player, source);
		return original;
	}

	@Override
	public void method_7595(class_1657 player) {
		super.method_7595(player);
		washerInventory.method_5432(player);
	}

	public int getEnergyStored() {
		// Data indices 0 to 10 hold energy, max energy, fluid amount, fluid capacity, fluid raw
		// id, progress, total time, energy per tick, efficiency level, status and fluid per
		// operation.
		return data.method_17390(0);
	}

	public int getMaxEnergyStored() {
		return Math.max(1, data.method_17390(1));
	}

	public int getFluidAmount() {
		return data.method_17390(2);
	}

	public int getFluidCapacity() {
		return Math.max(1, data.method_17390(3));
	}

	public class_3611 getFluid() {
		// Turns the synced integer back into a fluid through the fluid registry's raw-id lookup,
		// since menu data carries only ints.
		return class_7923.field_41173.method_10200(data.method_17390(4));
	}

	public int getProcessingProgress() {
		return data.method_17390(5);
	}

	public int getProcessingTotal() {
		// Clamped to at least 1 so progress over total stays defined before the first sync.
		return Math.max(1, data.method_17390(6));
	}

	public int getEnergyPerTick() {
		return data.method_17390(7);
	}

	public int getEfficiencyLevel() {
		return data.method_17390(8);
	}

	public int getStatus() {
		return data.method_17390(9);
	}

	public int getFluidPerOperation() {
		return data.method_17390(10);
	}

	@Override
	public int getSideMask(class_2350 direction) {
		// Each face's capability mask sits at SIDE_DATA_START plus the direction ordinal.
		return data.method_17390(SIDE_DATA_START + direction.ordinal());
	}

	@Override
	public boolean method_7604(class_1657 player, int id) {
		// Button ids from 200 encode a direction and one of four capabilities per side.
		int packed = id - BUTTON_SIDE_BASE;
		// One button per face and capability: six faces times CAPABILITY_COUNT.
		int maximum = class_2350.values().length * WasherSideConfiguration.CAPABILITY_COUNT;
		if (washer == null || packed < 0 || packed >= maximum) {
			return false;
		}
		// The packed value splits as face times CAPABILITY_COUNT plus capability; with a count of
		// 4, packed 9 gives face 2 and capability 1.
		int directionId = packed / WasherSideConfiguration.CAPABILITY_COUNT;
		int capability = packed % WasherSideConfiguration.CAPABILITY_COUNT;
		washer.toggleSideCapability(class_2350.method_10143(directionId), capability);
		method_7623();
		return true;
	}

	/**
	 * Insert rule comes from the given predicate; used for input and upgrades.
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
	 * Take-only slot for the three outputs.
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
