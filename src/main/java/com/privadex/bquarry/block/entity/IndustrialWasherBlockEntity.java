/*
 * Runs a powered washing machine: each server tick it finds the washing recipe for the input slot,
 * checks output room, tank fluid and stored energy, and then spends energy and advances progress.
 * When progress reaches the total, it drains the recipe's fluid, takes one input and places the
 * main result and any rolled secondary results. The energy storage and fluid tank both use
 * machineChanged as their change callback, so their changes mark the entity and push a block
 * update. A per-direction side configuration decides which faces take energy, fluid or items and
 * which slots automation sees. Progress, the active recipe and the input are saved, so work
 * resumes after a reload.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.IndustrialWasherBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.fluid.MachineFluidTank;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.machine.WasherSideConfiguration;
import com.privadex.bquarry.menu.IndustrialWasherMenu;
import com.privadex.bquarry.recipe.WashingRecipe;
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
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3913;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class IndustrialWasherBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_SPEED = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_SECONDARY_1 = 3;
    public static final int SLOT_SECONDARY_2 = 4;
    public static final int SLOT_ENERGY_EFFICIENCY = 5;
    public static final int CONTAINER_SIZE = 6;

    /**
     * Menu indices 0 to 10 are the fixed readings in menuData, and the side masks come after them,
     * so a new fixed reading means raising this start.
     */
    public static final int SIDE_DATA_START = 11;
    public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_ENERGY = 2;
    public static final int STATUS_NO_FLUID = 3;
    public static final int STATUS_OUTPUT_FULL = 4;
    public static final int FLUID_CAPACITY_MB = 16_000;

    private static final int[] INPUT_SLOT = {SLOT_INPUT};
    private static final int[] OUTPUT_SLOTS = {SLOT_OUTPUT, SLOT_SECONDARY_1, SLOT_SECONDARY_2};
    private static final int[] NO_SLOTS = new int[0];
    private static final long ENERGY_CAPACITY = 40_000L;
    private static final long MAX_INPUT_PER_TICK = 2_000L;
    /**
     * Fallback total used before any recipe is active and after resetProcessing. The first tick
     * with a recipe replaces it with the recipe's own time, adjusted for the speed level.
     */
    private static final int BASE_PROCESSING_TIME = 160;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final WasherSideConfiguration sideConfiguration = WasherSideConfiguration.standard();
    private final MachineEnergyStorage energyStorage;
    private final MachineFluidTank fluidTank;
    /**
     * Counts ticks toward processingTotal. activeRecipeId and activeInput record what this
     * progress belongs to, so a different recipe or input starts again from zero.
     */
    private int processingProgress;
    private int processingTotal = BASE_PROCESSING_TIME;
    private int status = STATUS_IDLE;
    @Nullable
    private class_2960 activeRecipeId;
    private class_1799 activeInput = class_1799.field_8037;

    /**
     * Read-only view for the menu. Every index is computed from current state on each read, so
     * nothing goes stale between reads.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> fluidTank.getAmount();
                case 3 -> fluidTank.getCapacity();
                // Menu fields carry only ints, so the fluid is sent as the int that the registry's
                // method_10206 gives for it.
                case 4 -> class_7923.field_41173.method_10206(fluidTank.getFluid());
                case 5 -> processingProgress;
                case 6 -> processingTotal;
                case 7 -> getEnergyPerTickForGui();
                case 8 -> getSpeedLevel();
                case 9 -> status;
                case 10 -> getFluidPerOperationForGui();
                // one side mask per direction follows the fixed fields
                default -> index >= SIDE_DATA_START && index < MENU_DATA_COUNT
                        ? sideConfiguration.getMask(class_2350.method_10143(index - SIDE_DATA_START)) : 0;
            };
        }

        // Writes are ignored, so the menu cannot change machine state through this view.
        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return MENU_DATA_COUNT;
        }
    };

    public IndustrialWasherBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.INDUSTRIAL_WASHER.get(), pos, state);
        // Both storages take machineChanged as their callback, which keeps saving and the block
        // update tied to energy and fluid changes.
        energyStorage = new MachineEnergyStorage(ENERGY_CAPACITY, MAX_INPUT_PER_TICK, 0L, this::machineChanged);
        fluidTank = new MachineFluidTank(FLUID_CAPACITY_MB, this::machineChanged);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, IndustrialWasherBlockEntity washer) {
        // Processing runs only on the server, so other levels return at once.
        if (!(level instanceof class_3218 serverLevel)) return;

        Optional<WashingRecipe> recipeOptional = washer.findRecipe(serverLevel, washer.method_5438(SLOT_INPUT));
        // With an empty input or no matching recipe, progress is dropped, and the block shows idle
        // and inactive.
        if (recipeOptional.isEmpty()) {
            washer.resetProcessing();
            washer.setStatus(STATUS_IDLE);
            setActive(serverLevel, pos, false);
            return;
        }

        WashingRecipe recipe = recipeOptional.get();
        class_1799 mainResult = recipe.method_8110(serverLevel.method_30349());
        class_1799 currentInput = washer.method_5438(SLOT_INPUT);
        // A change of recipe id or of the remembered input, as compared by method_31577, restarts
        // progress at zero. The remembered input is then taken from the current input.
        if (!recipe.method_8114().equals(washer.activeRecipeId)
                || !class_1799.method_31577(washer.activeInput, currentInput)) {
            washer.processingProgress = 0;
            washer.activeRecipeId = recipe.method_8114();
            washer.activeInput = currentInput.method_46651(1);
        }
        int newProcessingTotal = getAdjustedProcessingTime(recipe.getProcessingTime(),
                washer.getSpeedLevel());
        // A change in speed level rescales progress to keep the same fraction. For example, 80 of
        // 160 becomes 80 * 100 / 160 = 50 of 100, with integer division rounding down. The
        // processingTotal <= 0 branch avoids dividing by zero.
        if (newProcessingTotal != washer.processingTotal) {
            washer.processingProgress = washer.processingTotal <= 0 ? 0
                    : washer.processingProgress * newProcessingTotal / washer.processingTotal;
            washer.processingTotal = newProcessingTotal;
        }

        // The checks run in the order output room, then fluid, then energy, so the status reports
        // the first blocker. Nothing is consumed until all three pass.
        if (!washer.canAcceptRecipeOutputs(recipe, mainResult)) {
            washer.setStatus(STATUS_OUTPUT_FULL);
            setActive(serverLevel, pos, false);
            return;
        }
        // The tank must hold exactly the recipe's fluid and at least one operation's amount. The
        // fluid itself is drained only in finishRecipe.
        if (washer.fluidTank.getFluid() != recipe.getFluid()
                || washer.fluidTank.getAmount() < recipe.getFluidAmountMb()) {
            washer.setStatus(STATUS_NO_FLUID);
            setActive(serverLevel, pos, false);
            return;
        }

        // Spreads the recipe's energy over the adjusted time, with the speed and efficiency levels
        // applied by EnergyBalance.
        int energyPerTick = washer.getEnergyPerTick(recipe.getEnergy(), washer.processingTotal);
        if (washer.energyStorage.getAmount() < energyPerTick) {
            washer.setStatus(STATUS_NO_ENERGY);
            setActive(serverLevel, pos, false);
            return;
        }

        washer.energyStorage.consume(energyPerTick, false);
        washer.processingProgress++;
        washer.setStatus(STATUS_RUNNING);
        setActive(serverLevel, pos, true);
        if (washer.processingProgress >= washer.processingTotal) {
            washer.finishRecipe(recipe, mainResult, serverLevel);
        }
        // Marked on every running tick because progress moved.
        washer.method_5431();
    }

    /**
     * Returns empty for an empty input. Otherwise it wraps the stack in a container and returns
     * the first washing recipe that matches, so when several recipes match, the order of the
     * manager's list decides.
     */
    private Optional<WashingRecipe> findRecipe(class_1937 level, class_1799 input) {
        if (input.method_7960()) return Optional.empty();
        class_1277 container = new class_1277(input);
        return level.method_8433().method_30027(ModRecipes.WASHING_TYPE.get()).stream()
                .filter(recipe -> recipe.method_8115(container, level))
                .findFirst();
    }

    /**
     * Is false until the entity has a level, so the input slot refuses every stack before then.
     */
    public boolean hasWashingRecipe(class_1799 stack) {
        return field_11863 != null && findRecipe(field_11863, stack).isPresent();
    }

    /**
     * Accepts a fluid only if at least one washing recipe uses it. Null, class_3612.field_15906
     * and a missing level are all refused.
     */
    public boolean acceptsFluid(@Nullable class_3611 fluid) {
        if (fluid == null || fluid == class_3612.field_15906 || field_11863 == null) return false;
        return field_11863.method_8433().method_30027(ModRecipes.WASHING_TYPE.get()).stream()
                .anyMatch(recipe -> recipe.getFluid() == fluid);
    }

    /**
     * Returns the amount the tank reports taking, or 0 for fluids that no recipe uses.
     */
    public int insertFluid(class_3611 fluid, int amountMb, boolean simulate, boolean playSound) {
        if (!acceptsFluid(fluid)) return 0;
        return fluidTank.insert(fluid, amountMb, simulate, playSound);
    }

    private void finishRecipe(WashingRecipe recipe, class_1799 mainResult, class_3218 level) {
        // Fluid is taken first. If less than the recipe amount comes back, the input, outputs and
        // progress are left alone, and since progress stays at or above the total, the next
        // passing tick tries to finish again.
        int extracted = fluidTank.extract(recipe.getFluid(), recipe.getFluidAmountMb(), false);
        if (extracted < recipe.getFluidAmountMb()) return;

        class_1799 input = method_5438(SLOT_INPUT);
        input.method_7934(1);
        method_5447(SLOT_INPUT, input);
        insertOutput(SLOT_OUTPUT, mainResult);

        // Only the first two rolled results have slots, and any further results are not placed.
        List<class_1799> secondary = recipe.rollSecondaryResults(level.field_9229);
        if (!secondary.isEmpty()) insertOutput(SLOT_SECONDARY_1, secondary.get(0));
        if (secondary.size() > 1) insertOutput(SLOT_SECONDARY_2, secondary.get(1));

        // Clearing the active recipe and input makes the next tick start the next item from zero.
        processingProgress = 0;
        activeRecipeId = null;
        activeInput = class_1799.field_8037;
        method_5431();
    }

    /**
     * Secondary outputs are checked at their largest possible stack because the actual counts are
     * rolled only at finish. This can report full while smaller rolls would still fit.
     */
    private boolean canAcceptRecipeOutputs(WashingRecipe recipe, class_1799 mainResult) {
        if (!canAcceptResult(SLOT_OUTPUT, mainResult)) return false;
        var secondary = recipe.getSecondaryOutputs();
        return (secondary.isEmpty() || canAcceptResult(SLOT_SECONDARY_1,
                secondary.get(0).maximumStack()))
                && (secondary.size() < 2 || canAcceptResult(SLOT_SECONDARY_2,
                secondary.get(1).maximumStack()));
    }

    /**
     * An empty slot accepts a result whose count fits its own stack limit. An occupied slot needs
     * a result that matches by method_31577 and a total within the smaller of the stack limit and
     * method_5444. For example, 60 plus 4 against a limit of 64 fits, while 60 plus 5 does not.
     */
    private boolean canAcceptResult(int slot, class_1799 result) {
        if (result.method_7960()) return true;
        class_1799 output = method_5438(slot);
        if (output.method_7960()) return result.method_7947() <= result.method_7914();
        if (!class_1799.method_31577(output, result)) return false;
        int maximum = Math.min(output.method_7914(), method_5444());
        return output.method_7947() + result.method_7947() <= maximum;
    }

    /**
     * Does no limit check of its own and relies on callers checking room with canAcceptResult
     * first. It puts the result into an empty slot or grows the existing stack by the result's
     * count.
     */
    private void insertOutput(int slot, class_1799 result) {
        if (result.method_7960()) return;
        class_1799 output = method_5438(slot);
        if (output.method_7960()) {
            method_5447(slot, result.method_7972());
        } else {
            output.method_7933(result.method_7947());
            method_5447(slot, output);
        }
    }

    private static int getAdjustedProcessingTime(int recipeTime, int speedLevel) {
        return EnergyBalance.adjustedTime(recipeTime, speedLevel);
    }

    private int getEnergyPerTick(int totalEnergy, int adjustedTime) {
        return EnergyBalance.processingEnergyPerTick(totalEnergy, adjustedTime,
                getSpeedLevel(), getEnergyEfficiencyLevel());
    }

    /**
     * Marks the entity only when there was progress or an active recipe to clear, so idle ticks
     * don't mark it each time.
     */
    private void resetProcessing() {
        if (processingProgress != 0 || activeRecipeId != null) {
            processingProgress = 0;
            processingTotal = BASE_PROCESSING_TIME;
            activeRecipeId = null;
            activeInput = class_1799.field_8037;
            method_5431();
        }
    }

    /**
     * Writes the block state only when the ACTIVE property exists and differs, so repeated ticks
     * in the same state cause no block updates.
     */
    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(IndustrialWasherBlock.ACTIVE)
                && state.method_11654(IndustrialWasherBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(IndustrialWasherBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Repeating the same status does nothing, so a steady state doesn't mark the entity every
     * tick.
     */
    private void setStatus(int status) {
        if (this.status == status) return;
        this.status = status;
        method_5431();
    }

    /**
     * Marks the entity, then calls method_8413 with the unchanged state and flag 2 at this
     * position, so the changed data is sent out with the block update.
     */
    private void machineChanged() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    public void fluidChanged() {
        machineChanged();
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public MachineFluidTank getFluidTank() {
        return fluidTank;
    }

    public int getSideMask(class_2350 direction) {
        return sideConfiguration.getMask(direction);
    }

    /**
     * After the toggle it runs machineChanged and then method_8452 for this position and block, so
     * the new side rules reach more than the stored data.
     */
    public void toggleSideCapability(class_2350 direction, int capabilityIndex) {
        sideConfiguration.toggle(direction, capabilityIndex);
        machineChanged();
        if (field_11863 != null) field_11863.method_8452(field_11867, method_11010().method_26204());
    }

    /**
     * A null direction means access not tied to any face, and that is always allowed.
     */
    public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
        return direction == null || sideConfiguration.allowsEnergyInput(direction);
    }

    public boolean canReceiveFluidFrom(@Nullable class_2350 direction) {
        return direction == null || sideConfiguration.allowsFluidInput(direction);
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
        // With no level, no active recipe, or an id that no longer resolves to a washing recipe,
        // the fixed fallback of 75 is shown.
        if (field_11863 == null || activeRecipeId == null) return 75;
        return field_11863.method_8433().method_8130(activeRecipeId)
                .filter(WashingRecipe.class::isInstance)
                .map(WashingRecipe.class::cast)
                .map(recipe -> getEnergyPerTick(recipe.getEnergy(), processingTotal))
                .orElse(75);
    }

    public int getFluidPerOperationForGui() {
        // Uses the same fallback rules as the energy reading, with a fixed fallback of 250.
        if (field_11863 == null || activeRecipeId == null) return 250;
        return field_11863.method_8433().method_8130(activeRecipeId)
                .filter(WashingRecipe.class::isInstance)
                .map(WashingRecipe.class::cast)
                .map(WashingRecipe::getFluidAmountMb)
                .orElse(250);
    }

    /**
     * The output slots and any other index reject every stack here.
     */
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        if (slot == SLOT_INPUT) return hasWashingRecipe(stack);
        if (slot == SLOT_SPEED) return MachineUpgrades.isMachineSpeedUpgrade(stack);
        return slot == SLOT_ENERGY_EFFICIENCY
                && MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
    }

    /**
     * A face set for both item input and output exposes only the input slot.
     */
    @Override
    public int[] method_5494(class_2350 side) {
        if (sideConfiguration.allowsItemInput(side)) return INPUT_SLOT;
        if (sideConfiguration.allowsItemOutput(side)) return OUTPUT_SLOTS;
        return NO_SLOTS;
    }

    /**
     * Insertion needs a real face that allows item input, and only the input slot, with a stack
     * that passes method_5437. A null side is refused.
     */
    @Override
    public boolean method_5492(int slot, class_1799 stack,
                               @Nullable class_2350 side) {
        return side != null && sideConfiguration.allowsItemInput(side)
                && slot == SLOT_INPUT && method_5437(slot, stack);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return sideConfiguration.allowsItemOutput(side)
                && (slot == SLOT_OUTPUT || slot == SLOT_SECONDARY_1 || slot == SLOT_SECONDARY_2);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.industrial_washer");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new IndustrialWasherMenu(id, inventory, this);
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
     * stacks is replaced before reading, so slots missing from the tag stay empty, and a true
     * method_11283 skips reading items. processingTotal is clamped to at least 1 so a missing or
     * zero value can't be used as a total.
     */
    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag)) class_1262.method_5429(tag, stacks);
        energyStorage.load(tag);
        fluidTank.load(tag, "WashTank");
        sideConfiguration.load(tag);
        processingProgress = tag.method_10550("ProcessingProgress");
        processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
        status = tag.method_10550("WasherStatus");
        activeRecipeId = tag.method_10545("ActiveRecipe")
                ? class_2960.method_12829(tag.method_10558("ActiveRecipe")) : null;
        activeInput = tag.method_10545("ActiveInput")
                ? class_1799.method_7915(tag.method_10562("ActiveInput")) : class_1799.field_8037;
    }

    /**
     * These keys must match the ones read in method_11014. ActiveRecipe and ActiveInput are
     * written only when set, and loading treats their absence as no active recipe and an empty
     * input.
     */
    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (!method_11286(tag)) class_1262.method_5426(tag, stacks);
        energyStorage.save(tag);
        fluidTank.save(tag, "WashTank");
        sideConfiguration.save(tag);
        tag.method_10569("ProcessingProgress", processingProgress);
        tag.method_10569("ProcessingTotal", processingTotal);
        tag.method_10569("WasherStatus", status);
        if (activeRecipeId != null) tag.method_10582("ActiveRecipe", activeRecipeId.toString());
        if (!activeInput.method_7960()) tag.method_10566("ActiveInput", activeInput.method_7953(new class_2487()));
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
