/*
 * Runs a machine on the server that harvests and speeds up plants in a 5 by 5 area in front of its
 * facing. Each serverTick call either counts down a cooldown, or makes one harvest in the area,
 * or, if none is found, one growth boost. Energy pays for both actions, and growth also takes
 * water and nutrient charge. A successful action restarts the cooldown. findHarvest and
 * findGrowthTarget share scanIndex, so successive actions move across the area, and harvest drops
 * are simulated against the nine output slots before any block changes.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.CultivatorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.fluid.MachineFluidTank;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.machine.WasherSideConfiguration;
import com.privadex.bquarry.menu.CultivatorMenu;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2195;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2266;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2513;
import net.minecraft.class_2523;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3830;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public class CultivatorBlockEntity extends class_2621 implements class_1278 {
	public static final int SLOT_NUTRIENT = 0;
	public static final int SLOT_SPEED = 1;
	public static final int SLOT_ENERGY_EFFICIENCY = 2;
	/**
	 * Output occupies slots 3 through 11, so CONTAINER_SIZE is 12; OUTPUT_SLOTS below lists the
	 * same range literally and must change together with these constants.
	 */
	public static final int OUTPUT_START = 3;
	public static final int OUTPUT_COUNT = 9;
	public static final int CONTAINER_SIZE = OUTPUT_START + OUTPUT_COUNT;
	/**
	 * Menu entries 0 to 9 are fixed values and the entries from here on carry one side mask per
	 * class_2350 constant, so this must stay equal to the number of fixed entries.
	 */
	public static final int SIDE_DATA_START = 10;
	public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;

	/**
	 * Status codes are saved in the tag and exposed as menu entry 6 as plain ints, so their values
	 * must stay stable.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_HARVESTING = 1;
	public static final int STATUS_GROWING = 2;
	public static final int STATUS_NO_ENERGY = 3;
	public static final int STATUS_OUTPUT_FULL = 4;

	public static final int WATER_CAPACITY_MB = 8000;
	/**
	 * Each growth boost drains this much from the tank, so a full 8000 mB tank covers 32 boosts.
	 */
	public static final int WATER_PER_GROWTH = 250;
	/**
	 * One nutrient item yields this many growth boosts; see consumeGrowthResources.
	 */
	public static final int NUTRIENT_PULSES = 8;
	/**
	 * Side length of the square work area, giving 25 positions indexed 0 to 24.
	 */
	public static final int AREA_SIZE = 5;

	private static final int BASE_INTERVAL = 40;
	private static final int BASE_HARVEST_ENERGY = 800;
	private static final int BASE_GROWTH_ENERGY = 400;
	private static final long CAPACITY = 40_000L;
	private static final long MAX_INPUT_PER_TICK = 2_000L;
	private static final int[] INPUT_SLOTS = {SLOT_NUTRIENT};
	private static final int[] OUTPUT_SLOTS = {3, 4, 5, 6, 7, 8, 9, 10, 11};
	private static final int[] NO_SLOTS = new int[0];
	private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
	private final WasherSideConfiguration sideConfiguration = WasherSideConfiguration.standard();
	private final MachineEnergyStorage energyStorage = new MachineEnergyStorage(CAPACITY, MAX_INPUT_PER_TICK, 0L,
		this::machineChanged);
	private final MachineFluidTank waterTank = new MachineFluidTank(WATER_CAPACITY_MB, this::machineChanged);
	/**
	 * Ticks left before the next action; while this is above zero, serverTick does nothing else.
	 */
	private int cooldown;
	/**
	 * Next area index to check, shared by the harvest and growth scans so each resumes just after
	 * the last position either one acted on.
	 */
	private int scanIndex;
	/**
	 * Growth boosts left from the last nutrient item opened.
	 */
	private int nutrientCharge;
	private int status = STATUS_IDLE;
	/**
	 * The menu only reads these entries: every value is computed when read, and writes from the
	 * menu side are ignored.
	 */
	private final class_3913 menuData = new class_3913() {
		@Override
		public int method_17390(int index) {
			return switch (index) {
				case 0 -> getEnergyStoredForGui();
				case 1 -> getMaxEnergyStoredForGui();
				case 2 -> waterTank.getAmount();
				case 3 -> waterTank.getCapacity();
				case 4 -> cooldown;
				case 5 -> getInterval();
				case 6 -> status;
				case 7 -> getHarvestEnergyCost();
				case 8 -> nutrientCharge;
				case 9 -> WATER_PER_GROWTH;
				// Indices from SIDE_DATA_START upward pass their offset to method_10143, so index
				// 12 passes 2; indices outside the range report 0.
				default -> index >= SIDE_DATA_START && index < MENU_DATA_COUNT
					? sideConfiguration.getMask(class_2350.method_10143(index - SIDE_DATA_START))
					: 0;
			};
		}

		@Override
		public void method_17391(int index, int value) {}

		@Override
		public int method_17389() {
			return MENU_DATA_COUNT;
		}
	};

	public CultivatorBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.CULTIVATOR.get(), pos, state);
	}

	/**
	 * Runs at most one action per call, with harvest taking priority over growth; each failed
	 * precondition sets a status and clears the active flag, and levels that are not class_3218
	 * are skipped.
	 */
	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, CultivatorBlockEntity cultivator) {
		if (!(level instanceof class_3218 serverLevel)) {
			return;
		}
		if (cultivator.cooldown > 0) {
			cultivator.cooldown--;
			// The active flag is cleared only when the countdown finishes, so it stays on for the
			// whole interval after an action.
			if (cultivator.cooldown == 0) {
				setActive(serverLevel, pos, false);
			}
			// The entity is marked changed on every countdown tick because cooldown is saved and
			// shown in the menu.
			cultivator.method_5431();
			return;
		}

		HarvestPlan harvest = cultivator.findHarvest(serverLevel,
			state.method_11654(CultivatorBlock.field_11177));
		if (harvest != null) {
			// Space is checked before energy, so a full output reports STATUS_OUTPUT_FULL even
			// when energy is also short, and no growth is attempted on that tick.
			if (!cultivator.canFitDrops(harvest.drops())) {
				cultivator.setStatus(STATUS_OUTPUT_FULL);
				setActive(serverLevel, pos, false);
				return;
			}
			int cost = cultivator.getHarvestEnergyCost();
			if (cultivator.energyStorage.getAmount() < cost) {
				cultivator.setStatus(STATUS_NO_ENERGY);
				setActive(serverLevel, pos, false);
				return;
			}
			// Energy is taken only after both checks pass, so a blocked harvest costs nothing.
			cultivator.energyStorage.consume(cost, false);
			harvest.apply(serverLevel);
			// Each drop is copied because insertDrop shrinks the stack it is given.
			harvest.drops().forEach(stack -> cultivator.insertDrop(stack.method_7972()));
			cultivator.beginAction(STATUS_HARVESTING);
			setActive(serverLevel, pos, true);
			return;
		}

		// Water and nutrient are consumed before performGrowth runs, while energy is charged only
		// once performGrowth reports success.
		if (cultivator.canBoostGrowth()) {
			class_2338 growthTarget = cultivator.findGrowthTarget(serverLevel,
				state.method_11654(CultivatorBlock.field_11177));
			if (growthTarget != null) {
				int cost = cultivator.getGrowthEnergyCost();
				if (cultivator.energyStorage.getAmount() < cost) {
					cultivator.setStatus(STATUS_NO_ENERGY);
					setActive(serverLevel, pos, false);
					return;
				}
				if (cultivator.consumeGrowthResources()) {
					class_2680 growthState = serverLevel.method_8320(growthTarget);
					if (cultivator.performGrowth(serverLevel, growthTarget, growthState)) {
						cultivator.energyStorage.consume(cost, false);
						cultivator.beginAction(STATUS_GROWING);
						setActive(serverLevel, pos, true);
						return;
					}
				}
			}
		}
		// Reached when nothing was harvested or grown, including when resources or a target are
		// missing or performGrowth returned false.
		cultivator.setStatus(STATUS_IDLE);
		setActive(serverLevel, pos, false);
	}

	@Nullable
	private HarvestPlan findHarvest(class_3218 level, class_2350 facing) {
		for (int checked = 0; checked < AREA_SIZE * AREA_SIZE; checked++) {
			int current = (scanIndex + checked) % (AREA_SIZE * AREA_SIZE);
			class_2338 target = areaPosition(facing, current);
			HarvestPlan plan = createHarvestPlan(level, target);
			if (plan != null) {
				scanIndex = (current + 1) % (AREA_SIZE * AREA_SIZE);
				return plan;
			}
		}
		return null;
	}

	@Nullable
	private HarvestPlan createHarvestPlan(class_3218 level, class_2338 pos) {
		class_2680 state = level.method_8320(pos);
		class_2248 block = state.method_26204();
		// The class_2195 block itself is kept; only the block one step along its field_9873
		// direction is cleared, and only if it is one of the two listed blocks.
		if (block instanceof class_2195) {
			class_2338 fruitPos = pos.method_10093(state.method_11654(class_2195.field_9873));
			class_2680 fruitState = level.method_8320(fruitPos);
			if (!fruitState.method_27852(class_2246.field_10545) && !fruitState.method_27852(class_2246.field_10261)) {
				return null;
			}
			return HarvestPlan.clear(fruitPos, class_2248.method_9562(fruitState, level, fruitPos, null));
		}
		if (block instanceof class_2513) {
			return null;
		}
		// A value of 2 or 3 is harvestable and is reset to 1; the count is 1 plus method_43048(2)
		// on the level's field_9229, plus 1 more when the value is 3.
		if (block instanceof class_3830 && state.method_11654(class_3830.field_17000) >= 2) {
			int count = 1 + level.field_9229.method_43048(2) + (state.method_11654(class_3830.field_17000) == 3 ? 1 : 0);
			return HarvestPlan.replace(pos, state.method_11657(class_3830.field_17000, 1),
				List.of(new class_1799(ItemsHolder.SWEET_BERRIES, count)));
		}
		// The same two blocks checked at 204 are cleared outright when they stand directly in the
		// area.
		if (block == class_2246.field_10545 || block == class_2246.field_10261) {
			return HarvestPlan.clear(pos, class_2248.method_9562(state, level, pos, null));
		}
		// Only the base block of a column starts a plan, so a column is not handled once per
		// block; everything above the base is cleared and the base stays. A column of 3 clears 2
		// blocks, while a single block gives null.
		if (block instanceof class_2523 || block instanceof class_2266) {
			if (level.method_8320(pos.method_10074()).method_27852(block)) {
				return null;
			}
			List<class_2338> clear = new ArrayList<>();
			List<class_1799> drops = new ArrayList<>();
			class_2338 cursor = pos.method_10084();
			while (level.method_8320(cursor).method_27852(block)) {
				class_2680 upper = level.method_8320(cursor);
				clear.add(cursor.method_10062());
				drops.addAll(class_2248.method_9562(upper, level, cursor, null));
				cursor = cursor.method_10084();
			}
			return clear.isEmpty() ? null : new HarvestPlan(clear, null, null, drops);
		}
		class_2758 age = ageProperty(state);
		if (age != null && state.method_11654(age) >= age.method_11898().stream()
			.max(Comparator.naturalOrder()).orElse(0)) {
			List<class_1799> drops = new ArrayList<>(class_2248.method_9562(state, level, pos, null));
			// The crop is reset in place, so one seed is held back from the drops.
			class_1799 seed = block.method_9574(level, pos, state);
			removeOne(drops, seed);
			int minimum = age.method_11898().stream().min(Comparator.naturalOrder()).orElse(0);
			// The crop is set back to the smallest allowed age instead of being removed.
			return HarvestPlan.replace(pos, state.method_11657(age, minimum), drops);
		}
		return null;
	}

	@Nullable
	private class_2338 findGrowthTarget(class_3218 level, class_2350 facing) {
		for (int checked = 0; checked < AREA_SIZE * AREA_SIZE; checked++) {
			int current = (scanIndex + checked) % (AREA_SIZE * AREA_SIZE);
			class_2338 target = areaPosition(facing, current);
			class_2680 state = level.method_8320(target);
			// Column blocks qualify only while canGrowColumn allows another block; if it does not,
			// the position is skipped without reading any age property.
			if (state.method_26204() instanceof class_2523 || state.method_26204() instanceof class_2266) {
				if (canGrowColumn(level, target, state.method_26204())) {
					scanIndex = (current + 1) % (AREA_SIZE * AREA_SIZE);
					return target;
				}
				continue;
			}
			class_2758 age = ageProperty(state);
			if (age == null) {
				continue;
			}
			int maximum = age.method_11898().stream().max(Comparator.naturalOrder()).orElse(0);
			// A class_2256 block must also pass method_9651, while blocks without that interface
			// qualify on age alone.
			if (state.method_11654(age) < maximum
				&& (!(state.method_26204() instanceof class_2256 growable) || growable.method_9651(level, target, state, false))) {
				scanIndex = (current + 1) % (AREA_SIZE * AREA_SIZE);
				return target;
			}
		}
		return null;
	}

	/**
	 * Returns whether the world was changed. Columns get one new block on top, class_2256 blocks
	 * delegate to method_9652, and other aged blocks advance one stage, so age 3 of a maximum of 7
	 * becomes 4.
	 */
	private boolean performGrowth(class_3218 level, class_2338 pos, class_2680 state) {
		class_2248 block = state.method_26204();
		if (block instanceof class_2523 || block instanceof class_2266) {
			class_2338 top = columnTop(level, pos, block);
			class_2338 growthPos = top.method_10084();
			class_2680 growthState = block.method_9564();
			// The cell above the top must be empty, and the default state must pass method_26184
			// there; otherwise nothing is placed.
			if (!level.method_22347(growthPos) || !growthState.method_26184(level, growthPos)) {
				return false;
			}
			level.method_8652(growthPos, growthState, 3);
			return true;
		}
		if (block instanceof class_2256 growable) {
			growable.method_9652(level, level.field_9229, pos, state);
			// Counted as success as soon as method_9652 is called, so energy is charged for it.
			return true;
		}
		class_2758 age = ageProperty(state);
		if (age == null) {
			return false;
		}
		int maximum = age.method_11898().stream().max(Comparator.naturalOrder()).orElse(0);
		int next = Math.min(maximum, state.method_11654(age) + 1);
		// At maximum age, next equals the current value, which reports failure.
		if (next == state.method_11654(age)) {
			return false;
		}
		level.method_8652(pos, state.method_11657(age, next), 3);
		return true;
	}

	/**
	 * Walks down to the column base, then counts blocks upward; growth is allowed only below a
	 * height of 3 with an empty, valid cell on top. A column of 2 with an empty cell above returns
	 * true, and a column of 3 returns false.
	 */
	private static boolean canGrowColumn(class_3218 level, class_2338 pos, class_2248 block) {
		class_2338 base = pos;
		while (level.method_8320(base.method_10074()).method_27852(block)) {
			base = base.method_10074();
		}
		class_2338 cursor = base;
		int height = 0;
		while (level.method_8320(cursor).method_27852(block)) {
			height++;
			cursor = cursor.method_10084();
		}
		return height < 3 && level.method_22347(cursor) && block.method_9564().method_26184(level, cursor);
	}

	/**
	 * Returns the highest connected block of the same kind at or above pos.
	 */
	private static class_2338 columnTop(class_3218 level, class_2338 pos, class_2248 block) {
		class_2338 top = pos;
		while (level.method_8320(top.method_10084()).method_27852(block)) {
			top = top.method_10084();
		}
		return top;
	}

	@Nullable
	private static class_2758 ageProperty(class_2680 state) {
		return state.method_28501().stream()
			.filter(class_2758.class::isInstance)
			.map(class_2758.class::cast)
			.filter(property -> property.method_11899().equals("age"))
			.findFirst()
			.orElse(null);
	}

	/**
	 * Takes one item off the first drop that method_31577 matches with seed and removes that entry
	 * if it becomes empty; an empty seed or no match leaves the list unchanged.
	 */
	private static void removeOne(List<class_1799> drops, class_1799 seed) {
		if (seed.method_7960()) {
			return;
		}
		for (int i = 0; i < drops.size(); i++) {
			class_1799 drop = drops.get(i);
			if (class_1799.method_31577(drop, seed)) {
				drop.method_7934(1);
				if (drop.method_7960()) {
					drops.remove(i);
				}
				return;
			}
		}
	}

	// The area starts one block in front of the machine and is centred on its facing axis.
	private class_2338 areaPosition(class_2350 facing, int index) {
		// Index 7 gives depth 7/5+1 = 2 and lateral 7%5-2 = 0, two blocks ahead on the centre
		// line; index 0 gives depth 1 and lateral -2, so lateral spans -2 to 2.
		int depth = index / AREA_SIZE + 1;
		int lateral = index % AREA_SIZE - 2;
		return this.field_11867.method_10079(facing, depth).method_10079(facing.method_10170(), lateral);
	}

	/**
	 * A precheck only: the tank must hold class_3612.field_15910 with at least 250 mB, and there
	 * must be remaining charge or a nutrient item to open; consumeGrowthResources repeats the
	 * checks while taking the resources.
	 */
	private boolean canBoostGrowth() {
		return waterTank.getFluid() == class_3612.field_15910
			&& waterTank.getAmount() >= WATER_PER_GROWTH
			&& (nutrientCharge > 0 || method_5438(SLOT_NUTRIENT).method_31574(ModItems.ORGANIC_NUTRIENT.get()));
	}

	private boolean consumeGrowthResources() {
		// Water is taken before the nutrient check; in serverTick, canBoostGrowth has already
		// confirmed a nutrient source.
		if (waterTank.extract(class_3612.field_15910, WATER_PER_GROWTH, false) < WATER_PER_GROWTH) {
			return false;
		}
		// A new item is opened only when the charge is used up: it sets the charge to 8 and this
		// call spends one, leaving 7 boosts before the next item.
		if (nutrientCharge <= 0) {
			class_1799 nutrient = method_5438(SLOT_NUTRIENT);
			if (!nutrient.method_31574(ModItems.ORGANIC_NUTRIENT.get())) {
				return false;
			}
			nutrient.method_7934(1);
			method_5447(SLOT_NUTRIENT, nutrient);
			nutrientCharge = NUTRIENT_PULSES;
		}
		nutrientCharge--;
		method_5431();
		return true;
	}

	/**
	 * Restarts the cooldown at the current interval, so a speed upgrade changed partway through an
	 * interval only affects the next action.
	 */
	private void beginAction(int newStatus) {
		cooldown = getInterval();
		setStatus(newStatus);
		method_5431();
	}

	/**
	 * The interval and both costs are recomputed from the upgrade slots on every call, so they
	 * follow upgrade changes immediately.
	 */
	private int getInterval() {
		return EnergyBalance.adjustedTime(BASE_INTERVAL, getSpeedLevel());
	}

	private int getHarvestEnergyCost() {
		return EnergyBalance.adjustedTotalEnergy(BASE_HARVEST_ENERGY, getSpeedLevel(), getEnergyEfficiencyLevel());
	}

	private int getGrowthEnergyCost() {
		return EnergyBalance.adjustedTotalEnergy(BASE_GROWTH_ENERGY, getSpeedLevel(), getEnergyEfficiencyLevel());
	}

	/**
	 * Simulates insertDrop on copies of the nine output slots. Each drop first tops up matching
	 * non-empty slots to their limit, then fills empty slots, and all drops share the simulated
	 * space so two drops cannot claim the same empty slot; returns false at the first drop that
	 * does not fully fit.
	 */
	private boolean canFitDrops(List<class_1799> drops) {
		class_2371<class_1799> simulated = class_2371.method_10213(OUTPUT_COUNT, class_1799.field_8037);
		for (int i = 0; i < OUTPUT_COUNT; i++) {
			simulated.set(i, method_5438(OUTPUT_START + i).method_7972());
		}
		for (class_1799 original : drops) {
			class_1799 remaining = original.method_7972();
			for (class_1799 existing : simulated) {
				if (existing.method_7960() || !class_1799.method_31577(existing, remaining)) {
					continue;
				}
				int moved = Math.min(remaining.method_7947(), existing.method_7914() - existing.method_7947());
				existing.method_7933(moved);
				remaining.method_7934(moved);
			}
			// A large remainder can span several empty slots: 70 of an item with a limit of 64
			// fills one slot with 64 and the next with 6.
			for (int i = 0; i < simulated.size() && !remaining.method_7960(); i++) {
				if (simulated.get(i).method_7960()) {
					int moved = Math.min(remaining.method_7947(), remaining.method_7914());
					class_1799 placed = remaining.method_7972();
					placed.method_7939(moved);
					simulated.set(i, placed);
					remaining.method_7934(moved);
				}
			}
			if (!remaining.method_7960()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Must use the same merge-then-fill order as canFitDrops, so a harvest that passed the check
	 * lands exactly as simulated.
	 */
	private void insertDrop(class_1799 remaining) {
		for (int slot = OUTPUT_START; slot < CONTAINER_SIZE && !remaining.method_7960(); slot++) {
			class_1799 existing = method_5438(slot);
			if (existing.method_7960() || !class_1799.method_31577(existing, remaining)) {
				continue;
			}
			int moved = Math.min(remaining.method_7947(), existing.method_7914() - existing.method_7947());
			existing.method_7933(moved);
			remaining.method_7934(moved);
			method_5447(slot, existing);
		}
		for (int slot = OUTPUT_START; slot < CONTAINER_SIZE && !remaining.method_7960(); slot++) {
			if (method_5438(slot).method_7960()) {
				int moved = Math.min(remaining.method_7947(), remaining.method_7914());
				class_1799 placed = remaining.method_7972();
				placed.method_7939(moved);
				method_5447(slot, placed);
				remaining.method_7934(moved);
			}
		}
	}

	/**
	 * Writes the ACTIVE flag only when the block has that property and its value actually differs,
	 * which avoids redundant block updates.
	 */
	private static void setActive(class_3218 level, class_2338 pos, boolean active) {
		class_2680 state = level.method_8320(pos);
		if (state.method_28498(CultivatorBlock.ACTIVE)
			&& state.method_11654(CultivatorBlock.ACTIVE) != active) {
			level.method_8652(pos, state.method_11657(CultivatorBlock.ACTIVE, active), 3);
		}
	}

	/**
	 * The entity is marked changed only on a real status change.
	 */
	private void setStatus(int newStatus) {
		if (status != newStatus) {
			status = newStatus;
			method_5431();
		}
	}

	/**
	 * Passed as the change callback to the energy storage and the water tank. Besides marking the
	 * entity changed, it calls method_8413 with the unchanged state, and it skips that call while
	 * no level is set.
	 */
	private void machineChanged() {
		method_5431();
		if (field_11863 != null) {
			class_2680 state = field_11863.method_8320(field_11867);
			field_11863.method_8413(field_11867, state, state, 2);
		}
	}

	public MachineEnergyStorage getEnergyStorage() {
		return energyStorage;
	}

	public MachineFluidTank getWaterTank() {
		return waterTank;
	}

	public class_3913 getMenuData() {
		return menuData;
	}

	public int getSpeedLevel() {
		return MachineUpgrades.speedLevel(method_5438(SLOT_SPEED));
	}

	public int getEnergyEfficiencyLevel() {
		return MachineUpgrades.energyEfficiencyLevel(method_5438(SLOT_ENERGY_EFFICIENCY));
	}

	public int getEnergyStoredForGui() {
		// Clamps the long amount into int range for the menu; with a capacity of 40000 the clamp
		// never applies.
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
	}

	public int getMaxEnergyStoredForGui() {
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
	}

	public int getSideMask(class_2350 direction) {
		return sideConfiguration.getMask(direction);
	}

	public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
		// A null direction skips the side configuration.
		return direction == null || sideConfiguration.allowsEnergyInput(direction);
	}

	public boolean canReceiveFluidFrom(@Nullable class_2350 direction) {
		return direction == null || sideConfiguration.allowsFluidInput(direction);
	}

	public boolean acceptsFluid(class_3611 fluid) {
		return fluid == class_3612.field_15910 || fluid == class_3612.field_15909;
	}

	/**
	 * Either accepted fluid is stored as class_3612.field_15910, the fluid canBoostGrowth
	 * requires; any other fluid returns 0.
	 */
	public int insertFluid(class_3611 fluid, int amount, boolean simulate, boolean notify) {
		return acceptsFluid(fluid)
			? waterTank.insert(class_3612.field_15910, amount, simulate, notify) : 0;
	}

	public void fluidChanged() {
		machineChanged();
	}

	/**
	 * Side changes alter the menuData masks and which slots are exposed per side, so the entity is
	 * marked changed and method_8452 is called for this block.
	 */
	public void toggleSideCapability(class_2350 direction, int capabilityIndex) {
		sideConfiguration.toggle(direction, capabilityIndex);
		machineChanged();
		if (field_11863 != null) {
			field_11863.method_8452(field_11867, method_11010().method_26204());
		}
	}

	/**
	 * Spawns one particle over each border cell only: cells whose raw depth or lateral index is 0
	 * or 4 pass, which gives 16 of the 25 cells, each drawn 1.15 above the cell's base position.
	 */
	public void showWorkingArea(class_3218 level) {
		class_2350 facing = method_11010().method_11654(CultivatorBlock.field_11177);
		for (int i = 0; i < AREA_SIZE * AREA_SIZE; i++) {
			int depth = i / AREA_SIZE;
			int lateral = i % AREA_SIZE;
			if (depth != 0 && depth != AREA_SIZE - 1 && lateral != 0 && lateral != AREA_SIZE - 1) {
				continue;
			}
			class_2338 target = areaPosition(facing, i);
			level.method_14199(class_2398.field_11211, target.method_10263() + 0.5,
				target.method_10264() + 1.15, target.method_10260() + 0.5, 1, 0.02, 0.02, 0.02, 0.0);
		}
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		return switch (slot) {
			case SLOT_NUTRIENT -> stack.method_31574(ModItems.ORGANIC_NUTRIENT.get());
			case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
			case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
			default -> false;
		};
	}

	@Override
	public int[] method_5494(class_2350 side) {
		return sideConfiguration.allowsItemInput(side) ? INPUT_SLOTS
			: sideConfiguration.allowsItemOutput(side) ? OUTPUT_SLOTS : NO_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
		// Insertion needs a non-null side with item input enabled and is limited to the nutrient
		// slot with an accepted item.
		return side != null && sideConfiguration.allowsItemInput(side) && slot == SLOT_NUTRIENT
			&& method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Extraction is limited to slots 3 to 11, on sides with item output enabled.
		return sideConfiguration.allowsItemOutput(side) && slot >= OUTPUT_START && slot < CONTAINER_SIZE;
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.bquarry.cultivator");
	}

	@Override
	protected class_1703 method_5465(int id, class_1661 inventory) {
		return new CultivatorMenu(id, inventory, this);
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return stacks;
	}

	@Override
	protected void method_11281(class_2371<class_1799> stacks) {
		this.stacks = stacks;
	}

	@Override
	public int method_5439() {
		return CONTAINER_SIZE;
	}

	@Override
	public void method_11014(class_2487 tag) {
		super.method_11014(tag);
		stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
		if (!method_11283(tag)) {
			class_1262.method_5429(tag, stacks);
		}
		energyStorage.load(tag);
		waterTank.load(tag, "CultivatorWater");
		sideConfiguration.load(tag);
		cooldown = tag.method_10550("Cooldown");
		scanIndex = tag.method_10550("ScanIndex");
		nutrientCharge = tag.method_10550("NutrientCharge");
		status = tag.method_10550("CultivatorStatus");
	}

	@Override
	protected void method_11007(class_2487 tag) {
		// Writes with the same keys and the same "CultivatorWater" tank name that method_11014
		// reads.
		super.method_11007(tag);
		if (!method_11286(tag)) {
			class_1262.method_5426(tag, stacks);
		}
		energyStorage.save(tag);
		waterTank.save(tag, "CultivatorWater");
		sideConfiguration.save(tag);
		tag.method_10569("Cooldown", cooldown);
		tag.method_10569("ScanIndex", scanIndex);
		tag.method_10569("NutrientCharge", nutrientCharge);
		tag.method_10569("CultivatorStatus", status);
	}

	public class_2622 getUpdatePacket() {
		return class_2622.method_38585(this);
	}

	public class_2487 method_16887() {
		return method_38242();
	}

	public class_2596 method_38235() {
		return getUpdatePacket();
	}

	/**
	 * Holds the blocks to set to class_2246.field_10124, an optional single replacement, and the
	 * drops to store; apply changes only the world, and serverTick inserts the drops itself.
	 */
	private record HarvestPlan(List<class_2338> clearPositions, @Nullable class_2338 replacementPos,
		@Nullable class_2680 replacement, List<class_1799> drops) {
		static HarvestPlan replace(class_2338 pos, class_2680 state, List<class_1799> drops) {
			return new HarvestPlan(List.of(), pos, state, drops);
		}

		static HarvestPlan clear(class_2338 pos, List<class_1799> drops) {
			return new HarvestPlan(List.of(pos), null, null, drops);
		}

		void apply(class_3218 level) {
			// Clears run before the replacement; the column plan uses only clears, and the crop
			// plans use only the replacement.
			clearPositions.forEach(pos -> level.method_8652(pos, class_2246.field_10124.method_9564(), 3));
			if (replacementPos != null && replacement != null) {
				level.method_8652(replacementPos, replacement, 3);
			}
		}
	}

	private static final class ItemsHolder {
		private static final class_1792 SWEET_BERRIES = class_1802.field_16998;
	}
}
