/*
 * Runs the screen for editing the nine-item filter on one face of a filter host, such as a cable
 * or storage interface. Ghost slots in row 0 mirror the host's filter items through an adapter
 * container, so clicks write copies into the filter instead of moving real items. Two synced flags
 * report whether a filter exists and whether it is a blacklist. The buttons toggle the mode or
 * remove the filter. The menu stays open only while that face still borders an inventory.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.inventory.SidedItemFilter;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

public final class ItemCableFilterMenu extends class_1703 {
	public static final int FILTER_SLOT_COUNT = 9;
	public static final int BUTTON_TOGGLE_MODE = 0;
	/**
	 * Button ids sent from the screen; any other id is refused.
	 */
	public static final int BUTTON_REMOVE_FILTER = 1;

	private final SidedItemFilter filterHost;
	private final class_2350 direction;
	private final class_3913 data;
	private final class_3914 access;

	public ItemCableFilterMenu(int id, class_1661 inventory, class_2540 buffer) {
		// The buffer must hold the block position followed by one byte for the direction id, read
		// in that order.
		this(id, inventory, buffer.method_10811(), class_2350.method_10143(buffer.readByte()));
	}

	private ItemCableFilterMenu(int id, class_1661 inventory, class_2338 pos, class_2350 direction) {
		// The client gets two zeroed values that the server fills by syncing.
		this(id, inventory, findFilterHost(inventory, pos), direction, new class_3919(2), pos);
	}

	public ItemCableFilterMenu(int id, class_1661 inventory, SidedItemFilter filterHost, class_2350 direction) {
		// On the server, data is read live from the host for this face.
		this(id, inventory, filterHost, direction, createData(filterHost, direction), filterHost.getFilterBlockPos());
	}

	private ItemCableFilterMenu(int id, class_1661 inventory, SidedItemFilter filterHost, class_2350 direction,
			class_3913 data, class_2338 pos) {
		super(ModMenus.ITEM_CABLE_FILTER.get(), id);
		this.filterHost = filterHost;
		this.direction = direction;
		this.data = data;
		this.access = class_3914.method_17392(inventory.field_7546.method_37908(), pos);

		method_17361(data, 2);
		method_17360(data);

		// Without a host, a plain nine-slot container keeps the ghost row present but unbacked.
		class_1263 filters = filterHost == null
				? new class_1277(FILTER_SLOT_COUNT)
				: new FilterContainer(filterHost, direction);
		for (int column = 0; column < FILTER_SLOT_COUNT; column++) {
			method_7621(new GhostSlot(filters, column, 8 + column * 18, 30));
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Player main rows take menu indices 9 to 35, and the hotbar below takes 36 to 44.
				method_7621(new class_1735(inventory, column + row * 9 + 9, 8 + column * 18, 96 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			method_7621(new class_1735(inventory, column, 8 + column * 18, 154));
		}
	}

	private static SidedItemFilter findFilterHost(class_1661 inventory, class_2338 pos) {
		class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
		return blockEntity instanceof SidedItemFilter filterHost ? filterHost : null;
	}

	private static class_3913 createData(SidedItemFilter filterHost, class_2350 direction) {
		return new class_3913() {
			@Override
			public int method_17390(int index) {
				// Index 0 is 1 when the face has a filter; index 1 is 1 when that filter is a
				// blacklist; anything else reads 0.
				return switch (index) {
					case 0 -> filterHost.hasFilter(direction) ? 1 : 0;
					case 1 -> filterHost.isFilterBlacklist(direction) ? 1 : 0;
					default -> 0;
				};
			}

			@Override
			public void method_17391(int index, int value) {
			}

			@Override
			public int method_17389() {
				return 2;
			}
		};
	}

	@Override
	public void method_7593(int slotId, int button, class_1713 clickType, class_1657 player) {
		// Any click on a ghost slot sets that filter entry to the cursor stack and stops there, so
		// the cursor keeps its items. Clicks are ignored when the face has no filter.
		if (slotId >= 0 && slotId < FILTER_SLOT_COUNT) {
			if (filterHost != null && filterHost.hasFilter(direction)) {
				filterHost.setFilterItem(direction, slotId, method_34255());
				method_7623();
			}
			return;
		}
		super.method_7593(slotId, button, clickType, player);
	}

	@Override
	public boolean method_7604(class_1657 player, int id) {
		if (filterHost == null || !filterHost.hasFilter(direction)) {
			return false;
		}
		if (id == BUTTON_TOGGLE_MODE) {
			filterHost.toggleFilterMode(direction);
			return true;
		}
		if (id == BUTTON_REMOVE_FILTER) {
			filterHost.removeFilter(direction);
			// Closes the screen because the filter it edits is gone.
			player.method_7346();
			return true;
		}
		return false;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		return access.method_17396((level, pos) -> {
			// Squared distance from the block centre; over 64 means more than 8 blocks away.
			if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64.0) {
				return false;
			}
			if (level.method_8320(pos).method_27852(ModBlocks.ITEM_CABLE.get())) {
				// On a cable, the face must still touch an external inventory.
				return ItemCableBlock.hasExternalInventory(level, pos, direction);
			}
			// Otherwise the block must be a storage interface whose block entity can export on
			// this face; any other block closes the menu.
			return level.method_8320(pos).method_27852(ModBlocks.DIGITAL_STORAGE_INTERFACE.get())
					&& level.method_8321(pos) instanceof DigitalStorageInterfaceBlockEntity storageInterface
					&& storageInterface.canExport(direction);
		}, false);
	}

	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		// Shift-click moves nothing, in either direction.
		return class_1799.field_8037;
	}

	public boolean isBlacklist() {
		return data.method_17390(1) != 0;
	}

	public void setGhostItemFromViewer(class_1657 player, int filterSlot, class_1799 stack) {
		if (filterHost == null || !filterHost.hasFilter(direction)
				|| filterSlot < 0 || filterSlot >= FILTER_SLOT_COUNT
				|| !method_7597(player)) {
			return;
		}
		// Stores a one-item copy (count 0 if empty) after checking the filter, slot range and that
		// the player may still use the menu.
		class_1799 ghost = stack.method_7972();
		ghost.method_7939(ghost.method_7960() ? 0 : 1);
		filterHost.setFilterItem(direction, filterSlot, ghost);
		method_7623();
	}

	/**
	 * Accepts no insertion and allows no taking, so normal slot logic never moves items; edits go
	 * through method_7593 instead.
	 */
	private static final class GhostSlot extends class_1735 {
		private GhostSlot(class_1263 container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean method_7680(class_1799 stack) {
			return false;
		}

		@Override
		public boolean method_7674(class_1657 player) {
			return false;
		}
	}

	/**
	 * Container view over one face's filter entries; reads and writes go straight to the host.
	 */
	private static final class FilterContainer implements class_1263 {
		private final SidedItemFilter filterHost;
		private final class_2350 direction;

		private FilterContainer(SidedItemFilter filterHost, class_2350 direction) {
			this.filterHost = filterHost;
			this.direction = direction;
		}

		@Override
		public int method_5439() {
			return FILTER_SLOT_COUNT;
		}

		@Override
		public boolean method_5442() {
			for (int slot = 0; slot < FILTER_SLOT_COUNT; slot++) {
				if (!method_5438(slot).method_7960()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public class_1799 method_5438(int slot) {
			return filterHost.getFilterItem(direction, slot);
		}

		/**
		 * The amount is ignored: the whole entry is cleared, and a copy of the previous item is
		 * returned.
		 */
		@Override
		public class_1799 method_5434(int slot, int amount) {
			class_1799 previous = method_5438(slot).method_7972();
			filterHost.setFilterItem(direction, slot, class_1799.field_8037);
			return previous;
		}

		@Override
		public class_1799 method_5441(int slot) {
			class_1799 previous = method_5438(slot).method_7972();
			filterHost.setFilterItem(direction, slot, class_1799.field_8037);
			return previous;
		}

		@Override
		public void method_5447(int slot, class_1799 stack) {
			filterHost.setFilterItem(direction, slot, stack);
		}

		@Override
		public void method_5431() {
			filterHost.markFilterChanged();
		}

		@Override
		public boolean method_5443(class_1657 player) {
			return true;
		}

		@Override
		public void method_5448() {
			for (int slot = 0; slot < FILTER_SLOT_COUNT; slot++) {
				filterHost.setFilterItem(direction, slot, class_1799.field_8037);
			}
		}
	}
}
