/*
 * Runs an energy-powered crushing machine. Each server tick, serverTick looks up a crushing recipe
 * for the input slot, checks that the output slot has room and that enough energy is stored,
 * spends that energy, and advances progress until finishRecipe moves one input item into the
 * output. Progress belongs to activeRecipeId and a one-item copy of the input, so changing either
 * restarts it, while speed upgrades rescale it in proportion. The side configuration decides which
 * faces take energy, accept items or give items out. menuData exposes the machine's state to the
 * menu as integers, and the same state is saved and loaded under named tag keys.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.ElectricCrusherBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.ElectricCrusherMenu;
import com.privadex.bquarry.recipe.CrushingRecipe;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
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
import net.minecraft.class_3956;

import org.jetbrains.annotations.Nullable;

public class ElectricCrusherBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_SPEED = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_ENERGY_EFFICIENCY = 3;
    public static final int CONTAINER_SIZE = 4;
    /**
     * Menu indices 0 to 6 hold single values, and each index from here up holds the side mode of
     * one direction, so MENU_DATA_COUNT is 7 plus the number of direction values.
     */
    public static final int SIDE_DATA_START = 7;
    public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;
    /**
     * Status codes are kept in status and sent through menu index 6.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_ENERGY = 2;
    public static final int STATUS_OUTPUT_FULL = 3;

    private static final int[] INPUT_SLOT = {SLOT_INPUT};
    private static final int[] OUTPUT_SLOT = {SLOT_OUTPUT};
    private static final int[] NO_SLOTS = new int[0];
    private static final long CAPACITY = 40_000L;
    private static final long MAX_INPUT_PER_TICK = 2_000L;
    /**
     * The total used before any recipe has been seen and after resetProcessing clears a job.
     */
    private static final int BASE_PROCESSING_TIME = 200;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
    private final MachineEnergyStorage energyStorage;
    /**
     * Counts ticks of paid work only, so a tick with no energy or a full output leaves it
     * unchanged.
     */
    private int processingProgress;
    private int processingTotal = BASE_PROCESSING_TIME;
    private int status = STATUS_IDLE;
    @Nullable
    private class_2960 activeRecipeId;
    private class_1799 activeInput = class_1799.field_8037;

    /**
     * Read-only view for the menu: the setter ignores writes, and any index outside the switch
     * cases and the side range reads as 0.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            int value;
            switch (index) {
                case 0 -> value = getEnergyStoredForGui();
                case 1 -> value = getMaxEnergyStoredForGui();
                case 2 -> value = processingProgress;
                case 3 -> value = processingTotal;
                case 4 -> value = getEnergyPerTickForGui();
                case 5 -> value = getSpeedLevel();
                case 6 -> value = status;
                // Index 7 maps to the direction with ordinal 0, index 8 to ordinal 1, and so on,
                // and each sends that side mode's id.
                default -> value = index >= SIDE_DATA_START && index < MENU_DATA_COUNT
                        ? sideConfiguration.get(class_2350.method_10143(index - SIDE_DATA_START)).id()
                        : 0;
            }
            return value;
        }

        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return MENU_DATA_COUNT;
        }
    };

    public ElectricCrusherBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ELECTRIC_CRUSHER.get(), pos, state);
        // Built in the constructor because the change callback refers to this instance.
        this.energyStorage = new MachineEnergyStorage(CAPACITY, MAX_INPUT_PER_TICK, 0L, this::energyChanged);
    }

    public static void serverTick(
            class_1937 level,
            class_2338 pos,
            class_2680 state,
            ElectricCrusherBlockEntity crusher) {
        // Only a server level runs the machine, so a client level returns at once.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        Optional<CrushingRecipe> recipeOptional = crusher.findRecipe(serverLevel, crusher.method_5438(SLOT_INPUT));
        if (recipeOptional.isEmpty()) {
            crusher.resetProcessing();
            crusher.setStatus(STATUS_IDLE);
            setActive(serverLevel, pos, false);
            return;
        }

        CrushingRecipe recipe = recipeOptional.get();
        // The result is computed from a fresh container holding the input, and an empty result is
        // handled the same way as having no recipe.
        class_1799 result = recipe.method_8116(new class_1277(crusher.method_5438(SLOT_INPUT)), serverLevel.method_30349());
        if (result.method_7960()) {
            crusher.resetProcessing();
            crusher.setStatus(STATUS_IDLE);
            setActive(serverLevel, pos, false);
            return;
        }

        class_1799 currentInput = crusher.method_5438(SLOT_INPUT);
        // A new recipe id or a different item restarts progress. activeInput is kept with a count
        // of one, so adding more of the same item, or taking some away, keeps the job going.
        if (!recipe.method_8114().equals(crusher.activeRecipeId)
                || !class_1799.method_31577(crusher.activeInput, currentInput)) {
            crusher.processingProgress = 0;
            crusher.activeRecipeId = recipe.method_8114();
            crusher.activeInput = currentInput.method_46651(1);
        }

        int newProcessingTotal = getAdjustedProcessingTime(recipe.getProcessingTime(), crusher.getSpeedLevel());
        // Keeps the fraction already done when the speed level changes. For example, progress 50
        // of 200 with a new total of 100 becomes 50*100/200 = 25. Integer division rounds down,
        // and a total of zero or less resets progress to 0.
        if (newProcessingTotal != crusher.processingTotal) {
            crusher.processingProgress = crusher.processingTotal <= 0
                    ? 0
                    : crusher.processingProgress * newProcessingTotal / crusher.processingTotal;
            crusher.processingTotal = newProcessingTotal;
        }

        // Checked before any energy is spent, so a full output keeps its progress but spends
        // nothing and pauses.
        if (!crusher.canAcceptResult(result)) {
            crusher.setStatus(STATUS_OUTPUT_FULL);
            setActive(serverLevel, pos, false);
            return;
        }

        // EnergyBalance works out the cost per tick from the recipe's total energy, the adjusted
        // time and both upgrade levels. If less than one tick's cost is stored, the machine waits
        // without advancing.
        int energyPerTick = crusher.getEnergyPerTick(recipe.getEnergy(), crusher.processingTotal);
        if (crusher.energyStorage.getAmount() < energyPerTick) {
            crusher.setStatus(STATUS_NO_ENERGY);
            setActive(serverLevel, pos, false);
            return;
        }

        crusher.energyStorage.consume(energyPerTick, false);
        crusher.processingProgress++;
        crusher.setStatus(STATUS_RUNNING);
        setActive(serverLevel, pos, true);
        // The job completes on the tick that progress reaches the total. The entity is marked
        // changed on every tick in which it works.
        if (crusher.processingProgress >= crusher.processingTotal) {
            crusher.finishRecipe(result);
        }
        crusher.method_5431();
    }

    // Prefers a matching recipe that does not copy its input; otherwise the first copying one.
    private Optional<CrushingRecipe> findRecipe(class_1937 level, class_1799 input) {
        // An empty input never matches, so the machine goes idle.
        if (input.method_7960()) {
            return Optional.empty();
        }

        class_1277 container = new class_1277(input);
        // Every recipe of the crushing type is scanned in the order the manager gives. The first
        // non-copying match returns at once, and among copying matches only the first is kept.
        List<CrushingRecipe> recipes = level.method_8433().method_30027(ModRecipes.CRUSHING_TYPE.get());
        CrushingRecipe fallback = null;
        for (CrushingRecipe recipe : recipes) {
            if (!recipe.method_8115(container, level)) {
                continue;
            }
            if (!recipe.copiesInput()) {
                return Optional.of(recipe);
            }
            if (fallback == null) {
                fallback = recipe;
            }
        }
        return Optional.ofNullable(fallback);
    }

    public boolean hasCrushingRecipe(class_1799 stack) {
        // With no level yet, nothing counts as crushable, so the input slot rejects every item.
        return field_11863 != null && findRecipe(field_11863, stack).isPresent();
    }

    private void finishRecipe(class_1799 result) {
        // Takes exactly one input item per completed job, whatever the recipe's result count.
        class_1799 input = method_5438(SLOT_INPUT);
        input.method_7934(1);
        method_5447(SLOT_INPUT, input);

        class_1799 output = method_5438(SLOT_OUTPUT);
        // An empty output slot receives a copy of the result, so it holds its own stack. Otherwise
        // the existing stack grows by the result's count, which canAcceptResult has already
        // checked will fit.
        if (output.method_7960()) {
            method_5447(SLOT_OUTPUT, result.method_7972());
        } else {
            output.method_7933(result.method_7947());
            method_5447(SLOT_OUTPUT, output);
        }

        // Clearing the job makes the next tick record the recipe and input again and start from
        // zero.
        processingProgress = 0;
        activeRecipeId = null;
        activeInput = class_1799.field_8037;
        method_5431();
    }

    private boolean canAcceptResult(class_1799 result) {
        class_1799 output = method_5438(SLOT_OUTPUT);
        // With an empty output, the result only has to fit within its own maximum stack size.
        if (output.method_7960()) {
            return result.method_7947() <= result.method_7914();
        }
        if (!class_1799.method_31577(output, result)) {
            return false;
        }
        // The limit is the smaller of the item's stack limit and the container's limit. With a
        // limit of 64 and 60 items already there, a result of 4 fits (64) but a result of 5 does
        // not (65).
        int maximum = Math.min(output.method_7914(), method_5444());
        return output.method_7947() + result.method_7947() <= maximum;
    }

    private static int getAdjustedProcessingTime(int recipeTime, int speedLevel) {
        return EnergyBalance.adjustedTime(recipeTime, speedLevel);
    }

    private int getEnergyPerTick(int totalEnergy, int adjustedTime) {
        return EnergyBalance.processingEnergyPerTick(totalEnergy, adjustedTime, getSpeedLevel(),
                getEnergyEfficiencyLevel());
    }

    private void resetProcessing() {
        // Only acts when there is something to clear, so idle ticks do not mark the entity changed
        // every tick.
        if (processingProgress != 0 || activeRecipeId != null) {
            processingProgress = 0;
            processingTotal = BASE_PROCESSING_TIME;
            activeRecipeId = null;
            activeInput = class_1799.field_8037;
            method_5431();
        }
    }

    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        // Writes the block state only when the block has the ACTIVE property and the value
        // actually differs, which avoids a state change on every tick.
        if (state.method_28498(ElectricCrusherBlock.ACTIVE)
                && state.method_11654(ElectricCrusherBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(ElectricCrusherBlock.ACTIVE, active), 3);
        }
    }

    private void setStatus(int status) {
        // Marks the entity changed only when the status really changes.
        if (this.status != status) {
            this.status = status;
            method_5431();
        }
    }

    /**
     * Called by the energy storage on every change. It marks the entity changed and sends a block
     * update with the state left as it is, so clients receive the new energy data.
     */
    private void energyChanged() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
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
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
            // Neighbouring blocks are also told of the change, so they re-check what this block's
            // faces now allow.
            field_11863.method_8452(field_11867, state.method_26204());
        }
    }

    public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
        // A request with no direction is always accepted. Otherwise the face's side mode decides.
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
        // The long energy values are capped at the int maximum, because menu data carries ints
        // only.
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    public int getEnergyPerTickForGui() {
        // Shows 100 when there is no active job, or when the stored id no longer resolves to a
        // crushing recipe. Otherwise it uses the same cost calculation as serverTick with the
        // current total.
        if (field_11863 == null || activeRecipeId == null) {
            return 100;
        }
        return field_11863.method_8433().method_8130(activeRecipeId)
                .filter(CrushingRecipe.class::isInstance)
                .map(CrushingRecipe.class::cast)
                .map(recipe -> getEnergyPerTick(recipe.getEnergy(), processingTotal))
                .orElse(100);
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Only the input and the two upgrade slots accept items here, so nothing can be placed in
        // the output slot this way.
        return switch (slot) {
            case SLOT_INPUT -> hasCrushingRecipe(stack);
            case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
            case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
            default -> false;
        };
    }

    @Override
    public int[] method_5494(class_2350 side) {
        MachineSideMode mode = sideConfiguration.get(side);
        // A face offers the input slot or the output slot, never both, and input takes priority
        // when a mode allows both. The upgrade slots are never offered on any face.
        if (mode.allowsItemInput()) {
            return INPUT_SLOT;
        }
        if (mode.allowsItemOutput()) {
            return OUTPUT_SLOT;
        }
        return NO_SLOTS;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        // Insertion without a side is refused. Otherwise it needs an input-mode face, the input
        // slot and an item with a crushing recipe.
        return side != null
                && sideConfiguration.get(side).allowsItemInput()
                && slot == SLOT_INPUT
                && method_5437(slot, stack);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        // Items can only be taken from the output slot, and only through faces whose mode allows
        // output.
        return sideConfiguration.get(side).allowsItemOutput() && slot == SLOT_OUTPUT;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.electric_crusher");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new ElectricCrusherMenu(id, inventory, this);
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
        // The slots are reset to empty before reading, so any slot missing from the tag comes back
        // empty.
        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag)) {
            class_1262.method_5429(tag, stacks);
        }
        energyStorage.load(tag);
        sideConfiguration.load(tag);
        processingProgress = tag.method_10550("ProcessingProgress");
        // A missing or zero total is raised to 1, so later rescaling and the finish check never
        // work with a total of 0.
        processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
        status = tag.method_10550("CrusherStatus");
        // ActiveRecipe and ActiveInput are optional keys, written by the save method only when a
        // job is active.
        activeRecipeId = tag.method_10545("ActiveRecipe")
                ? class_2960.method_12829(tag.method_10558("ActiveRecipe"))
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
        tag.method_10569("CrusherStatus", status);
        if (activeRecipeId != null) {
            tag.method_10582("ActiveRecipe", activeRecipeId.toString());
        }
        if (!activeInput.method_7960()) {
            tag.method_10566("ActiveInput", activeInput.method_7953(new class_2487()));
        }
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
