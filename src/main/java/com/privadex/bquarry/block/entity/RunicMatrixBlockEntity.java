/*
 * Runs a powered enchanting machine. The player picks one enchantment that the input item can
 * still take and pays lapis, experience and stored energy up front, then the server tick counts
 * progress until the enchanted item moves to the output slot. The selection is kept as an
 * enchantment id plus a level and is checked against the current input on every read, so the start
 * call, each cost getter and the menu data all go through resolveSelection. Status codes and a
 * 13-value data view feed the menu, and the block's ACTIVE property follows whether a job is
 * running. The sided-access overrides expose no slots and refuse every insert and extract.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.RunicMatrixBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.RunicMatrixMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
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

public class RunicMatrixBlockEntity extends class_2621 implements class_1278 {
    /**
     * Indices into stacks; CONTAINER_SIZE must stay one past the highest slot index.
     */
    public static final int SLOT_ITEM = 0;
    public static final int SLOT_LAPIS = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_SPEED = 3;
    public static final int SLOT_ENERGY_EFFICIENCY = 4;
    public static final int CONTAINER_SIZE = 5;

    /**
     * Sent to the menu as a plain int through data index 4; refreshIdleStatus chooses among these
     * in a fixed priority order.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_NO_ITEM = 3;
    public static final int STATUS_NO_SELECTION = 4;
    public static final int STATUS_NO_LAPIS = 5;
    public static final int STATUS_NO_ENERGY = 6;
    public static final int STATUS_OUTPUT_FULL = 7;

    /**
     * Must equal the number of cases 0 to 12 in menuData.
     */
    public static final int MENU_DATA_COUNT = 13;
    private static final int[] NO_SLOTS = new int[0];

    /**
     * Only the energy cost clamps the level to this value, so a level above 10 costs the same
     * energy as level 10.
     */
    private static final int MAX_COST_LEVEL = 10;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineEnergyStorage energyStorage;
    private int processingProgress;
    /**
     * Default restored by resetOperation; startEnchanting replaces it with the job's adjusted
     * duration.
     */
    private int processingTotal = 200;
    private int status = STATUS_IDLE;
    private int selectedLevel = 1;
    private boolean processing;

    /**
     * Null means nothing is selected. The id is stored rather than the entry so that it survives
     * save and load and is looked up again against whatever item is in the input.
     */
    @Nullable
    private class_2960 selectedEnchantmentId;

    /**
     * Values are computed on every read. Indices 5, 7, 8 and 9 call resolveSelection, so reading
     * the menu can clear or clamp the selection. The setter drops writes, so nothing changes
     * through this view.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> processingProgress;
                case 3 -> processingTotal;
                case 4 -> status;
                // Reads as -1 when nothing is selected or the selection no longer matches the
                // input.
                case 5 -> getSelectedEnchantmentIndex();
                case 6 -> selectedLevel;
                case 7 -> getSelectedEnergyCost();
                case 8 -> getSelectedLapisCost();
                case 9 -> getSelectedExperienceCost();
                case 10 -> getSpeedLevel();
                case 11 -> getEnergyEfficiencyLevel();
                case 12 -> processing ? 1 : 0;
                default -> 0;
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

    public RunicMatrixBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RUNIC_MATRIX.get(), pos, state);
        // The method reference makes the storage run setChangedAndSync, so energy changes are
        // saved and pushed to clients. getEnergyCost caps costs at the same figure as the first
        // argument here.
        this.energyStorage = new MachineEnergyStorage(2000000L, 100000L, 0L, this::energyChanged);
    }

    /**
     * Does nothing on the client side. While a job runs, progress rises by one per tick until it
     * reaches the total, and then finishProcessing runs. If the output slot is occupied,
     * finishProcessing leaves the job in place, so progress stays at the total and finishing is
     * retried every tick.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  RunicMatrixBlockEntity matrix) {
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        if (matrix.processing) {
            matrix.setStatus(STATUS_RUNNING);
            // setActive writes the block state only when the property actually differs, so calling
            // it every tick costs a read.
            setActive(serverLevel, pos, true);
            if (matrix.processingProgress < matrix.processingTotal) {
                matrix.processingProgress++;
                matrix.method_5431();
            }
            if (matrix.processingProgress >= matrix.processingTotal) {
                matrix.finishProcessing();
            }
        } else {
            setActive(serverLevel, pos, false);
            matrix.refreshIdleStatus();
        }
    }

    /**
     * Priority order is: occupied output, then an input with nothing to offer, then no valid
     * selection, then too little lapis, then too little energy. Experience is not checked here
     * because it depends on the player. For example, an occupied output shows OUTPUT_FULL even
     * when the lapis is also short.
     */
    private void refreshIdleStatus() {
        class_1799 item = method_5438(SLOT_ITEM);
        if (!method_5438(SLOT_OUTPUT).method_7960()) {
            setStatus(STATUS_OUTPUT_FULL);
        } else if (item.method_7960() || getAvailableEnchantments(item).isEmpty()) {
            setStatus(STATUS_NO_ITEM);
        } else {
            EnchantmentEntry selected = resolveSelection();
            if (selected == null) {
                setStatus(STATUS_NO_SELECTION);
            } else if (method_5438(SLOT_LAPIS).method_7947() < getLapisCost(selected, selectedLevel)) {
                setStatus(STATUS_NO_LAPIS);
            } else if (energyStorage.getAmount() < getEnergyCost(selected, selectedLevel)) {
                setStatus(STATUS_NO_ENERGY);
            } else {
                setStatus(STATUS_READY);
            }
        }
    }

    /**
     * Returns false without paying anything unless every check passes. Creative players skip the
     * lapis and experience payments, but energy is always required and consumed.
     */
    public boolean startEnchanting(class_1657 player) {
        if (processing || player == null) {
            return false;
        }

        EnchantmentEntry selected = resolveSelection();
        // resolveSelection has already clamped selectedLevel, so isValidLevel guards against a
        // level that falls outside the entry's range.
        if (selected == null || !isValidLevel(selected, selectedLevel)
                || !method_5438(SLOT_OUTPUT).method_7960()) {
            refreshIdleStatus();
            return false;
        }

        int lapisCost = getLapisCost(selected, selectedLevel);
        int experienceCost = getExperienceCost(selected, selectedLevel);
        int energyCost = getEnergyCost(selected, selectedLevel);
        class_1799 lapis = method_5438(SLOT_LAPIS);
        boolean creative = player.method_31549().field_7477;

        // Energy is compared without the creative exemption. The checks run before any state
        // changes, so a refusal leaves the inventory and the player untouched.
        if ((!creative && lapis.method_7947() < lapisCost)
                || (!creative && player.field_7520 < experienceCost)
                || energyStorage.getAmount() < energyCost) {
            refreshIdleStatus();
            return false;
        }

        // Existing enchantments keep their order in the LinkedHashMap. put replaces any current
        // level of the same enchantment, which is how an upgrade such as level 2 to 3 overwrites
        // the old level.
        class_1799 enchanted = method_5438(SLOT_ITEM).method_46651(1);
        Map<class_1887, Integer> enchantments = new LinkedHashMap<>(class_1890.method_8222(enchanted));
        enchantments.put(selected.enchantment(), selectedLevel);
        class_1890.method_8214(enchantments, enchanted);

        if (!creative) {
            lapis.method_7934(lapisCost);
            stacks.set(SLOT_LAPIS, lapis);
            player.method_7316(-experienceCost);
        }
        energyStorage.consume(energyCost, false);
        // The enchanted copy replaces the input at once, so the job result already sits in the
        // input slot while progress runs.
        stacks.set(SLOT_ITEM, enchanted);

        processingProgress = 0;
        // Base time comes from getBaseProcessingTime and is then shortened or lengthened by
        // EnergyBalance according to the speed upgrade level.
        processingTotal = EnergyBalance.adjustedTime(
                getBaseProcessingTime(selected, selectedLevel), getSpeedLevel());
        processing = true;
        setStatus(STATUS_RUNNING);
        setChangedAndSync();
        return true;
    }

    /**
     * An input emptied during the job cancels it with no refund. An occupied output keeps the job
     * waiting without resetting progress.
     */
    private void finishProcessing() {
        class_1799 item = method_5438(SLOT_ITEM);
        if (item.method_7960()) {
            resetOperation();
            return;
        }
        if (!method_5438(SLOT_OUTPUT).method_7960()) {
            setStatus(STATUS_OUTPUT_FULL);
            return;
        }

        stacks.set(SLOT_OUTPUT, item.method_7972());
        stacks.set(SLOT_ITEM, class_1799.field_8037);
        resetOperation();
        setChangedAndSync();
    }

    /**
     * Also clears the selection, so each new item starts with nothing chosen.
     */
    private void resetOperation() {
        processing = false;
        processingProgress = 0;
        processingTotal = 200;
        selectedEnchantmentId = null;
        selectedLevel = 1;
        setStatus(STATUS_IDLE);
    }

    /**
     * The index refers to the sorted list from getAvailableEnchantments, the same order
     * getSelectedEnchantmentIndex reports. The starting level is one above the current level,
     * capped at the maximum. For example, current 2 and max 5 gives 3.
     */
    public boolean selectEnchantment(int index) {
        if (processing) {
            return false;
        }
        List<EnchantmentEntry> entries = getAvailableEnchantments(method_5438(SLOT_ITEM));
        if (index < 0 || index >= entries.size()) {
            return false;
        }
        EnchantmentEntry entry = entries.get(index);
        selectedEnchantmentId = entry.id();
        selectedLevel = Math.min(entry.maxLevel(), Math.max(1, entry.currentLevel() + 1));
        setChangedAndSync();
        return true;
    }

    /**
     * Moves one step in the sign of delta, whatever its size. For example, with current 1, max 3
     * and selected 2, a delta of -5 gives max(2, min(3, 1)) = 2, which is unchanged, so it returns
     * false.
     */
    public boolean changeSelectedLevel(int delta) {
        if (processing || delta == 0) {
            return false;
        }
        EnchantmentEntry selected = resolveSelection();
        if (selected == null) {
            return false;
        }
        int minimum = Math.max(1, selected.currentLevel() + 1);
        int changed = Math.max(minimum, Math.min(selected.maxLevel(), selectedLevel + Integer.signum(delta)));
        if (changed == selectedLevel) {
            return false;
        }
        selectedLevel = changed;
        setChangedAndSync();
        return true;
    }

    @Nullable
    private EnchantmentEntry resolveSelection() {
        if (selectedEnchantmentId == null) {
            return null;
        }
        for (EnchantmentEntry entry : getAvailableEnchantments(method_5438(SLOT_ITEM))) {
            if (entry.id().equals(selectedEnchantmentId)) {
                int minimum = Math.max(1, entry.currentLevel() + 1);
                selectedLevel = Math.max(minimum, Math.min(entry.maxLevel(), selectedLevel));
                return entry;
            }
        }
        selectedEnchantmentId = null;
        selectedLevel = 1;
        return null;
    }

    public int getSelectedEnchantmentIndex() {
        if (selectedEnchantmentId == null) {
            return -1;
        }
        List<EnchantmentEntry> entries = getAvailableEnchantments(method_5438(SLOT_ITEM));
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).id().equals(selectedEnchantmentId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Two specific item types are excluded outright, alongside empty stacks and items with nothing
     * left to offer.
     */
    public static boolean isEnchantableItem(class_1799 stack) {
        return !stack.method_7960() && !stack.method_31574(class_1802.field_8529)
                && !stack.method_31574(class_1802.field_8598)
                && !getAvailableEnchantments(stack).isEmpty();
    }

    /**
     * Scans the whole enchantment registry. Entries are skipped when they are already at max level
     * or do not apply to the stack, and kept only if they are compatible with every enchantment
     * already present. Sorting by id string keeps indices stable between calls, and the copy is
     * returned as an unmodifiable list.
     */
    public static List<EnchantmentEntry> getAvailableEnchantments(class_1799 stack) {
        if (stack.method_7960() || stack.method_31574(class_1802.field_8529)
                || stack.method_31574(class_1802.field_8598)) {
            return List.of();
        }

        Map<class_1887, Integer> existing = class_1890.method_8222(stack);
        List<EnchantmentEntry> result = new ArrayList<>();
        for (class_1887 enchantment : class_7923.field_41176) {
            class_2960 id = class_7923.field_41176.method_10221(enchantment);
            int currentLevel = existing.getOrDefault(enchantment, 0);
            if (id == null || enchantment.method_8183() <= currentLevel
                    || !enchantment.method_8192(stack)) {
                continue;
            }
            boolean compatible = true;
            for (class_1887 present : existing.keySet()) {
                // Skipping the enchantment itself keeps one that is already on the item from being
                // rejected as incompatible with itself, which is what allows upgrades.
                if (present != enchantment && !enchantment.method_8188(present)) {
                    compatible = false;
                    break;
                }
            }
            if (compatible) {
                result.add(new EnchantmentEntry(id, enchantment, currentLevel, enchantment.method_8183()));
            }
        }
        result.sort(Comparator.comparing(entry -> entry.id().toString()));
        return List.copyOf(result);
    }

    private static boolean isValidLevel(EnchantmentEntry entry, int level) {
        return level > entry.currentLevel() && level >= 1 && level <= entry.maxLevel();
    }

    /**
     * The switch covers all four rarity constants and maps them to 1 to 4 in order. The multiplier
     * scales every cost and the processing time.
     */
    private static int rarityMultiplier(class_1887 enchantment) {
        return switch (enchantment.method_8186()) {
            case field_9087 -> 1;
            case field_9090 -> 2;
            case field_9088 -> 3;
            case field_9091 -> 4;
        };
    }

    /**
     * Example with multiplier 2, level 3, neither flag set and one existing enchantment: 12000 × 2
     * × 3 = 72000, then × 11 / 10 = 79200. Upgrades then adjust that figure through EnergyBalance,
     * and the result is capped. The existing count is capped at 5, so it adds at most 50%.
     */
    private int getEnergyCost(EnchantmentEntry entry, int level) {
        int costLevel = Math.max(1, Math.min(MAX_COST_LEVEL, level));
        double cost = 12_000.0D * rarityMultiplier(entry.enchantment()) * costLevel;
        if (entry.enchantment().method_8193()) {
            cost *= 2.0D;
        }
        if (entry.enchantment().method_8195()) {
            cost *= 1.5D;
        }
        int existingCount = class_1890.method_8222(method_5438(SLOT_ITEM)).size();
        cost = cost * (10 + Math.min(5, existingCount)) / 10.0D;
        int baseCost = (int) Math.min(Integer.MAX_VALUE, Math.ceil(cost));
        return (int) Math.min(2000000L,
                EnergyBalance.adjustedTotalEnergy(baseCost, getSpeedLevel(), getEnergyEfficiencyLevel()));
    }

    /**
     * Example with level 3, multiplier 2 and one existing enchantment: 2 + 6 = 8, plus 2 = 10. The
     * first flag adds 6 and the second adds 2.
     */
    private int getExperienceCost(EnchantmentEntry entry, int level) {
        int cost = 2 + level * rarityMultiplier(entry.enchantment());
        cost += class_1890.method_8222(method_5438(SLOT_ITEM)).size() * 2;
        if (entry.enchantment().method_8193()) {
            cost += 6;
        }
        if (entry.enchantment().method_8195()) {
            cost += 2;
        }
        return Math.max(1, cost);
    }

    /**
     * Example with level 3 and multiplier 2: 3 + 2 - 1 = 4 lapis. The first flag adds 2 and the
     * second adds 1. The result is never below 1.
     */
    private static int getLapisCost(EnchantmentEntry entry, int level) {
        int cost = level + rarityMultiplier(entry.enchantment()) - 1;
        if (entry.enchantment().method_8193()) {
            cost += 2;
        }
        if (entry.enchantment().method_8195()) {
            cost += 1;
        }
        return Math.max(1, cost);
    }

    /**
     * Example with level 3, multiplier 2 and no flag: 120 + 60 + 30 = 210 ticks, before the speed
     * adjustment.
     */
    private static int getBaseProcessingTime(EnchantmentEntry entry, int level) {
        return 120 + level * 20 + rarityMultiplier(entry.enchantment()) * 15
                + (entry.enchantment().method_8193() ? 40 : 0);
    }

    /**
     * These three getters return 0 when nothing valid is selected, which is what the menu shows.
     */
    public int getSelectedEnergyCost() {
        EnchantmentEntry entry = resolveSelection();
        return entry == null ? 0 : getEnergyCost(entry, selectedLevel);
    }

    public int getSelectedExperienceCost() {
        EnchantmentEntry entry = resolveSelection();
        return entry == null ? 0 : getExperienceCost(entry, selectedLevel);
    }

    public int getSelectedLapisCost() {
        EnchantmentEntry entry = resolveSelection();
        return entry == null ? 0 : getLapisCost(entry, selectedLevel);
    }

    /**
     * The block may lack the ACTIVE property, in which case nothing is written.
     */
    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(RunicMatrixBlock.ACTIVE)
                && state.method_11654(RunicMatrixBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(RunicMatrixBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Only marks the entity changed and does not push a block update. Clients see the status
     * through menuData index 4.
     */
    private void setStatus(int newStatus) {
        if (status != newStatus) {
            status = newStatus;
            method_5431();
        }
    }

    private void energyChanged() {
        setChangedAndSync();
    }

    /**
     * Marks the entity changed, then notifies the level with identical old and new states so the
     * update packet from method_38235 reaches clients. The null check covers calls made before the
     * entity has a level, such as energy loaded in method_11014.
     */
    private void setChangedAndSync() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Accepts energy from every side, including a null direction.
     */
    public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
        return true;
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

    /**
     * Clamped to int because menu data carries ints while the storage uses longs.
     */
    public int getEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    public boolean isProcessing() {
        return processing;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return false;
    }

    /**
     * The previous stack is copied before super replaces it. Putting a different input in while
     * idle clears the selection, so a stale id never carries over to another item. While a job
     * runs, the selection is kept.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        class_1799 previous = slot == SLOT_ITEM ? method_5438(slot).method_7972() : class_1799.field_8037;
        super.method_5447(slot, stack);
        if (slot == SLOT_ITEM && !processing && !class_1799.method_31577(previous, stack)) {
            selectedEnchantmentId = null;
            selectedLevel = 1;
        }
    }

    @Override
    public int[] method_5494(class_2350 side) {
        return NO_SLOTS;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return false;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return false;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.runic_matrix");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new RunicMatrixMenu(id, inventory, this);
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

    /**
     * The list is rebuilt first so that slots missing from the tag end up empty. The total is
     * clamped to at least 1, which keeps progress from finishing instantly on a zero total.
     * Selected level is clamped the same way. A missing SelectedEnchantment key leaves nothing
     * selected.
     */
    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag)) {
            class_1262.method_5429(tag, stacks);
        }
        energyStorage.load(tag);
        processingProgress = tag.method_10550("ProcessingProgress");
        processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
        status = tag.method_10550("MatrixStatus");
        selectedLevel = Math.max(1, tag.method_10550("SelectedLevel"));
        processing = tag.method_10577("Processing");
        selectedEnchantmentId = tag.method_10545("SelectedEnchantment")
                ? class_2960.method_12829(tag.method_10558("SelectedEnchantment"))
                : null;
    }

    /**
     * Key names must match those read in method_11014. The selection key is written only when
     * something is selected.
     */
    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (!method_11286(tag)) {
            class_1262.method_5426(tag, stacks);
        }
        energyStorage.save(tag);
        tag.method_10569("ProcessingProgress", processingProgress);
        tag.method_10569("ProcessingTotal", processingTotal);
        tag.method_10569("MatrixStatus", status);
        tag.method_10569("SelectedLevel", selectedLevel);
        tag.method_10556("Processing", processing);
        if (selectedEnchantmentId != null) {
            tag.method_10582("SelectedEnchantment", selectedEnchantmentId.toString());
        }
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    /**
     * The initial client data is the full saved tag, so clients get the selection, status and
     * progress as well.
     */
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }

    /**
     * currentLevel is 0 when the item lacks the enchantment. maxLevel always comes from the
     * enchantment itself.
     */
    public record EnchantmentEntry(class_2960 id, class_1887 enchantment,
                                   int currentLevel, int maxLevel) {
        public class_2561 displayName() {
            return class_2561.method_43471(enchantment.method_8184());
        }
    }
}
