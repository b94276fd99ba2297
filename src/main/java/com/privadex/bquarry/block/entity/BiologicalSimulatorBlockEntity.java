/*
 * Runs a machine that, on each server tick, works through a filled capsule using nutrient items
 * and stored energy, and turns the captured creature's loot into output items once progress
 * reaches the adjusted total. serverTick passes through a fixed chain of gates: capsule, tier,
 * nutrient, prepared drops, room for the drops, then energy. The first gate that fails sets a
 * status code and clears the block's ACTIVE property. prepareDrops rolls the drops once per cycle
 * into pendingDrops, canFitDrops checks them against a copy of the output slots, and finishCycle
 * inserts them, takes the nutrient and uses up one capsule use. activeCapsule and
 * preparedLootingLevel record what the held drops were rolled for, and the pending state is saved
 * with the inventory so a cycle survives a reload.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.biological.BiologicalCapsuleTier;
import com.privadex.bquarry.biological.BiologicalLootingContext;
import com.privadex.bquarry.biological.BiologicalSpecialDropCapture;
import com.privadex.bquarry.biological.BiologicalTags;
import com.privadex.bquarry.block.BiologicalSimulatorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.item.BiologicalCapsuleItem;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.BiologicalSimulatorMenu;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.jetbrains.annotations.Nullable;

/**
 * The slot layout is 0 for the capsule, 1 for nutrient, 2 and 3 for upgrades, 4 to 12 for the nine
 * outputs and 13 for the looting upgrade. Side-based access reaches only the nutrient slot and the
 * outputs.
 */
public class BiologicalSimulatorBlockEntity extends class_2621 implements class_1278 {

    public static final int SLOT_CAPSULE = 0;
    public static final int SLOT_NUTRIENT = 1;
    public static final int SLOT_SPEED = 2;
    public static final int SLOT_ENERGY_EFFICIENCY = 3;
    /**
     * The outputs run from 4 to 12, which places SLOT_LOOTING directly after them. The side
     * extraction check uses SLOT_LOOTING as the exclusive upper bound of the output range.
     */
    public static final int OUTPUT_START = 4;
    public static final int OUTPUT_COUNT = 9;
    public static final int SLOT_LOOTING = 13;
    public static final int CONTAINER_SIZE = 14;
    /**
     * Menu indexes 0 to 9 carry machine values, and each index from 10 onward holds the side mode
     * of one class_2350 constant in declaration order.
     */
    public static final int SIDE_DATA_START = 10;
    public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;

    /**
     * serverTick sets exactly one of these codes per tick, and the menu exposes it at index 6.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_CAPSULE = 2;
    public static final int STATUS_NO_NUTRIENT = 3;
    public static final int STATUS_NO_ENERGY = 4;
    public static final int STATUS_OUTPUT_FULL = 5;
    public static final int STATUS_INVALID_CAPSULE = 6;

    private static final int[] INPUT_SLOT = {SLOT_NUTRIENT};
    /**
     * Lists the same slots as OUTPUT_START through OUTPUT_START + OUTPUT_COUNT - 1, so it must be
     * changed together with those constants.
     */
    private static final int[] OUTPUT_SLOTS = {4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final int[] NO_SLOTS = new int[0];
    private static final long CAPACITY = 200_000L;
    private static final long MAX_INPUT_PER_TICK = 20_000L;

    /**
     * Not final because loading and method_11281 replace the whole list.
     */
    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
    private final MachineEnergyStorage energyStorage = new MachineEnergyStorage(
            CAPACITY,
            MAX_INPUT_PER_TICK,
            0,
            this::machineChanged);
    /**
     * Drops rolled for the current cycle. They are kept until finishCycle so that the batch
     * canFitDrops approved is exactly the batch that gets inserted.
     */
    private final List<class_1799> pendingDrops = new ArrayList<>();
    /**
     * A one-item copy of the capsule the current cycle belongs to. Each tick compares it with the
     * slot using method_31577, and any difference restarts the cycle.
     */
    private class_1799 activeCapsule = class_1799.field_8037;
    private boolean pendingPrepared;
    private int processingProgress;
    /**
     * 200 is the default before any tier adjusts it, and resetCycle restores it.
     */
    private int processingTotal = 200;
    private int status = STATUS_IDLE;
    /**
     * -1 means no drops have been prepared.
     */
    private int preparedLootingLevel = -1;
    /**
     * Read-only view for the menu. Values are computed on each read, and the setter ignores
     * writes.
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
                case 7 -> BiologicalCapsuleItem.getUses(method_5438(SLOT_CAPSULE));
                case 8 -> BiologicalCapsuleItem.getMaxUses(method_5438(SLOT_CAPSULE));
                // Index 9 is the nutrient cost of the capsule's tier, or 0 when the slot has no
                // valid tier.
                case 9 -> {
                    BiologicalCapsuleTier tier = BiologicalCapsuleItem.getTier(method_5438(SLOT_CAPSULE));
                    yield tier == null ? 0 : tier.nutrientCost();
                }
                default -> {
                    // For example, index 10 maps to the class_2350 constant with id 0, and indexes
                    // outside the side range read as 0.
                    if (index >= SIDE_DATA_START && index < MENU_DATA_COUNT) {
                        yield sideConfiguration.get(class_2350.method_10143(index - SIDE_DATA_START)).id();
                    }
                    yield 0;
                }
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

    public BiologicalSimulatorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BIOLOGICAL_SIMULATOR.get(), pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, BiologicalSimulatorBlockEntity simulator) {
        // All processing happens on the server level only.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        // An empty slot reports NO_CAPSULE and anything else reports INVALID_CAPSULE. In both
        // cases resetCycle drops progress, so removing the capsule loses the cycle.
        class_1799 capsule = simulator.method_5438(SLOT_CAPSULE);
        if (!BiologicalCapsuleItem.isFilledCapsule(capsule)) {
            simulator.resetCycle();
            simulator.setStatus(capsule.method_7960() ? STATUS_NO_CAPSULE : STATUS_INVALID_CAPSULE);
            setActive(serverLevel, pos, false);
            return;
        }

        BiologicalCapsuleTier tier = BiologicalCapsuleItem.getTier(capsule);
        if (tier == null) {
            simulator.resetCycle();
            simulator.setStatus(STATUS_INVALID_CAPSULE);
            setActive(serverLevel, pos, false);
            return;
        }

        // After resetCycle, activeCapsule is empty, so the first valid capsule also takes this
        // branch and starts from zero.
        if (!class_1799.method_31577(simulator.activeCapsule, capsule)) {
            simulator.processingProgress = 0;
            simulator.pendingPrepared = false;
            simulator.pendingDrops.clear();
            simulator.activeCapsule = capsule.method_46651(1);
            simulator.preparedLootingLevel = -1;
        }

        // Drops rolled at a different looting level are discarded and progress restarts, so
        // changing the upgrade mid-cycle cannot keep old rolls.
        int lootingLevel = simulator.getLootingLevel();
        if (simulator.pendingPrepared && simulator.preparedLootingLevel != lootingLevel) {
            simulator.processingProgress = 0;
            simulator.pendingPrepared = false;
            simulator.pendingDrops.clear();
        }

        // The nutrient is only checked here and is taken in finishCycle. Waiting for nutrient
        // keeps progress and prepared drops.
        int nutrientCost = tier.nutrientCost();
        class_1799 nutrient = simulator.method_5438(SLOT_NUTRIENT);
        if (!nutrient.method_31574(ModItems.ORGANIC_NUTRIENT.get()) || nutrient.method_7947() < nutrientCost) {
            simulator.setStatus(STATUS_NO_NUTRIENT);
            setActive(serverLevel, pos, false);
            return;
        }

        // When the speed level changes, progress is rescaled to the same fraction. For example, 50
        // of 200 becomes 50 * 100 / 200 = 25 of 100, with integer division truncating.
        int adjustedTotal = EnergyBalance.adjustedTime(tier.processingTime(), simulator.getSpeedLevel());
        if (adjustedTotal != simulator.processingTotal) {
            simulator.processingProgress = simulator.processingTotal <= 0 ? 0
                    : simulator.processingProgress * adjustedTotal / simulator.processingTotal;
            simulator.processingTotal = adjustedTotal;
        }

        // Drops are rolled once per cycle. A failed roll leaves pendingPrepared false, so it is
        // retried on the next tick.
        if (!simulator.pendingPrepared) {
            if (!simulator.prepareDrops(serverLevel, capsule)) {
                simulator.setStatus(STATUS_INVALID_CAPSULE);
                setActive(serverLevel, pos, false);
                return;
            }
        }

        // Checked on every tick before energy is spent, so a full output pauses the cycle without
        // draining energy.
        if (!simulator.canFitDrops(simulator.pendingDrops)) {
            simulator.setStatus(STATUS_OUTPUT_FULL);
            setActive(serverLevel, pos, false);
            return;
        }

        // The cost depends on processingTotal, which is why it is computed after the rescale
        // above.
        int energyPerTick = simulator.getEnergyPerTick(tier);
        if (simulator.energyStorage.getAmount() < energyPerTick) {
            simulator.setStatus(STATUS_NO_ENERGY);
            setActive(serverLevel, pos, false);
            return;
        }

        // Energy is taken only on ticks that advance progress by one. The cycle finishes on the
        // tick progress reaches the total.
        simulator.energyStorage.consume(energyPerTick, false);
        simulator.processingProgress++;
        simulator.setStatus(STATUS_RUNNING);
        setActive(serverLevel, pos, true);

        if (simulator.processingProgress >= simulator.processingTotal) {
            simulator.finishCycle(nutrientCost);
        }

        simulator.method_5431();
    }

    /**
     * Creates a temporary entity of the capsule's type and rolls its loot table as if it had been
     * killed at the machine. Special drops are added, and copies of every non-empty result go into
     * pendingDrops. Returns false when the type is missing, tagged CANNOT_BE_SIMULATED, not a
     * class_1309, or when the roll throws.
     */
    private boolean prepareDrops(class_3218 level, class_1799 capsule) {
        Optional<class_1299<?>> typeOptional = BiologicalCapsuleItem.getEntityType(capsule);
        if (typeOptional.isEmpty() || typeOptional.get().method_20210(BiologicalTags.CANNOT_BE_SIMULATED)) {
            return false;
        }

        class_1297 created = null;
        try {
            created = typeOptional.get().method_5883(level);
            if (!(created instanceof class_1309 simulated)) {
                return false;
            }

            simulated.method_29495(class_243.method_24953(field_11867));
            UUID captorId = BiologicalCapsuleItem.getCaptor(capsule);
            // The captor is looked up among the server's players by the UUID stored in the
            // capsule. If no such player is found, a generic damage source is used and no player
            // parameters are added.
            class_3222 captor = captorId == null ? null : level.method_8503().method_3760().method_14602(captorId);
            class_1282 damageSource = captor == null
                    ? level.method_48963().method_48830()
                    : level.method_48963().method_48802(captor);

            class_8567.class_8568 params = new class_8567.class_8568(level)
                    .method_51874(class_181.field_1226, simulated)
                    .method_51874(class_181.field_24424, class_243.method_24953(field_11867))
                    .method_51874(class_181.field_1231, damageSource);
            // With a captor present, the roll receives the player in three more parameter slots
            // plus the value from method_7292, so player-dependent loot conditions can pass.
            if (captor != null) {
                params.method_51877(class_181.field_1230, captor)
                        .method_51877(class_181.field_1227, captor)
                        .method_51877(class_181.field_1233, captor)
                        .method_51871(captor.method_7292());
            }

            class_52 lootTable = level.method_8503().method_3857().getLootTable(simulated.method_5989());
            int lootingLevel = getLootingLevel();
            // Cleared before filling so that a retried roll does not append to an earlier partial
            // one.
            pendingDrops.clear();
            class_8567 lootParams = params.method_51875(class_173.field_1173);
            // The looting level is applied only around the table roll through
            // BiologicalLootingContext.
            List<class_1799> vanilla = BiologicalLootingContext.withLevel(lootingLevel,
                    () -> lootTable.method_51878(lootParams));
            vanilla.stream()
                    .filter(stack -> !stack.method_7960())
                    .map(class_1799::method_7972)
                    .forEach(pendingDrops::add);
            // The final argument tells the capture whether a player captor was found.
            BiologicalSpecialDropCapture.capture(simulated, damageSource, lootingLevel, captor != null).stream()
                    .filter(stack -> !stack.method_7960())
                    .map(class_1799::method_7972)
                    .forEach(pendingDrops::add);

            // Recorded so serverTick can detect a looting change after this roll.
            preparedLootingLevel = lootingLevel;
            pendingPrepared = true;
            method_5431();
            return true;
        } catch (RuntimeException ignored) {
            pendingDrops.clear();
            pendingPrepared = false;
            return false;
        } finally {
            // The temporary entity is discarded on every path, including the early return for a
            // non-class_1309 entity.
            if (created != null) {
                created.method_31472();
            }
        }
    }

    /**
     * Relies on canFitDrops having passed this same tick. Copies are inserted so pendingDrops is
     * not drained before it is cleared.
     */
    private void finishCycle(int nutrientCost) {
        for (class_1799 drop : pendingDrops) {
            insertDrop(drop.method_7972());
        }

        // The stack is reduced in place and then set back so the inventory registers the change.
        class_1799 nutrient = method_5438(SLOT_NUTRIENT);
        nutrient.method_7934(nutrientCost);
        method_5447(SLOT_NUTRIENT, nutrient);

        // The capsule slot takes whatever consumeUse returns for the current stack.
        method_5447(SLOT_CAPSULE, BiologicalCapsuleItem.consumeUse(method_5438(SLOT_CAPSULE)));
        processingProgress = 0;
        pendingPrepared = false;
        pendingDrops.clear();
        // Refreshed from the used capsule so the next tick's comparison matches and does not
        // restart the cycle. processingTotal is kept.
        activeCapsule = method_5438(SLOT_CAPSULE).method_46651(1);
        method_5431();
    }

    // Simulates inserting the drops into a copy of the output slots.
    private boolean canFitDrops(List<class_1799> drops) {
        // Works on copies so the real slots stay untouched. The two passes match insertDrop: first
        // merge into matching stacks, then fill empty slots, and the two methods must stay in
        // step. Copies accumulate across drops, so later drops see space already taken by earlier
        // ones.
        class_2371<class_1799> simulated = class_2371.method_10213(OUTPUT_COUNT, class_1799.field_8037);
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            simulated.set(i, method_5438(OUTPUT_START + i).method_7972());
        }

        for (class_1799 original : drops) {
            class_1799 remaining = original.method_7972();
            for (class_1799 slot : simulated) {
                if (!slot.method_7960() && class_1799.method_31577(slot, remaining)) {
                    // For example, 70 items with a stack limit of 64 and one matching slot holding
                    // 60 move 4 here. The remaining 66 then fill one empty slot with 64 and
                    // another with 2.
                    int moved = Math.min(remaining.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7933(moved);
                    remaining.method_7934(moved);
                }
            }

            for (int i = 0; i < simulated.size() && !remaining.method_7960(); i++) {
                if (simulated.get(i).method_7960()) {
                    int moved = Math.min(remaining.method_7947(), remaining.method_7914());
                    class_1799 placed = remaining.method_7972();
                    placed.method_7939(moved);
                    simulated.set(i, placed);
                    remaining.method_7934(moved);
                }
            }

            // A single leftover rejects the whole batch, so a cycle never completes partially.
            if (!remaining.method_7960()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges into matching output stacks first and only then uses empty slots, so existing stacks
     * are topped up before new slots are opened.
     */
    private void insertDrop(class_1799 remaining) {
        for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT && !remaining.method_7960(); slot++) {
            class_1799 existing = method_5438(slot);
            if (!existing.method_7960() && class_1799.method_31577(existing, remaining)) {
                int moved = Math.min(remaining.method_7947(), existing.method_7914() - existing.method_7947());
                existing.method_7933(moved);
                remaining.method_7934(moved);
                // Set back after the in-place change so the inventory registers it.
                method_5447(slot, existing);
            }
        }

        for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT && !remaining.method_7960(); slot++) {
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
     * Depends on the current processingTotal as well as both upgrade levels, so the menu shows the
     * cost for the stored total.
     */
    private int getEnergyPerTick(BiologicalCapsuleTier tier) {
        return EnergyBalance.processingEnergyPerTick(
                tier.energyCost(), processingTotal, getSpeedLevel(), getEnergyEfficiencyLevel());
    }

    /**
     * Marks a change only when there is something to clear, so an idle machine without a capsule
     * does not mark itself changed on every tick.
     */
    private void resetCycle() {
        if (processingProgress != 0 || pendingPrepared || !activeCapsule.method_7960()) {
            processingProgress = 0;
            processingTotal = 200;
            pendingPrepared = false;
            pendingDrops.clear();
            activeCapsule = class_1799.field_8037;
            preparedLootingLevel = -1;
            method_5431();
        }
    }

    /**
     * Writes the block state only when the property exists and differs, which avoids a state
     * update on every tick. Flag 3 is passed to method_8652.
     */
    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(BiologicalSimulatorBlock.ACTIVE) && state.method_11654(BiologicalSimulatorBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(BiologicalSimulatorBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Marks a change only when the code actually differs.
     */
    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            method_5431();
        }
    }

    /**
     * Called by the energy storage whenever its amount changes. Besides marking the entity
     * changed, it re-sends the unchanged state through method_8413 with flag 2.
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

    public class_3913 getMenuData() {
        return menuData;
    }

    public int getSpeedLevel() {
        return MachineUpgrades.speedLevel(method_5438(SLOT_SPEED));
    }

    public int getEnergyEfficiencyLevel() {
        return MachineUpgrades.energyEfficiencyLevel(method_5438(SLOT_ENERGY_EFFICIENCY));
    }

    public int getLootingLevel() {
        return MachineUpgrades.lootingLevel(method_5438(SLOT_LOOTING));
    }

    /**
     * The storage holds a long, so the value is clamped to the int range the menu data uses.
     */
    public int getEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    public int getEnergyPerTickForGui() {
        BiologicalCapsuleTier tier = BiologicalCapsuleItem.getTier(method_5438(SLOT_CAPSULE));
        return tier == null ? 0 : getEnergyPerTick(tier);
    }

    public MachineSideMode getSideMode(class_2350 direction) {
        return sideConfiguration.get(direction);
    }

    /**
     * A null direction is always accepted, while a sided request follows that side's mode.
     */
    public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
        return direction == null || sideConfiguration.get(direction).allowsEnergyInput();
    }

    /**
     * After cycling, the entity is marked changed and the block is passed to method_8452 so
     * surrounding blocks react to the new mode.
     */
    public void cycleSideMode(class_2350 direction) {
        sideConfiguration.cycle(direction);
        machineChanged();
        if (field_11863 != null) field_11863.method_8452(field_11867, method_11010().method_26204());
    }

    /**
     * Output slots match no case and fall through to false, so nothing can be placed into them
     * this way.
     */
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return switch (slot) {
            case SLOT_CAPSULE -> BiologicalCapsuleItem.isFilledCapsule(stack);
            case SLOT_NUTRIENT -> stack.method_31574(ModItems.ORGANIC_NUTRIENT.get());
            case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
            case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
            case SLOT_LOOTING -> MachineUpgrades.isLootingUpgrade(stack);
            default -> false;
        };
    }

    @Override
    public int[] method_5494(class_2350 side) {
        MachineSideMode mode = sideConfiguration.get(side);
        return mode.allowsItemInput() ? INPUT_SLOT : mode.allowsItemOutput() ? OUTPUT_SLOTS : NO_SLOTS;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return side != null
                && sideConfiguration.get(side).allowsItemInput()
                && slot == SLOT_NUTRIENT
                && method_5437(slot, stack);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return sideConfiguration.get(side).allowsItemOutput() && slot >= OUTPUT_START && slot < SLOT_LOOTING;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.biological_simulator");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new BiologicalSimulatorMenu(id, inventory, this);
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
        sideConfiguration.load(tag);
        processingProgress = tag.method_10550("ProcessingProgress");
        // The stored total is clamped to at least 1, so a missing or zero tag still yields a
        // positive total.
        processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
        status = tag.method_10550("SimulatorStatus");
        pendingPrepared = tag.method_10577("PendingPrepared");
        // A missing key restores -1, meaning no drops have been prepared.
        preparedLootingLevel = tag.method_10545("PreparedLootingLevel")
                ? tag.method_10550("PreparedLootingLevel") : -1;
        // An absent key restores an empty capsule, matching the save code, which skips an empty
        // capsule.
        activeCapsule = tag.method_10545("ActiveCapsule")
                ? class_1799.method_7915(tag.method_10562("ActiveCapsule")) : class_1799.field_8037;
        pendingDrops.clear();
        // Reads a list of compound entries (type 10), one saved stack per pending drop.
        class_2499 pending = tag.method_10554("PendingDrops", 10);
        for (int i = 0; i < pending.size(); i++) {
            pendingDrops.add(class_1799.method_7915(pending.method_10602(i)));
        }
    }

    @Override
    protected void method_11007(class_2487 tag) {
        // Mirrors the load code key for key. Pending drops are saved so a reload finishes the
        // cycle with the same rolls.
        super.method_11007(tag);
        if (!method_11286(tag)) {
            class_1262.method_5426(tag, stacks);
        }
        energyStorage.save(tag);
        sideConfiguration.save(tag);
        tag.method_10569("ProcessingProgress", processingProgress);
        tag.method_10569("ProcessingTotal", processingTotal);
        tag.method_10569("SimulatorStatus", status);
        tag.method_10556("PendingPrepared", pendingPrepared);
        tag.method_10569("PreparedLootingLevel", preparedLootingLevel);
        if (!activeCapsule.method_7960()) {
            tag.method_10566("ActiveCapsule", activeCapsule.method_7953(new class_2487()));
        }
        class_2499 pending = new class_2499();
        for (class_1799 stack : pendingDrops) {
            pending.add(stack.method_7953(new class_2487()));
        }
        tag.method_10566("PendingDrops", pending);
    }

    /**
     * Builds the block entity update packet from this entity.
     */
    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    /**
     * The client's initial data is whatever method_38242 returns for this entity.
     */
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
