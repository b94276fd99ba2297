/*
 * Runs an automatic crafting machine. Nine pattern slots hold single ghost items that define a 3x3
 * crafting recipe, nine input slots supply the real ingredients, one output slot collects results,
 * and two upgrade slots change speed and energy use. On each server tick, serverTick finds the
 * recipe that matches the pattern and plans which input slot feeds each pattern cell. It then
 * checks output room and stored energy, spends energy, advances progress and completes the craft
 * once progress reaches the total. Progress, status and per-side modes reach the menu through an
 * index-based data view, side modes decide which slots automation may use, and the tag methods
 * save the state and sync it to clients.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.AutomaticAssemblerBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.AutomaticAssemblerMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1715;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3913;
import net.minecraft.class_3955;
import net.minecraft.class_3956;

import org.jetbrains.annotations.Nullable;

public class AutomaticAssemblerBlockEntity extends class_2621 implements class_1278 {
	/**
	 * Slot layout: 0-8 are pattern cells, 9-17 are inputs, 18 is the speed upgrade, 19 is the
	 * output and 20 is the efficiency upgrade, so CONTAINER_SIZE of 21 covers every slot.
	 */
	public static final int PATTERN_START = 0;
	public static final int PATTERN_COUNT = 9;
	public static final int INPUT_START = 9;
	public static final int INPUT_COUNT = 9;
	public static final int SLOT_SPEED = 18;
	public static final int SLOT_OUTPUT = 19;
	public static final int SLOT_ENERGY_EFFICIENCY = 20;
	public static final int CONTAINER_SIZE = 21;
	/**
	 * Menu data indices 0-6 hold fixed values and each later index holds one direction's side
	 * mode, so six directions give a MENU_DATA_COUNT of 13.
	 */
	public static final int SIDE_DATA_START = 7;
	public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;

	/**
	 * Status codes are held in status, saved under AssemblerStatus and exposed to the menu at data
	 * index 6.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_NO_ENERGY = 2;
	public static final int STATUS_OUTPUT_FULL = 3;
	public static final int STATUS_MISSING_INGREDIENTS = 4;
	public static final int STATUS_NO_RECIPE = 5;

	/**
	 * These must list the same slots as INPUT_START and INPUT_COUNT, because sided access hands
	 * them out directly.
	 */
	private static final int[] INPUT_SLOTS = {9, 10, 11, 12, 13, 14, 15, 16, 17};
	private static final int[] OUTPUT_SLOT = {SLOT_OUTPUT};
	private static final int[] NO_SLOTS = new int[0];

	/**
	 * The storage accepts up to 2000 per tick and extracts nothing. ENERGY_PER_CRAFT goes to
	 * EnergyBalance together with the adjusted time and upgrade levels to derive the per-tick
	 * cost.
	 */
	private static final long CAPACITY = 60_000L;
	private static final long MAX_INPUT_PER_TICK = 2_000L;
	private static final int BASE_PROCESSING_TIME = 100;
	private static final int ENERGY_PER_CRAFT = 4_000;
	/**
	 * A slotless menu that serves only as the owner the crafting grid needs in createGrid.
	 * Quick-move always returns an empty stack and validity is always false.
	 */
	private static final class_1703 DUMMY_MENU = new class_1703(null, -1) {
		@Override
		public class_1799 method_7601(class_1657 player, int index) {
			return class_1799.field_8037;
		}

		@Override
		public boolean method_7597(class_1657 player) {
			return false;
		}
	};

	/**
	 * Replaced as a whole list on load and through method_11281, so other code must not keep a
	 * reference to the old list.
	 */
	private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
	private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
	private final MachineEnergyStorage energyStorage;
	private int processingProgress;
	private int processingTotal = BASE_PROCESSING_TIME;
	private int status = STATUS_IDLE;
	@Nullable
	private class_2960 activeRecipeId;
	/**
	 * Read-only view for the menu, and writes are ignored. For index 7 + i it returns the mode id
	 * of the direction whose 3D data value is i.
	 */
	private final class_3913 menuData = new class_3913() {
		@Override
		public int method_17390(int index) {
			return switch (index) {
				case 0 -> getEnergyStoredForGui();
				case 1 -> getMaxEnergyStoredForGui();
				case 2 -> processingProgress;
				case 3 -> processingTotal;
				case 4 -> getEnergyPerTickForGui();
				case 5 -> getSpeedLevel();
				case 6 -> status;
				default -> index >= SIDE_DATA_START && index < MENU_DATA_COUNT
						? sideConfiguration.get(class_2350.method_10143(index - SIDE_DATA_START)).id()
						: 0;
			};
		}

		@Override
		public void method_17391(int index, int value) {
		}

		@Override
		public int method_17389() {
			return MENU_DATA_COUNT;
		}
	};

	/**
	 * energyChanged is the storage's change callback, so every energy change marks the entity
	 * dirty and pushes a client update.
	 */
	public AutomaticAssemblerBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.AUTOMATIC_ASSEMBLER.get(), pos, state);
		this.energyStorage = new MachineEnergyStorage(CAPACITY, MAX_INPUT_PER_TICK, 0, this::energyChanged);
	}

	/**
	 * The checks run in a fixed order and each failing check sets a status, turns ACTIVE off and
	 * returns. Energy is spent only after a recipe, a full ingredient plan, a non-empty result and
	 * output room have all been confirmed.
	 */
	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, AutomaticAssemblerBlockEntity assembler) {
		if (!(level instanceof class_3218 serverLevel)) {
			return;
		}

		Optional<class_3955> configured = assembler.findConfiguredRecipe();
		if (configured.isEmpty()) {
			assembler.resetProcessing();
			assembler.setStatus(assembler.isPatternEmpty() ? STATUS_IDLE : STATUS_NO_RECIPE);
			setActive(serverLevel, pos, false);
			return;
		}

		class_3955 recipe = configured.get();
		Optional<CraftPlan> planOptional = assembler.createCraftPlan(recipe);
		if (planOptional.isEmpty()) {
			assembler.resetProcessing();
			assembler.setStatus(STATUS_MISSING_INGREDIENTS);
			setActive(serverLevel, pos, false);
			return;
		}

		CraftPlan plan = planOptional.get();
		// The result is computed from the planned grid of real input items, not the ghost pattern.
		class_1799 result = recipe.method_8116(plan.grid(), serverLevel.method_30349());
		if (result.method_7960()) {
			assembler.resetProcessing();
			assembler.setStatus(STATUS_NO_RECIPE);
			setActive(serverLevel, pos, false);
			return;
		}

		// Switching to a different recipe restarts progress from zero instead of carrying it over.
		if (!recipe.method_8114().equals(assembler.activeRecipeId)) {
			assembler.processingProgress = 0;
			assembler.activeRecipeId = recipe.method_8114();
		}

		// When the speed level changes, progress is rescaled to keep the same fraction done. For
		// example, 50 of 100 becomes 50 * 50 / 100 = 25 of 50. Multiplying first avoids truncating
		// the ratio to zero.
		int newTotal = assembler.getAdjustedProcessingTime();
		if (newTotal != assembler.processingTotal) {
			assembler.processingProgress = assembler.processingTotal <= 0
				? 0
				: assembler.processingProgress * newTotal / assembler.processingTotal;
			assembler.processingTotal = newTotal;
		}

		// A full output pauses the machine without resetting progress, so crafting resumes where
		// it stopped once room appears.
		if (!assembler.canAcceptResult(result)) {
			assembler.setStatus(STATUS_OUTPUT_FULL);
			setActive(serverLevel, pos, false);
			return;
		}

		// Uses the same per-tick value the GUI shows, so the displayed cost and the charged cost
		// always agree.
		int energyPerTick = assembler.getEnergyPerTickForGui();
		if (assembler.energyStorage.getAmount() < energyPerTick) {
			assembler.setStatus(STATUS_NO_ENERGY);
			setActive(serverLevel, pos, false);
			return;
		}

		assembler.energyStorage.consume(energyPerTick, false);
		assembler.processingProgress++;
		assembler.setStatus(STATUS_RUNNING);
		setActive(serverLevel, pos, true);

		// The plan was built this tick, so the inputs it consumes reflect the current inventory.
		if (assembler.processingProgress >= assembler.processingTotal) {
			assembler.finishRecipe(serverLevel, recipe, plan, result);
		}

		assembler.method_5431();
	}

	/**
	 * Looks up the crafting recipe that matches copies of the pattern cells. The filter repeats
	 * the checks in configureRecipe, so manual ghost items and recipe selection accept the same
	 * recipes.
	 */
	private Optional<class_3955> findConfiguredRecipe() {
		if (this.field_11863 == null || this.isPatternEmpty()) {
			return Optional.empty();
		}

		return this.field_11863.method_8433()
			.method_8132(class_3956.field_17545, this.createGrid(PATTERN_START), this.field_11863)
			.filter(recipe -> !recipe.method_8118() && recipe.method_8113(3, 3));
	}

	/**
	 * Each cell holds a copy, so changing the grid never alters the inventory stacks. Cells are
	 * row-major, index row * 3 + column.
	 */
	private class_1715 createGrid(int start) {
		class_2371<class_1799> grid = class_2371.method_10213(PATTERN_COUNT, class_1799.field_8037);
		for (int index = 0; index < PATTERN_COUNT; index++) {
			grid.set(index, this.method_5438(start + index).method_7972());
		}
		return new class_1715(DUMMY_MENU, 3, 3, grid);
	}

	private boolean isPatternEmpty() {
		for (int slot = PATTERN_START; slot < PATTERN_START + PATTERN_COUNT; slot++) {
			if (!this.method_5438(slot).method_7960()) {
				return false;
			}
		}
		return true;
	}

	// Assigns one input item to each non-empty pattern slot so that the grid still matches the recipe.
	private Optional<CraftPlan> createCraftPlan(class_3955 recipe) {
		// available holds the remaining count per input slot, and sources maps each pattern cell
		// to the input index it draws from, with -1 for an empty cell.
		int[] available = new int[INPUT_COUNT];
		int[] sources = new int[PATTERN_COUNT];
		Arrays.fill(sources, -1);

		for (int index = 0; index < INPUT_COUNT; index++) {
			available[index] = this.method_5438(INPUT_START + index).method_7947();
		}

		class_1715 virtualGrid = this.createGrid(PATTERN_START);
		// Greedy first fit: each non-empty cell takes the first input with stock left whose single
		// item keeps the recipe matching. For example, three plank cells with 2 planks in input 0
		// and 5 in input 1 draw from inputs 0, 0 and 1.
		for (int patternSlot = 0; patternSlot < PATTERN_COUNT; patternSlot++) {
			if (this.method_5438(PATTERN_START + patternSlot).method_7960()) {
				continue;
			}

			boolean reserved = false;
			for (int inputIndex = 0; inputIndex < INPUT_COUNT; inputIndex++) {
				if (available[inputIndex] <= 0) {
					continue;
				}

				class_1799 candidate = this.method_5438(INPUT_START + inputIndex).method_46651(1);
				// The ghost item is restored when the candidate fails, so later candidates and
				// cells are tested against an unchanged grid.
				class_1799 original = virtualGrid.method_5438(patternSlot);
				virtualGrid.method_5447(patternSlot, candidate);
				if (recipe.method_8115(virtualGrid, this.field_11863)) {
					sources[patternSlot] = inputIndex;
					available[inputIndex]--;
					reserved = true;
					break;
				}
				virtualGrid.method_5447(patternSlot, original);
			}

			if (!reserved) {
				return Optional.empty();
			}
		}

		// A final match check over the fully substituted grid decides whether the plan is usable.
		return recipe.method_8115(virtualGrid, this.field_11863)
			? Optional.of(new CraftPlan(virtualGrid, sources))
			: Optional.empty();
	}

	/**
	 * Out-of-range cells are ignored. The stored ghost holds one item, or stays empty when an
	 * empty stack is given, and any running progress is reset.
	 */
	public void setGhostItem(int patternSlot, class_1799 stack) {
		if (patternSlot < 0 || patternSlot >= PATTERN_COUNT) {
			return;
		}
		class_1799 ghost = stack.method_7972();
		ghost.method_7939(ghost.method_7960() ? 0 : 1);
		this.stacks.set(PATTERN_START + patternSlot, ghost);
		this.resetProcessing();
		this.syncChanged();
	}

	/**
	 * Returns false without changing anything when there is no level, the id is unknown, or the
	 * recipe is not a crafting recipe that passes the filters. Otherwise it clears and refills the
	 * pattern, and returns true only if the new pattern matches that same recipe id.
	 */
	public boolean configureRecipe(class_2960 recipeId) {
		if (this.field_11863 == null) {
			return false;
		}

		Optional<? extends class_1860<?>> found = this.field_11863.method_8433().method_8130(recipeId);
		if (found.isEmpty() || !(found.get() instanceof class_3955 recipe) || recipe.method_8118() || !recipe.method_8113(3, 3)) {
			return false;
		}

		for (int slot = PATTERN_START; slot < PATTERN_START + PATTERN_COUNT; slot++) {
			this.stacks.set(slot, class_1799.field_8037);
		}

		if (recipe instanceof class_1869 shaped) {
			class_2371<class_1856> ingredients = shaped.method_8117();
			// Shaped ingredients are row-major across the recipe's own width and are placed into
			// the 3-wide grid. For a 2x2 recipe, ingredient 2 (row 1, column 0) lands in cell 3.
			for (int row = 0; row < shaped.method_8158(); row++) {
				for (int column = 0; column < shaped.method_8150(); column++) {
					this.setRepresentative(row * 3 + column, ingredients.get(row * shaped.method_8150() + column));
				}
			}
		} else {
			// Shapeless ingredients fill cells in list order, and any past the ninth are skipped.
			class_2371<class_1856> ingredients = recipe.method_8117();
			for (int index = 0; index < Math.min(PATTERN_COUNT, ingredients.size()); index++) {
				this.setRepresentative(index, ingredients.get(index));
			}
		}

		this.resetProcessing();
		this.syncChanged();
		return this.findConfiguredRecipe().map(value -> value.method_8114().equals(recipeId)).orElse(false);
	}

	/**
	 * Uses the first listed matching stack at count 1. An ingredient with no matching stacks
	 * leaves the cell empty.
	 */
	private void setRepresentative(int patternSlot, class_1856 ingredient) {
		class_1799[] choices = ingredient.method_8105();
		this.stacks.set(PATTERN_START + patternSlot, choices.length == 0 ? class_1799.field_8037 : choices[0].method_46651(1));
	}

	private void finishRecipe(class_3218 level, class_3955 recipe, CraftPlan plan, class_1799 result) {
		// Remainders are taken from the planned grid before inputs shrink, one per grid cell.
		class_2371<class_1799> remainders = recipe.method_8111(plan.grid());
		int[] consumed = new int[INPUT_COUNT];
		// Consumption is tallied per input slot first, so a slot feeding several cells shrinks
		// once by the total.
		for (int patternSlot = 0; patternSlot < PATTERN_COUNT; patternSlot++) {
			int source = plan.sources()[patternSlot];
			if (source >= 0) {
				consumed[source]++;
			}
		}

		for (int inputIndex = 0; inputIndex < INPUT_COUNT; inputIndex++) {
			if (consumed[inputIndex] <= 0) {
				continue;
			}
			class_1799 input = this.method_5438(INPUT_START + inputIndex);
			input.method_7934(consumed[inputIndex]);
			this.method_5447(INPUT_START + inputIndex, input);
		}

		for (int patternSlot = 0; patternSlot < PATTERN_COUNT; patternSlot++) {
			class_1799 remainder = remainders.get(patternSlot);
			if (remainder.method_7960()) {
				continue;
			}
			// Each remainder prefers the input slot that fed its cell, which may have just been
			// emptied.
			this.storeOrDropRemainder(level, plan.sources()[patternSlot], remainder.method_7972());
		}

		// canAcceptResult already confirmed that the result fits, so merging here cannot exceed
		// the stack limit.
		class_1799 output = this.method_5438(SLOT_OUTPUT);
		if (output.method_7960()) {
			this.method_5447(SLOT_OUTPUT, result.method_7972());
		} else {
			output.method_7933(result.method_7947());
			this.method_5447(SLOT_OUTPUT, output);
		}

		this.processingProgress = 0;
		this.activeRecipeId = null;
		this.method_5431();
	}

	/**
	 * Places a remainder in a fixed order: the feeding input slot if it is empty, then merged into
	 * matching input stacks, then the first empty input slot. Anything left is dropped as an item
	 * one block above the machine's centre.
	 */
	private void storeOrDropRemainder(class_3218 level, int preferredInput, class_1799 remainder) {
		if (preferredInput >= 0 && this.method_5438(INPUT_START + preferredInput).method_7960()) {
			this.method_5447(INPUT_START + preferredInput, remainder);
			return;
		}

		for (int inputIndex = 0; inputIndex < INPUT_COUNT; inputIndex++) {
			class_1799 stored = this.method_5438(INPUT_START + inputIndex);
			if (stored.method_7960() || !class_1799.method_31577(stored, remainder)) {
				continue;
			}
			// Moves only what fits. For example, a stored stack of 14 with a max of 16 takes 2 of
			// a 3-item remainder, and the last item moves on to the next slot.
			int transferable = Math.min(remainder.method_7947(), stored.method_7914() - stored.method_7947());
			if (transferable <= 0) {
				continue;
			}
			stored.method_7933(transferable);
			remainder.method_7934(transferable);
			this.method_5447(INPUT_START + inputIndex, stored);
			if (remainder.method_7960()) {
				return;
			}
		}

		for (int inputIndex = 0; inputIndex < INPUT_COUNT; inputIndex++) {
			if (this.method_5438(INPUT_START + inputIndex).method_7960()) {
				this.method_5447(INPUT_START + inputIndex, remainder);
				return;
			}
		}

		class_1264.method_5449(level, this.field_11867.method_10263() + 0.5D, this.field_11867.method_10264() + 1.0D, this.field_11867.method_10260() + 0.5D, remainder);
	}

	/**
	 * An empty output only requires the result to fit its own max stack size. Otherwise the item
	 * and components must match and the sum must stay within both the stack max and the container
	 * max, so 60 + 4 fits under 64 but 62 + 4 does not.
	 */
	private boolean canAcceptResult(class_1799 result) {
		class_1799 output = this.method_5438(SLOT_OUTPUT);
		if (output.method_7960()) {
			return result.method_7947() <= result.method_7914();
		}
		return class_1799.method_31577(output, result)
			&& output.method_7947() + result.method_7947() <= Math.min(output.method_7914(), this.method_5444());
	}

	private int getAdjustedProcessingTime() {
		return EnergyBalance.adjustedTime(BASE_PROCESSING_TIME, this.getSpeedLevel());
	}

	/**
	 * Marks the entity dirty only when some value actually changes, which avoids a save on every
	 * idle tick.
	 */
	private void resetProcessing() {
		if (this.processingProgress != 0 || this.activeRecipeId != null || this.processingTotal != this.getAdjustedProcessingTime()) {
			this.processingProgress = 0;
			this.processingTotal = this.getAdjustedProcessingTime();
			this.activeRecipeId = null;
			this.method_5431();
		}
	}

	/**
	 * Flag 3 updates neighbours and clients. The state is written only when the block has ACTIVE
	 * and its value differs, so repeated calls with the same value do nothing.
	 */
	private static void setActive(class_3218 level, class_2338 pos, boolean active) {
		class_2680 state = level.method_8320(pos);
		if (state.method_28498(AutomaticAssemblerBlock.ACTIVE) && state.method_11654(AutomaticAssemblerBlock.ACTIVE) != active) {
			level.method_8652(pos, state.method_11657(AutomaticAssemblerBlock.ACTIVE, active), 3);
		}
	}

	/**
	 * Marks the entity dirty only on a real change.
	 */
	private void setStatus(int status) {
		if (this.status != status) {
			this.status = status;
			this.method_5431();
		}
	}

	private void energyChanged() {
		this.syncChanged();
	}

	/**
	 * Sends a block update with the same old and new state, flag 2, so clients fetch the block
	 * entity's fresh data through the update packet.
	 */
	private void syncChanged() {
		this.method_5431();
		if (this.field_11863 != null) {
			class_2680 state = this.field_11863.method_8320(this.field_11867);
			this.field_11863.method_8413(this.field_11867, state, state, 2);
		}
	}

	public MachineEnergyStorage getEnergyStorage() {
		return this.energyStorage;
	}

	public MachineSideMode getSideMode(class_2350 direction) {
		return this.sideConfiguration.get(direction);
	}

	/**
	 * Neighbours are updated after the change so adjacent blocks see the new mode.
	 */
	public void cycleSideMode(class_2350 direction) {
		this.sideConfiguration.cycle(direction);
		this.syncChanged();
		if (this.field_11863 != null) this.field_11863.method_8452(this.field_11867, this.method_11010().method_26204());
	}

	/**
	 * A null direction means unsided access and is always allowed.
	 */
	public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
		return direction == null || this.sideConfiguration.get(direction).allowsEnergyInput();
	}

	public class_3913 getMenuData() {
		return this.menuData;
	}

	public int getSpeedLevel() {
		return MachineUpgrades.speedLevel(this.method_5438(SLOT_SPEED));
	}

	public int getEnergyEfficiencyLevel() {
		return MachineUpgrades.energyEfficiencyLevel(this.method_5438(SLOT_ENERGY_EFFICIENCY));
	}

	/**
	 * Clamps the long energy value into int range because menu data slots carry ints.
	 */
	public int getEnergyStoredForGui() {
		return (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getAmount());
	}

	public int getMaxEnergyStoredForGui() {
		return (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getCapacity());
	}

	public int getEnergyPerTickForGui() {
		return EnergyBalance.processingEnergyPerTick(
			ENERGY_PER_CRAFT,
			this.getAdjustedProcessingTime(),
			this.getSpeedLevel(),
			this.getEnergyEfficiencyLevel()
		);
	}

	/**
	 * An input slot accepts a stack only when a recipe is configured and one item of it, placed
	 * into some non-empty pattern cell, still matches. Pattern and output slots accept nothing.
	 */
	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		if (slot >= INPUT_START && slot < INPUT_START + INPUT_COUNT) {
			Optional<class_3955> configured = this.findConfiguredRecipe();
			if (configured.isEmpty()) {
				return false;
			}

			class_1715 testGrid = this.createGrid(PATTERN_START);
			for (int patternSlot = 0; patternSlot < PATTERN_COUNT; patternSlot++) {
				if (testGrid.method_5438(patternSlot).method_7960()) {
					continue;
				}

				class_1799 original = testGrid.method_5438(patternSlot);
				testGrid.method_5447(patternSlot, stack.method_46651(1));
				boolean matches = configured.get().method_8115(testGrid, this.field_11863);
				testGrid.method_5447(patternSlot, original);
				if (matches) {
					return true;
				}
			}
			return false;
		}

		return switch (slot) {
			case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
			case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
			default -> false;
		};
	}

	/**
	 * Input mode takes precedence, so a side that allows both item input and item output exposes
	 * only the input slots.
	 */
	@Override
	public int[] method_5494(class_2350 side) {
		MachineSideMode mode = this.sideConfiguration.get(side);
		if (mode.allowsItemInput()) {
			return INPUT_SLOTS;
		}
		if (mode.allowsItemOutput()) {
			return OUTPUT_SLOT;
		}
		return NO_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
		// Insertion without a side is refused, and an inserted item must also pass the same recipe
		// check as method_5437.
		return side != null
			&& this.sideConfiguration.get(side).allowsItemInput()
			&& slot >= INPUT_START
			&& slot < INPUT_START + INPUT_COUNT
			&& this.method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Only the output slot can be extracted, and only from sides whose mode allows output.
		return this.sideConfiguration.get(side).allowsItemOutput() && slot == SLOT_OUTPUT;
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.bquarry.automatic_assembler");
	}

	@Override
	protected class_1703 method_5465(int id, class_1661 inventory) {
		return new AutomaticAssemblerMenu(id, inventory, this);
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return this.stacks;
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
		this.stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
		if (!this.method_11283(tag)) {
			class_1262.method_5429(tag, this.stacks);
		}
		this.energyStorage.load(tag);
		this.sideConfiguration.load(tag);
		this.processingProgress = tag.method_10550("ProcessingProgress");
		this.processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
		this.status = tag.method_10550("AssemblerStatus");
		this.activeRecipeId = tag.method_10545("ActiveRecipe") ? class_2960.method_12829(tag.method_10558("ActiveRecipe")) : null;
	}

	@Override
	protected void method_11007(class_2487 tag) {
		// Writes the same keys that method_11014 reads. ActiveRecipe is omitted when null, which
		// loads back as null.
		super.method_11007(tag);
		if (!this.method_11286(tag)) {
			class_1262.method_5426(tag, this.stacks);
		}
		this.energyStorage.save(tag);
		this.sideConfiguration.save(tag);
		tag.method_10569("ProcessingProgress", this.processingProgress);
		tag.method_10569("ProcessingTotal", this.processingTotal);
		tag.method_10569("AssemblerStatus", this.status);
		if (this.activeRecipeId != null) {
			tag.method_10582("ActiveRecipe", this.activeRecipeId.toString());
		}
	}

	public class_2622 getUpdatePacket() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887() {
		return this.method_38242();
	}

	@Override
	public class_2596<net.minecraft.class_2602> method_38235() {
		return this.getUpdatePacket();
	}

	/**
	 * grid is the pattern with real one-item inputs substituted. sources gives, per pattern cell,
	 * the input index it consumes from, or -1 for an empty cell.
	 */
	private record CraftPlan(class_1715 grid, int[] sources) {
	}
}
