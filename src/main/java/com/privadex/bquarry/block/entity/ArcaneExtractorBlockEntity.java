/*
 * Runs a machine that moves one chosen enchantment from an item onto a plain book, spending stored
 * energy on each server tick. serverTick checks, in order, that the item slot carries
 * enchantments, that the stored selection still matches one of them, that the book slot holds
 * class_1802.field_8529 and that the output can take the result; only then does it charge energy
 * and advance progress, and finishExtraction strips the enchantment, uses up one book and fills
 * the output. The selection is set by selectEnchantment as an index into the sorted list from
 * getExtractableEnchantments, and menuData reports that same index back. sideConfiguration decides
 * which slots each face exposes and whether energy may enter from it, and progress, selection and
 * the active input persist through method_11007 and method_11014.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.ArcaneExtractorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.ArcaneExtractorMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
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
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class ArcaneExtractorBlockEntity extends class_2621 implements class_1278 {
	public static final int SLOT_ITEM = 0;
	public static final int SLOT_BOOK = 1;
	public static final int SLOT_OUTPUT = 2;
	public static final int SLOT_SPEED = 3;
	public static final int SLOT_ENERGY_EFFICIENCY = 4;
	public static final int CONTAINER_SIZE = 5;

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_NO_ENERGY = 2;
	public static final int STATUS_OUTPUT_FULL = 3;
	public static final int STATUS_NO_BOOK = 4;
	public static final int STATUS_NO_ENCHANTMENT = 5;
	/**
	 * Menu values 0 to 7 are fixed machine readings. Side modes start at this index, one value for
	 * each constant of class_2350.
	 */
	public static final int SIDE_DATA_START = 8;
	public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;

	private static final int[] INPUT_SLOTS = {SLOT_ITEM, SLOT_BOOK};
	private static final int[] OUTPUT_SLOTS = {SLOT_OUTPUT};
	private static final int[] NO_SLOTS = new int[0];
	/**
	 * Caps the enchantment level used in time and energy costs, so higher levels cost no more than
	 * level 10.
	 */
	private static final int MAX_COST_LEVEL = 10;

	private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
	private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
	private final MachineEnergyStorage energyStorage;
	private int processingProgress;
	/**
	 * Placeholder total used while nothing is running; serverTick replaces it with the cost of the
	 * selected enchantment.
	 */
	private int processingTotal = 300;
	private int status = STATUS_IDLE;
	/**
	 * Enchantment the player chose. It is cleared whenever the item slot changes or an extraction
	 * finishes, so each extraction needs a fresh selection.
	 */
	@Nullable private class_2960 selectedEnchantmentId;
	/**
	 * Enchantment that the current processingProgress counts toward. It is compared with the
	 * selection on every tick so that progress is dropped if the target changes.
	 */
	@Nullable private class_2960 activeEnchantmentId;
	/**
	 * One-count copy of the input taken when progress began. A different stack in the item slot
	 * restarts progress even if the selected id is unchanged.
	 */
	private class_1799 activeInput = class_1799.field_8037;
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
				case 7 -> getSelectedEnchantmentIndex();
				// Index 8 maps to class_2350.method_10143(0), index 9 to method_10143(1) and so
				// on. Indexes past the side range read as 0.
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

	public ArcaneExtractorBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.ARCANE_EXTRACTOR.get(), pos, state);
		// Passes energyChanged as the change callback, so every change to the stored energy marks
		// the entity dirty and pushes a block update.
		this.energyStorage = new MachineEnergyStorage(200000L, 20000L, 0L, this::energyChanged);
	}

	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ArcaneExtractorBlockEntity extractor) {
		if (!(level instanceof class_3218 serverLevel)) {
			return;
		}

		// The list is rebuilt on every tick from the live item slot, so an item swapped by hand or
		// by automation is noticed on the next tick.
		List<EnchantmentEntry> enchantments = getExtractableEnchantments(extractor.method_5438(SLOT_ITEM));
		if (enchantments.isEmpty()) {
			extractor.selectedEnchantmentId = null;
			extractor.resetProcessing();
			extractor.setStatus(STATUS_NO_ENCHANTMENT);
			setActive(serverLevel, pos, false);
			return;
		}

		EnchantmentEntry selected = extractor.resolveSelection(enchantments);
		if (selected == null) {
			extractor.resetProcessing();
			extractor.setStatus(STATUS_NO_ENCHANTMENT);
			setActive(serverLevel, pos, false);
			return;
		}

		if (!extractor.method_5438(SLOT_BOOK).method_31574(class_1802.field_8529)) {
			extractor.resetProcessing();
			extractor.setStatus(STATUS_NO_BOOK);
			setActive(serverLevel, pos, false);
			return;
		}

		// The result is built before the output check so that canAcceptResult can compare it with
		// whatever already sits in the output slot.
		class_1799 result = createEnchantedBook(selected);
		// A full output leaves progress untouched, so extraction resumes where it stopped once the
		// output has been emptied.
		if (!extractor.canAcceptResult(result)) {
			extractor.setStatus(STATUS_OUTPUT_FULL);
			setActive(serverLevel, pos, false);
			return;
		}

		class_1799 currentInput = extractor.method_5438(SLOT_ITEM);
		// Progress restarts when either the target enchantment or the input stack differs from the
		// ones recorded when this run began.
		if (!selected.id().equals(extractor.activeEnchantmentId) || !class_1799.method_31577(extractor.activeInput, currentInput)) {
			extractor.processingProgress = 0;
			extractor.activeEnchantmentId = selected.id();
			extractor.activeInput = currentInput.method_46651(1);
		}

		int adjustedTotal = EnergyBalance.adjustedTime(getBaseProcessingTime(selected), extractor.getSpeedLevel());
		if (adjustedTotal != extractor.processingTotal) {
			// Rescales progress when a speed upgrade changes the total. For example, 100 of 300
			// becomes 100 * 150 / 300 = 50 of a new total of 150, so the fraction already done is
			// kept.
			extractor.processingProgress = extractor.processingTotal <= 0
				? 0
				: (extractor.processingProgress * adjustedTotal) / extractor.processingTotal;
			extractor.processingTotal = adjustedTotal;
		}

		int energyPerTick = extractor.getEnergyPerTick(selected, extractor.processingTotal);
		// Energy is checked before it is consumed. A shortfall pauses the machine without losing
		// progress and without taking a partial charge.
		if (extractor.energyStorage.getAmount() < energyPerTick) {
			extractor.setStatus(STATUS_NO_ENERGY);
			setActive(serverLevel, pos, false);
			return;
		}

		extractor.energyStorage.consume(energyPerTick, false);
		extractor.processingProgress++;
		extractor.setStatus(STATUS_RUNNING);
		setActive(serverLevel, pos, true);

		if (extractor.processingProgress >= extractor.processingTotal) {
			extractor.finishExtraction(selected, result);
		}

		// Marks the entity dirty on every running tick because progress and energy changed.
		extractor.method_5431();
	}

	// Returns null until an enchantment present on the input has been selected.
	@Nullable
	private EnchantmentEntry resolveSelection(List<EnchantmentEntry> enchantments) {
		if (selectedEnchantmentId != null) {
			for (EnchantmentEntry entry : enchantments) {
				if (entry.id().equals(selectedEnchantmentId)) {
					return entry;
				}
			}
			// The stored selection no longer exists on the current item, so it is cleared and
			// clients are synced; the caller then reports STATUS_NO_ENCHANTMENT.
			selectedEnchantmentId = null;
			resetProcessing();
			setChangedAndSync();
		}

		return null;
	}

	/**
	 * The index refers to the sorted list from getExtractableEnchantments for the current item. An
	 * out-of-range index returns false and changes nothing. Choosing the enchantment that is
	 * already selected keeps progress.
	 */
	public boolean selectEnchantment(int index) {
		List<EnchantmentEntry> entries = getExtractableEnchantments(method_5438(SLOT_ITEM));
		if (index < 0 || index >= entries.size()) {
			return false;
		}

		class_2960 newSelection = entries.get(index).id();
		if (!newSelection.equals(selectedEnchantmentId)) {
			selectedEnchantmentId = newSelection;
			resetProcessing();
			setChangedAndSync();
		}
		return true;
	}

	/**
	 * Returns -1 when nothing is selected or the selected id is missing from the current item's
	 * list.
	 */
	public int getSelectedEnchantmentIndex() {
		if (selectedEnchantmentId == null) {
			return -1;
		}

		List<EnchantmentEntry> entries = getExtractableEnchantments(method_5438(SLOT_ITEM));
		for (int index = 0; index < entries.size(); index++) {
			if (entries.get(index).id().equals(selectedEnchantmentId)) {
				return index;
			}
		}
		return -1;
	}

	public static boolean hasExtractableEnchantments(class_1799 stack) {
		return !getExtractableEnchantments(stack).isEmpty();
	}

	public static List<EnchantmentEntry> getExtractableEnchantments(class_1799 stack) {
		if (stack.method_7960()) {
			return List.of();
		}

		List<EnchantmentEntry> entries = new ArrayList<>();
		for (Map.Entry<class_1887, Integer> enchantment : class_1890.method_8222(stack).entrySet()) {
			class_2960 id = class_7923.field_41176.method_10221(enchantment.getKey());
			// Skips entries whose enchantment has no registry id or whose level is not positive.
			if (id != null && enchantment.getValue() != null && enchantment.getValue() > 0) {
				entries.add(new EnchantmentEntry(id, enchantment.getKey(), enchantment.getValue()));
			}
		}
		// Sorting by id string gives a stable order, so the indexes used by selectEnchantment and
		// getSelectedEnchantmentIndex match between calls. The list is returned as an immutable
		// copy.
		entries.sort(Comparator.comparing(entry -> entry.id().toString()));
		return List.copyOf(entries);
	}

	private void finishExtraction(EnchantmentEntry selected, class_1799 result) {
		class_1799 input = method_5438(SLOT_ITEM);
		Map<class_1887, Integer> remaining = new LinkedHashMap<>(class_1890.method_8222(input));
		// The enchantment map is re-read from the live item rather than trusted from the tick's
		// entry. If the enchantment is gone, progress resets and no book is used.
		Integer removedLevel = remaining.remove(selected.enchantment());
		if (removedLevel == null || removedLevel <= 0) {
			resetProcessing();
			return;
		}

		class_1799 updatedInput = input.method_7972();
		// class_1802.field_8598 inputs keep their levels under "StoredEnchantments". Removing the
		// last one turns the stack into an ordinary book; otherwise that key is cleared before the
		// remaining map is written back.
		if (updatedInput.method_31574(class_1802.field_8598) && remaining.isEmpty()) {
			updatedInput = toOrdinaryBook(updatedInput);
		} else if (updatedInput.method_31574(class_1802.field_8598)) {
			updatedInput.method_7983("StoredEnchantments");
			class_1890.method_8214(remaining, updatedInput);
		} else {
			class_1890.method_8214(remaining, updatedInput);
		}
		// Writing the item slot through the overridden method_5447 also clears the selection and
		// resets processing, because the stack's enchantments differ from what was there before.
		method_5447(SLOT_ITEM, updatedInput);

		class_1799 books = method_5438(SLOT_BOOK);
		// Only one book is taken per extraction, whatever the stack size.
		books.method_7934(1);
		method_5447(SLOT_BOOK, books);
		method_5447(SLOT_OUTPUT, result.method_7972());
		selectedEnchantmentId = null;
		processingProgress = 0;
		activeEnchantmentId = null;
		activeInput = class_1799.field_8037;
		setChangedAndSync();
	}

	private static class_1799 toOrdinaryBook(class_1799 enchantedBook) {
		// Keeps the stack count and copies every other tag entry. The tag is attached only when
		// something other than "StoredEnchantments" remains.
		class_1799 book = new class_1799(class_1802.field_8529, enchantedBook.method_7947());
		if (enchantedBook.method_7985()) {
			class_2487 copied = enchantedBook.method_7969().method_10553();
			copied.method_10551("StoredEnchantments");
			if (!copied.method_33133()) {
				book.method_7980(copied);
			}
		}
		return book;
	}

	private static class_1799 createEnchantedBook(EnchantmentEntry selected) {
		class_1799 book = new class_1799(class_1802.field_8598);
		class_1772.method_7807(book, new class_1889(selected.enchantment(), selected.level()));
		return book;
	}

	private boolean canAcceptResult(class_1799 result) {
		class_1799 output = method_5438(SLOT_OUTPUT);
		if (output.method_7960()) {
			return true;
		}
		// A non-empty output only counts as accepting when it matches the result by method_31577
		// and the combined count stays within method_7914.
		return class_1799.method_31577(output, result) && output.method_7947() + result.method_7947() <= output.method_7914();
	}

	private static int getBaseProcessingTime(EnchantmentEntry entry) {
		int level = Math.max(1, Math.min(MAX_COST_LEVEL, entry.level()));
		// Worked example: level 3 gives 240 + 3 * 30 = 330 ticks, and 410 when method_8195 is
		// true. Level 15 is clamped to 10 and gives 540.
		return 240 + level * 30 + (entry.enchantment().method_8195() ? 80 : 0);
	}

	private static int getBaseEnergy(EnchantmentEntry entry) {
		int rarityMultiplier = switch (entry.enchantment().method_8186()) {
			case field_9087 -> 1;
			case field_9090 -> 2;
			case field_9088 -> 3;
			case field_9091 -> 5;
			default -> throw new IncompatibleClassChangeError();
		};
		int level = Math.max(1, Math.min(MAX_COST_LEVEL, entry.level()));
		// Worked example: multiplier 2 at level 3 gives 10000 * 2 * 3 = 60000, doubled to 120000
		// when method_8195 is true. The long arithmetic and the final clamp keep the int result in
		// range.
		long cost = (long) 10000 * rarityMultiplier * level;
		if (entry.enchantment().method_8195()) {
			cost *= 2L;
		}
		return (int) Math.min(Integer.MAX_VALUE, cost);
	}

	private int getEnergyPerTick(EnchantmentEntry entry, int adjustedTime) {
		return EnergyBalance.processingEnergyPerTick(
			getBaseEnergy(entry),
			adjustedTime,
			getSpeedLevel(),
			getEnergyEfficiencyLevel()
		);
	}

	private void resetProcessing() {
		// Marks the entity dirty only when something actually changes, because serverTick calls
		// this on every idle tick. The status field is left for the caller to set.
		if (processingProgress != 0 || activeEnchantmentId != null || !activeInput.method_7960()) {
			processingProgress = 0;
			processingTotal = 300;
			activeEnchantmentId = null;
			activeInput = class_1799.field_8037;
			method_5431();
		}
	}

	private static void setActive(class_3218 level, class_2338 pos, boolean active) {
		class_2680 state = level.method_8320(pos);
		// Skips states that lack the ACTIVE property and skips writes that would not change it,
		// which avoids a block update on every tick.
		if (state.method_28498(ArcaneExtractorBlock.ACTIVE)
			&& state.method_11654(ArcaneExtractorBlock.ACTIVE) != active) {
			level.method_8652(pos, state.method_11657(ArcaneExtractorBlock.ACTIVE, active), 3);
		}
	}

	private void setStatus(int status) {
		if (this.status != status) {
			this.status = status;
			method_5431();
		}
	}

	private void energyChanged() {
		setChangedAndSync();
	}

	private void setChangedAndSync() {
		method_5431();
		if (field_11863 != null) {
			class_2680 state = field_11863.method_8320(field_11867);
			// Sends a block update with the same old and new state, so clients receive the new
			// data without the block changing.
			field_11863.method_8413(field_11867, state, state, 2);
		}
	}

	public MachineEnergyStorage getEnergyStorage() {
		return energyStorage;
	}

	public MachineSideMode getSideMode(class_2350 direction) {
		return sideConfiguration.get(direction);
	}

	public void cycleSideMode(class_2350 direction) {
		sideConfiguration.cycle(direction);
		setChangedAndSync();
		// Neighbours are notified because a face may have gained or lost item or energy access.
		if (field_11863 != null) field_11863.method_8452(field_11867, method_11010().method_26204());
	}

	public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
		// A null direction is always allowed energy input; only real faces are checked against
		// their mode.
		return direction == null || sideConfiguration.get(direction).allowsEnergyInput();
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
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
	}

	public int getMaxEnergyStoredForGui() {
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
	}

	public int getEnergyPerTickForGui() {
		if (selectedEnchantmentId == null) {
			return 0;
		}

		for (EnchantmentEntry entry : getExtractableEnchantments(method_5438(SLOT_ITEM))) {
			if (entry.id().equals(selectedEnchantmentId)) {
				// Uses a total of at least 1 so the figure shown while idle does not rest on a
				// zero duration.
				return getEnergyPerTick(entry, Math.max(1, processingTotal));
			}
		}
		return 0;
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		return switch (slot) {
			case SLOT_ITEM -> hasExtractableEnchantments(stack);
			case SLOT_BOOK -> stack.method_31574(class_1802.field_8529);
			case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
			case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
			default -> false;
		};
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		// The previous stack is copied only for the item slot, because only that slot's changes
		// affect the selection and progress.
		class_1799 previous = slot == SLOT_ITEM ? method_5438(slot).method_7972() : class_1799.field_8037;
		super.method_5447(slot, stack);
		if (slot == SLOT_ITEM && !class_1799.method_31577(previous, stack)) {
			selectedEnchantmentId = null;
			resetProcessing();
		}
	}

	@Override
	public int[] method_5494(class_2350 side) {
		MachineSideMode mode = sideConfiguration.get(side);
		// Input is checked first, so a mode that allows both input and output exposes only the two
		// input slots.
		if (mode.allowsItemInput()) {
			return INPUT_SLOTS;
		}
		if (mode.allowsItemOutput()) {
			return OUTPUT_SLOTS;
		}
		return NO_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
		// Insertion needs a real face whose mode accepts items and is limited to the two input
		// slots, with method_5437 checking the stack.
		return side != null
			&& sideConfiguration.get(side).allowsItemInput()
			&& (slot == SLOT_ITEM || slot == SLOT_BOOK)
			&& method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Extraction is limited to the output slot on faces whose mode allows item output.
		return sideConfiguration.get(side).allowsItemOutput() && slot == SLOT_OUTPUT;
	}

	protected class_2561 method_17823() {
		return class_2561.method_43471("container.bquarry.arcane_extractor");
	}

	protected class_1703 method_5465(int id, class_1661 inventory) {
		return new ArcaneExtractorMenu(id, inventory, this);
	}

	protected class_2371<class_1799> method_11282() {
		return stacks;
	}

	protected void method_11281(class_2371<class_1799> stacks) {
		this.stacks = stacks;
	}

	public int method_5439() {
		return CONTAINER_SIZE;
	}

	@Override
	public void method_11014(class_2487 tag) {
		super.method_11014(tag);
		// The slot list is recreated before reading, so slots absent from the tag load as empty.
		stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
		if (!method_11283(tag)) {
			class_1262.method_5429(tag, stacks);
		}
		energyStorage.load(tag);
		sideConfiguration.load(tag);
		processingProgress = tag.method_10550("ProcessingProgress");
		// Stored totals below 1 are raised to 1.
		processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
		status = tag.method_10550("ExtractorStatus");
		// Absent keys load as null or an empty stack, matching method_11007, which omits them in
		// those cases.
		selectedEnchantmentId = tag.method_10545("SelectedEnchantment")
			? class_2960.method_12829(tag.method_10558("SelectedEnchantment"))
			: null;
		activeEnchantmentId = tag.method_10545("ActiveEnchantment")
			? class_2960.method_12829(tag.method_10558("ActiveEnchantment"))
			: null;
		activeInput = tag.method_10545("ActiveInput")
			? class_1799.method_7915(tag.method_10562("ActiveInput"))
			: class_1799.field_8037;
	}

	@Override
	protected void method_11007(class_2487 tag) {
		super.method_11007(tag);
		if (!method_11286(tag)) {
			class_1262.method_5426(tag, stacks);
		}
		energyStorage.save(tag);
		sideConfiguration.save(tag);
		tag.method_10569("ProcessingProgress", processingProgress);
		tag.method_10569("ProcessingTotal", processingTotal);
		tag.method_10569("ExtractorStatus", status);
		if (selectedEnchantmentId != null) {
			tag.method_10582("SelectedEnchantment", selectedEnchantmentId.toString());
		}
		if (activeEnchantmentId != null) {
			tag.method_10582("ActiveEnchantment", activeEnchantmentId.toString());
		}
		if (!activeInput.method_7960()) {
			tag.method_10566("ActiveInput", activeInput.method_7953(new class_2487()));
		}
	}

	/**
	 * The packet is built from this entity; method_38235 hands the same packet out.
	 */
	public class_2622 getUpdatePacket() {
		return class_2622.method_38585(this);
	}

	public class_2487 method_16887() {
		return method_38242();
	}

	@Override
	public class_2596 method_38235() {
		return getUpdatePacket();
	}

	public record EnchantmentEntry(class_2960 id, class_1887 enchantment, int level) {
		public class_2561 displayName() {
			// Builds the display text from the enchantment together with its level.
			return enchantment.method_8179(level);
		}
	}
}
