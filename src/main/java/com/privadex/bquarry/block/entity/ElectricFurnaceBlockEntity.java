/*
 * Runs a powered smelting machine. On each server tick it looks up a smelting recipe for the input
 * slot, scales the cook time by the speed upgrade, and draws energy for that tick. When progress
 * reaches the total, it moves the result into the output slot. Cooking progress, total, active
 * recipe id and status are shared by serverTick, the menu data view and NBT save/load. The side
 * configuration decides which faces accept items, give items or take energy. Energy and side
 * changes mark the entity dirty and send a block update, so clients resync through the update
 * packet.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.ElectricFurnaceBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.ElectricFurnaceMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1278;
import net.minecraft.class_1303;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1874;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3861;
import net.minecraft.class_3913;
import net.minecraft.class_3956;

import org.jetbrains.annotations.Nullable;

public class ElectricFurnaceBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_SPEED = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_ENERGY_EFFICIENCY = 3;
    public static final int CONTAINER_SIZE = 4;
    /**
     * Menu indices 0 to 6 hold energy, capacity, progress, total, energy per tick, speed level and
     * status. One side mode per direction follows, so MENU_DATA_COUNT is 7 + 6 = 13.
     */
    public static final int SIDE_DATA_START = 7;
    public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;

    /**
     * Status codes are set by serverTick and exposed at menu index 6.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_ENERGY = 2;
    public static final int STATUS_OUTPUT_FULL = 3;

    /**
     * The same array instances are returned by every getAvailableSlots call.
     */
    private static final int[] INPUT_SLOT = new int[]{SLOT_INPUT};
    private static final int[] OUTPUT_SLOT = new int[]{SLOT_OUTPUT};
    private static final int[] NO_SLOTS = new int[0];
    private static final long CAPACITY = 40_000L;
    private static final long MAX_INPUT_PER_TICK = 2_000L;
    /**
     * A recipe's energy budget is its unmodified cook time times this value, so a 200-tick recipe
     * starts from 4000 before EnergyBalance applies upgrades. The value is also the GUI fallback
     * for energy per tick.
     */
    private static final int BASE_ENERGY_PER_COOKING_TICK = 20;
    private static final int VANILLA_COOKING_TIME = 200;
    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
    private final MachineEnergyStorage energyStorage;
    /**
     * Counts finished crafts per recipe id. popStoredExperience turns them into experience and
     * clears them, and they persist under "RecipesUsed".
     */
    private final Map<class_2960, Integer> recipesUsed = new HashMap<>();
    private int cookingProgress;
    private int cookingTotal = VANILLA_COOKING_TIME;
    private int status = STATUS_IDLE;
    /**
     * Holds the recipe currently in progress. It is null when idle or right after a craft
     * finishes, so the next matching recipe starts from zero progress.
     */
    @Nullable
    private class_2960 activeRecipeId;

    /**
     * A read-only view of server state for menu syncing; every read is computed live from the
     * fields and upgrade slots.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> cookingProgress;
                case 3 -> cookingTotal;
                case 4 -> getEnergyPerTickForGui();
                case 5 -> getSpeedLevel();
                case 6 -> status;
                // Indices 7 to 12 map to a direction by id (index minus 7) and report that face's
                // mode id. Any other index reads as 0.
                default -> index >= SIDE_DATA_START && index < MENU_DATA_COUNT
                        ? sideConfiguration.get(class_2350.method_10143(index - SIDE_DATA_START)).id()
                        : 0;
            };
        }

        // Nothing is stored here, because every value is derived from the block entity.
        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return MENU_DATA_COUNT;
        }
    };

    public ElectricFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ELECTRIC_FURNACE.get(), pos, state);
        // Capacity is 40000, input is at most 2000 per tick, and extraction is 0. energyChanged
        // runs as the change callback.
        this.energyStorage = new MachineEnergyStorage(CAPACITY, MAX_INPUT_PER_TICK, 0L, this::energyChanged);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  ElectricFurnaceBlockEntity furnace) {
        // Only the server side cooks. Clients see results through synced data.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        Optional<class_3861> recipeOptional = furnace.findRecipe(serverLevel, furnace.method_5438(SLOT_INPUT));
        // Empty input or no matching recipe clears progress and turns the block unlit.
        if (recipeOptional.isEmpty()) {
            furnace.resetCooking();
            furnace.setStatus(STATUS_IDLE);
            setLit(serverLevel, pos, false);
            return;
        }

        class_3861 recipe = recipeOptional.get();
        // The result is computed from a one-slot inventory holding the input. An empty result is
        // handled like having no recipe.
        class_1799 result = recipe.method_8116(
                new class_1277(furnace.method_5438(SLOT_INPUT)), serverLevel.method_30349());
        if (result.method_7960()) {
            furnace.resetCooking();
            furnace.setStatus(STATUS_IDLE);
            setLit(serverLevel, pos, false);
            return;
        }

        // Switching to a different recipe restarts progress, so partial work never carries over
        // between recipes.
        if (!recipe.method_8114().equals(furnace.activeRecipeId)) {
            furnace.cookingProgress = 0;
            furnace.activeRecipeId = recipe.method_8114();
        }

        int newCookingTotal = getAdjustedCookingTime(recipe.method_8167(), furnace.getSpeedLevel());
        // For example, progress 50 of 200 with a new total of 100 gives 50 * 100 / 200 = 25.
        // Integer division rounds down.
        if (newCookingTotal != furnace.cookingTotal) {
            // Rescale progress so a changed speed upgrade keeps the same relative completion
            furnace.cookingProgress = furnace.cookingTotal <= 0
                    ? 0
                    : furnace.cookingProgress * newCookingTotal / furnace.cookingTotal;
            furnace.cookingTotal = newCookingTotal;
        }

        // The output check comes before energy use, so a blocked output spends nothing and keeps
        // its progress.
        if (!furnace.canAcceptResult(result)) {
            furnace.setStatus(STATUS_OUTPUT_FULL);
            setLit(serverLevel, pos, false);
            return;
        }

        int energyPerTick = furnace.getEnergyPerTick(recipe.method_8167(), furnace.cookingTotal);
        // The whole tick's cost must be stored. Otherwise nothing is consumed and progress stays
        // as it is.
        if (furnace.energyStorage.getAmount() < energyPerTick) {
            furnace.setStatus(STATUS_NO_ENERGY);
            setLit(serverLevel, pos, false);
            return;
        }

        furnace.energyStorage.consume(energyPerTick, false);
        furnace.cookingProgress++;
        furnace.setStatus(STATUS_RUNNING);
        setLit(serverLevel, pos, true);

        // finishRecipe resets progress, so the next tick begins the next item.
        if (furnace.cookingProgress >= furnace.cookingTotal) {
            furnace.finishRecipe(recipe, result);
        }
        // Marks the entity dirty on every tick that advanced cooking.
        furnace.method_5431();
    }

    /**
     * Empty input returns empty without querying the recipe manager. Otherwise it returns the
     * level's first matching smelting recipe.
     */
    private Optional<class_3861> findRecipe(class_3218 level, class_1799 input) {
        if (input.method_7960()) {
            return Optional.empty();
        }
        return level.method_8433().method_8132(
                class_3956.field_17546, new class_1277(input), level);
    }

    /**
     * Returns false when there is no level or the stack is empty. isValid uses it to gate the
     * input slot.
     */
    public boolean hasSmeltingRecipe(class_1799 stack) {
        return this.field_11863 != null
                && !stack.method_7960()
                && this.field_11863.method_8433().method_8132(
                class_3956.field_17546, new class_1277(stack), this.field_11863).isPresent();
    }

    /**
     * Removes one input item and either copies the result into an empty output or grows the
     * existing stack by the result count. serverTick checks canAcceptResult beforehand.
     * cookingTotal is left unchanged.
     */
    private void finishRecipe(class_3861 recipe, class_1799 result) {
        class_1799 input = method_5438(SLOT_INPUT);
        input.method_7934(1);
        method_5447(SLOT_INPUT, input);

        class_1799 output = method_5438(SLOT_OUTPUT);
        if (output.method_7960()) {
            method_5447(SLOT_OUTPUT, result.method_7972());
        } else {
            output.method_7933(result.method_7947());
            method_5447(SLOT_OUTPUT, output);
        }

        this.recipesUsed.merge(recipe.method_8114(), 1, Integer::sum);
        this.cookingProgress = 0;
        this.activeRecipeId = null;
        method_5431();
    }

    /**
     * An empty output accepts the result if its count fits its own stack limit. Otherwise the
     * output must be the same item with equal tag data, and the sum must stay within the smaller
     * of the item and container limits, so 63 + 1 fits under 64.
     */
    private boolean canAcceptResult(class_1799 result) {
        class_1799 output = method_5438(SLOT_OUTPUT);
        if (output.method_7960()) {
            return result.method_7947() <= result.method_7914();
        }
        if (!class_1799.method_31577(output, result)) {
            return false;
        }
        int maximum = Math.min(output.method_7914(), method_5444());
        return output.method_7947() + result.method_7947() <= maximum;
    }

    /**
     * Delegates to EnergyBalance with the recipe's base cook time and the current speed level.
     */
    private static int getAdjustedCookingTime(int recipeCookingTime, int speedLevel) {
        return EnergyBalance.adjustedTime(recipeCookingTime, speedLevel);
    }

    /**
     * The recipe time is clamped to at least 1, so a zero-time recipe still budgets 20.
     * EnergyBalance spreads the budget over the adjusted time using both upgrade levels.
     */
    private int getEnergyPerTick(int recipeCookingTime, int adjustedCookingTime) {
        int totalEnergy = Math.max(1, recipeCookingTime) * BASE_ENERGY_PER_COOKING_TICK;
        return EnergyBalance.processingEnergyPerTick(totalEnergy, adjustedCookingTime,
                getSpeedLevel(), getEnergyEfficiencyLevel());
    }

    /**
     * Fields are written only when there is something to reset, which keeps idle ticks from
     * marking the entity dirty.
     */
    private void resetCooking() {
        if (this.cookingProgress != 0 || this.activeRecipeId != null) {
            this.cookingProgress = 0;
            this.cookingTotal = VANILLA_COOKING_TIME;
            this.activeRecipeId = null;
            method_5431();
        }
    }

    /**
     * Changes state only when the block has the LIT property and its value differs. Flag 3 updates
     * neighbours and sends the change to clients.
     */
    private static void setLit(class_3218 level, class_2338 pos, boolean lit) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(ElectricFurnaceBlock.LIT)
                && state.method_11654(ElectricFurnaceBlock.LIT) != lit) {
            level.method_8652(pos, state.method_11657(ElectricFurnaceBlock.LIT, lit), 3);
        }
    }

    /**
     * Marks the entity dirty only when the status actually changes.
     */
    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            method_5431();
        }
    }

    /**
     * Called by the energy storage on change. An update with identical old and new states (flag 2)
     * makes clients refetch the block entity data.
     */
    private void energyChanged() {
        method_5431();
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            this.field_11863.method_8413(this.field_11867, state, state, 2);
        }
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public MachineSideMode getSideMode(class_2350 direction) {
        return sideConfiguration.get(direction);
    }

    /**
     * Besides syncing clients, it notifies adjacent blocks so they react to the new face modes.
     */
    public void cycleSideMode(class_2350 direction) {
        sideConfiguration.cycle(direction);
        method_5431();
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            this.field_11863.method_8413(this.field_11867, state, state, 2);
            this.field_11863.method_8452(this.field_11867, state.method_26204());
        }
    }

    /**
     * A null direction is always accepted, so any input without a face gets energy regardless of
     * side modes.
     */
    public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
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

    /**
     * Clamps the long amount into int range for menu syncing.
     */
    public int getEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    /**
     * Falls back to the base rate when there is no level, no active recipe, or the id resolves to
     * a non-cooking recipe. Otherwise it repeats the tick's calculation with the current
     * cookingTotal.
     */
    public int getEnergyPerTickForGui() {
        if (this.field_11863 == null || activeRecipeId == null) {
            return BASE_ENERGY_PER_COOKING_TICK;
        }
        class_1860<?> recipe = this.field_11863.method_8433().method_8130(activeRecipeId).orElse(null);
        if (recipe instanceof class_1874 cookingRecipe) {
            return getEnergyPerTick(cookingRecipe.method_8167(), cookingTotal);
        }
        return BASE_ENERGY_PER_COOKING_TICK;
    }

    /**
     * Pops the stored experience in the player's server level at the player's position.
     */
    public void awardUsedRecipesAndPopExperience(class_3222 player) {
        popStoredExperience(player.method_51469(), player.method_19538());
    }

    /**
     * For each id, multiplies the count by the recipe's experience, floors it, then rounds up with
     * probability equal to the fraction. For example, 3 crafts at 0.35 give 1.05, so 1, plus 1
     * more with a 5% chance. Ids that don't resolve to cooking recipes give nothing but are still
     * cleared.
     */
    public void popStoredExperience(class_3218 level, class_243 position) {
        int experience = 0;
        for (Map.Entry<class_2960, Integer> entry : recipesUsed.entrySet()) {
            class_1860<?> recipe = level.method_8433().method_8130(entry.getKey()).orElse(null);
            if (recipe instanceof class_1874 cookingRecipe) {
                float exact = entry.getValue() * cookingRecipe.method_8171();
                int rounded = class_3532.method_15375(exact);
                if (level.field_9229.method_43057() < exact - rounded) {
                    rounded++;
                }
                experience += rounded;
            }
        }
        recipesUsed.clear();
        if (experience > 0) {
            class_1303.method_31493(level, position, experience);
        }
        method_5431();
    }

    /**
     * The output slot and any other index reject every stack. Upgrade slots accept only their own
     * upgrade type.
     */
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return switch (slot) {
            case SLOT_INPUT -> hasSmeltingRecipe(stack);
            case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
            case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
            default -> false;
        };
    }

    /**
     * The input mode is checked first, so a mode allowing both input and output exposes only the
     * input slot.
     */
    @Override
    public int[] method_5494(class_2350 side) {
        MachineSideMode mode = sideConfiguration.get(side);
        if (mode.allowsItemInput()) {
            return INPUT_SLOT;
        }
        if (mode.allowsItemOutput()) {
            return OUTPUT_SLOT;
        }
        return NO_SLOTS;
    }

    /**
     * Requires a face, an input-mode side, the input slot and a smeltable stack. Without a face,
     * every stack is refused.
     */
    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return side != null
                && sideConfiguration.get(side).allowsItemInput()
                && slot == SLOT_INPUT
                && method_5437(slot, stack);
    }

    /**
     * Only the output slot can be extracted, and only from output-mode faces.
     */
    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return sideConfiguration.get(side).allowsItemOutput() && slot == SLOT_OUTPUT;
    }

    @Override
    protected class_2561 method_17823() {
        // This translation key is the menu title.
        return class_2561.method_43471("container.bquarry.electric_furnace");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new ElectricFurnaceMenu(id, inventory, this);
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
     * The slot list is recreated before reading, so slots missing from the tag end up empty. When
     * the tag holds a loot table, stored items are not read.
     */
    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        this.stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag)) {
            class_1262.method_5429(tag, stacks);
        }
        energyStorage.load(tag);
        sideConfiguration.load(tag);
        // Missing integer keys read as 0, and cookingTotal is kept at 1 or more.
        cookingProgress = tag.method_10550("CookingProgress");
        cookingTotal = Math.max(1, tag.method_10550("CookingTotal"));
        status = tag.method_10550("FurnaceStatus");
        // An id that fails to parse gives null, which forces a fresh recipe start.
        activeRecipeId = tag.method_10545("ActiveRecipe")
                ? class_2960.method_12829(tag.method_10558("ActiveRecipe"))
                : null;
        recipesUsed.clear();
        class_2487 recipesTag = tag.method_10562("RecipesUsed");
        // Keys that don't parse as ids are skipped.
        for (String key : recipesTag.method_10541()) {
            class_2960 id = class_2960.method_12829(key);
            if (id != null) {
                recipesUsed.put(id, recipesTag.method_10550(key));
            }
        }
    }

    /**
     * Writes the same keys readNbt reads. ActiveRecipe is written only when set, so its absence
     * loads as null.
     */
    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (!method_11286(tag)) {
            class_1262.method_5426(tag, stacks);
        }
        energyStorage.save(tag);
        sideConfiguration.save(tag);
        tag.method_10569("CookingProgress", cookingProgress);
        tag.method_10569("CookingTotal", cookingTotal);
        tag.method_10569("FurnaceStatus", status);
        if (activeRecipeId != null) {
            tag.method_10582("ActiveRecipe", activeRecipeId.toString());
        }
        class_2487 recipesTag = new class_2487();
        recipesUsed.forEach((id, count) -> recipesTag.method_10569(id.toString(), count));
        tag.method_10566("RecipesUsed", recipesTag);
    }

    /**
     * Builds a block entity update packet from the data returned by method_16887.
     */
    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    /**
     * Sends the full saved data, inventory included, to clients on chunk load and on updates.
     */
    @Override
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
