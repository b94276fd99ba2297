/*
 * Drains liquid source blocks under the pump into an internal tank and spends stored energy for
 * each block. serverTick checks, in order, for a redstone pause, the cooldown, room in the tank
 * and a source, then energy. nextSource takes the head of a breadth-first queue that starts at the
 * block directly below the pump. Each drained block adds its six neighbours to the queue, within
 * 16 blocks sideways and 1 to 32 blocks down. The queue, visited set, locked fluid, cooldown and
 * status are all saved, so a traversal resumes after reload. Two upgrade slots change the interval
 * and the energy cost, and ten integers are exposed to the menu.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.ElectricPumpBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.fluid.MachineFluidTank;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.ElectricPumpMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2404;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class ElectricPumpBlockEntity extends class_2586 implements class_3908, class_1263 {
    public static final int SLOT_SPEED = 0;
    public static final int SLOT_ENERGY_EFFICIENCY = 1;
    public static final int CONTAINER_SIZE = 2;
    /**
     * Must equal the number of indices menuData's getter answers, 0 through 9; any other index
     * reads as 0.
     */
    public static final int MENU_DATA_COUNT = 10;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_SOURCE = 2;
    public static final int STATUS_NO_ENERGY = 3;
    public static final int STATUS_TANK_FULL = 4;
    public static final int STATUS_PAUSED_REDSTONE = 5;
    /**
     * Room for 16 buckets of 1000 mB, since each drained source adds exactly 1000.
     */
    public static final int TANK_CAPACITY_MB = 16_000;
    public static final int BASE_ENERGY_PER_SOURCE_BLOCK = 2_000;
    /**
     * Base ticks between operations; getOperationInterval passes this through
     * EnergyBalance.adjustedTime with the speed level.
     */
    public static final int OPERATION_INTERVAL_TICKS = 40;

    private static final long ENERGY_CAPACITY = 40_000;
    private static final long MAX_ENERGY_INPUT_PER_TICK = 2_000;
    private static final int MAX_HORIZONTAL_RANGE = 16;
    private static final int MAX_DEPTH = 32;
    /**
     * Upper bound on visitedSources; once it holds 4096 positions, enqueue drops every new
     * candidate, which also caps how many positions are saved.
     */
    private static final int MAX_TRAVERSAL_SIZE = 4_096;
    // Order in which neighbours of a drained source block are queued
    private static final class_2350[] TRAVERSAL_ORDER = {
            class_2350.field_11043,
            class_2350.field_11035,
            class_2350.field_11039,
            class_2350.field_11034,
            class_2350.field_11033,
            class_2350.field_11036
    };

    private final MachineEnergyStorage energyStorage;
    private final MachineFluidTank fluidTank;
    private class_2371<class_1799> upgrades = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    /**
     * Candidates in breadth-first order. The head stays in place while nextSource returns it, and
     * serverTick removes it only after draining or rejecting it.
     */
    private final ArrayDeque<class_2338> pendingSources = new ArrayDeque<>();
    /**
     * Every position queued in the current traversal, so each block is queued at most once until
     * the traversal is cleared.
     */
    private final Set<class_2338> visitedSources = new HashSet<>();
    /**
     * Fluid the current traversal is locked to, taken from the intake block; empty means no
     * traversal is running.
     */
    private class_3611 extractionFluid = class_3612.field_15906;
    private int operationCooldown;
    private int status = STATUS_IDLE;
    /**
     * Read-only view for the menu; the setter ignores writes, so menu-side changes never reach
     * these fields.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> fluidTank.getAmount();
                case 3 -> fluidTank.getCapacity();
                case 4 -> status;
                case 5 -> getOutputDirection().method_10146();
                // Menu data carries only ints, so the tank fluid is sent as its numeric registry
                // id.
                case 6 -> class_7923.field_41173.method_10206(fluidTank.getFluid());
                case 7 -> getEnergyPerSourceBlock();
                case 8 -> getSpeedLevel();
                case 9 -> getEnergyEfficiencyLevel();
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

    public ElectricPumpBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ELECTRIC_PUMP.get(), pos, state);
        // Both storage and tank call back into this entity on every change, which marks it changed
        // and pushes a block update to clients.
        this.energyStorage = new MachineEnergyStorage(ENERGY_CAPACITY, MAX_ENERGY_INPUT_PER_TICK, 0, this::energyChanged);
        this.fluidTank = new MachineFluidTank(TANK_CAPACITY_MB, this::fluidChanged);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ElectricPumpBlockEntity pump) {
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Checked before the cooldown is decremented, so the cooldown stays frozen while the pump
        // is powered.
        if (serverLevel.method_49803(pos)) {
            pump.setStatus(STATUS_PAUSED_REDSTONE);
            setActive(serverLevel, pos, false);
            return;
        }
        if (pump.operationCooldown > 0) {
            pump.operationCooldown--;
            return;
        }
        // Needs room for one full bucket (1000 mB)
        if (pump.fluidTank.getCapacity() - pump.fluidTank.getAmount() < 1000) {
            pump.setStatus(STATUS_TANK_FULL);
            setActive(serverLevel, pos, false);
            // A failed check waits a full interval instead of retrying every tick.
            pump.operationCooldown = pump.getOperationInterval();
            return;
        }

        class_2338 sourcePos = pump.nextSource(serverLevel);
        if (sourcePos == null) {
            pump.setStatus(STATUS_NO_SOURCE);
            setActive(serverLevel, pos, false);
            pump.operationCooldown = pump.getOperationInterval();
            return;
        }

        int energyCost = pump.getEnergyPerSourceBlock();
        // Energy is checked only after a source is found, so an area with no source reports
        // NO_SOURCE even when the pump is unpowered.
        if (pump.energyStorage.getAmount() < energyCost) {
            pump.setStatus(STATUS_NO_ENERGY);
            setActive(serverLevel, pos, false);
            pump.operationCooldown = pump.getOperationInterval();
            return;
        }

        class_3611 sourceFluid = sourceFluid(serverLevel, sourcePos);
        // The insert is first called with true while the block is still in place and called again
        // with false only after the block becomes air, so the tank fills only when the whole 1000
        // mB fits and the removal succeeded.
        if (sourceFluid != class_3612.field_15906
                && pump.fluidTank.insert(sourceFluid, 1000, true) >= 1000) {
            // If the world rejects the change to air, the candidate stays at the queue head and is
            // retried after the interval.
            if (!serverLevel.method_8652(sourcePos, class_2246.field_10124.method_9564(), 3)) {
                pump.operationCooldown = pump.getOperationInterval();
                return;
            }

            // The head is removed before the neighbours are queued, so the neighbours of this
            // block join the back of the queue behind earlier candidates.
            pump.pendingSources.removeFirst();
            pump.energyStorage.consume(energyCost, false);
            pump.fluidTank.insert(sourceFluid, 1000, false);
            pump.enqueueNeighbors(sourcePos);
            pump.setStatus(STATUS_RUNNING);
            setActive(serverLevel, pos, true);
            pump.operationCooldown = pump.getOperationInterval();
            pump.method_5431();
            return;
        }

        // Candidate can't be drained: skip it and try the next one on the following tick
        pump.pendingSources.removeFirst();
        // The cooldown of 1 is counted down to 0 on the next tick, so the following candidate is
        // tried two ticks from now.
        pump.operationCooldown = 1;
    }

    @Nullable
    private class_2338 nextSource(class_3218 level) {
        if (pendingSources.isEmpty() && !beginAtIntake(level)) {
            resetTraversal();
            return null;
        }
        while (!pendingSources.isEmpty()) {
            class_2338 candidate = pendingSources.peekFirst();
            class_3611 fluid = sourceFluid(level, candidate);
            if (fluid != class_3612.field_15906 && fluid == extractionFluid
                    && (fluidTank.isEmpty() || fluidTank.getFluid() == fluid)) {
                return candidate;
            }
            pendingSources.removeFirst();
        }
        resetTraversal();
        return null;
    }

    /**
     * Fails when the block below is not a source, or when its fluid differs from a tank that is
     * not empty. Otherwise it locks extractionFluid and queues the intake, which passes
     * withinRange at depth 1.
     */
    private boolean beginAtIntake(class_3218 level) {
        class_2338 intake = field_11867.method_10074();
        class_3611 fluid = sourceFluid(level, intake);
        if (fluid == class_3612.field_15906 || !fluidTank.isEmpty() && fluidTank.getFluid() != fluid) {
            return false;
        }
        extractionFluid = fluid;
        visitedSources.clear();
        enqueue(intake);
        return true;
    }

    /**
     * Positions for which method_22340 is false count as empty without their state being read. A
     * fluid state on a block that is not a class_2404 also counts as empty, and so does a fluid
     * that is not a source.
     */
    private static class_3611 sourceFluid(class_3218 level, class_2338 pos) {
        if (!level.method_22340(pos)) {
            return class_3612.field_15906;
        }
        class_2680 state = level.method_8320(pos);
        class_3610 fluidState = state.method_26227();
        return state.method_26204() instanceof class_2404 && fluidState.method_15771()
                ? fluidState.method_15772()
                : class_3612.field_15906;
    }

    private void enqueueNeighbors(class_2338 source) {
        for (class_2350 direction : TRAVERSAL_ORDER) {
            enqueue(source.method_10093(direction));
        }
    }

    /**
     * A position already in visitedSources is ignored. The immutable copy stored by method_10062
     * keeps set and queue entries unchanged if the caller reuses a mutable position.
     */
    private void enqueue(class_2338 candidate) {
        if (visitedSources.size() >= MAX_TRAVERSAL_SIZE || !withinRange(candidate)) {
            return;
        }
        class_2338 immutable = candidate.method_10062();
        if (visitedSources.add(immutable)) {
            pendingSources.addLast(immutable);
        }
    }

    /**
     * The range is a square column, not a radius. For a pump at y 64, candidates from y 32 to 63
     * pass, while one 17 blocks east or at the pump's own level fails.
     */
    private boolean withinRange(class_2338 candidate) {
        int dx = Math.abs(candidate.method_10263() - field_11867.method_10263());
        int dz = Math.abs(candidate.method_10260() - field_11867.method_10260());
        int depth = field_11867.method_10264() - candidate.method_10264();
        return dx <= MAX_HORIZONTAL_RANGE
                && dz <= MAX_HORIZONTAL_RANGE
                && depth >= 1
                && depth <= MAX_DEPTH;
    }

    /**
     * Clearing extractionFluid lets the next traversal lock onto whatever fluid the intake then
     * holds.
     */
    private void resetTraversal() {
        pendingSources.clear();
        visitedSources.clear();
        extractionFluid = class_3612.field_15906;
    }

    /**
     * Writes ACTIVE only when the state has that property and its value differs, so repeated calls
     * each tick cause no block updates.
     */
    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(ElectricPumpBlock.ACTIVE) && state.method_11654(ElectricPumpBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(ElectricPumpBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Only an actual change marks the entity changed and syncs it, so reporting the same status
     * every interval costs nothing.
     */
    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            method_5431();
            sendUpdate();
        }
    }

    private void energyChanged() {
        method_5431();
        sendUpdate();
    }

    public void fluidChanged() {
        method_5431();
        sendUpdate();
    }

    /**
     * Reports the unchanged state with flag 2 so the updated entity data reaches clients; nothing
     * is sent while the entity has no level.
     */
    private void sendUpdate() {
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public MachineFluidTank getFluidTank() {
        return fluidTank;
    }

    public class_3913 getMenuData() {
        return menuData;
    }

    public class_2350 getOutputDirection() {
        // Prefers the live world state and falls back to the cached state before the entity is
        // placed in a level.
        class_2680 state = field_11863 == null ? method_11010() : field_11863.method_8320(field_11867);
        return state.method_11654(ElectricPumpBlock.field_11177);
    }

    public boolean isFluidOutputSide(@Nullable class_2350 side) {
        return side == null || side == getOutputDirection();
    }

    public boolean canReceiveEnergyFrom(@Nullable class_2350 side) {
        // A null side always passes. Otherwise energy is refused from below, where the intake is,
        // and from the fluid output face.
        return side == null || side != class_2350.field_11033 && side != getOutputDirection();
    }

    public int getEnergyStoredForGui() {
        // Clamps the long amount to int range because menu data holds only ints.
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    public int getSpeedLevel() {
        return MachineUpgrades.speedLevel(method_5438(SLOT_SPEED));
    }

    public int getEnergyEfficiencyLevel() {
        return MachineUpgrades.energyEfficiencyLevel(method_5438(SLOT_ENERGY_EFFICIENCY));
    }

    public int getOperationInterval() {
        // Reads the upgrade slot on every call, so swapping an upgrade changes the next cooldown
        // that is set.
        return EnergyBalance.adjustedTime(OPERATION_INTERVAL_TICKS, getSpeedLevel());
    }

    public int getEnergyPerSourceBlock() {
        // Also reads both slots on every call; serverTick compares this cost with stored energy
        // before each drain.
        return EnergyBalance.adjustedTotalEnergy(BASE_ENERGY_PER_SOURCE_BLOCK,
                getSpeedLevel(), getEnergyEfficiencyLevel());
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.bquarry.electric_pump");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player) {
        return new ElectricPumpMenu(containerId, inventory, this);
    }

    @Override
    public int method_5439() {
        return CONTAINER_SIZE;
    }

    @Override
    public boolean method_5442() {
        return upgrades.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return upgrades.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 removed = class_1262.method_5430(upgrades, slot, amount);
        if (!removed.method_7960()) {
            method_5431();
        }
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(upgrades, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // The stack is stored first and then trimmed to method_5444, so the trim affects the
        // stored instance.
        upgrades.set(slot, stack);
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return switch (slot) {
            case SLOT_SPEED -> MachineUpgrades.isMachineSpeedUpgrade(stack);
            case SLOT_ENERGY_EFFICIENCY -> MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
            default -> false;
        };
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        upgrades.clear();
        method_5431();
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // A fresh list is built so slots missing from the tag come back empty instead of keeping
        // old items.
        upgrades = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        class_1262.method_5429(tag, upgrades);
        energyStorage.load(tag);
        fluidTank.load(tag, "PumpTank");
        // A negative saved cooldown is clamped to 0.
        operationCooldown = Math.max(0, tag.method_10550("OperationCooldown"));
        status = tag.method_10550("PumpStatus");
        class_2960 extractionId = class_2960.method_12829(tag.method_10558("ExtractionFluid"));
        // An id that does not parse leaves the extraction fluid empty.
        extractionFluid = extractionId == null ? class_3612.field_15906 : class_7923.field_41173.method_10223(extractionId);
        pendingSources.clear();
        visitedSources.clear();
        long[] visited = tag.method_10565("VisitedSources");
        // Each array is read only up to MAX_TRAVERSAL_SIZE entries, so an oversized tag cannot
        // grow the traversal past its limit.
        for (int i = 0; i < visited.length && i < MAX_TRAVERSAL_SIZE; i++) {
            visitedSources.add(class_2338.method_10092(visited[i]).method_10062());
        }
        long[] pending = tag.method_10565("PendingSources");
        for (int i = 0; i < pending.length && i < MAX_TRAVERSAL_SIZE; i++) {
            class_2338 pos = class_2338.method_10092(pending[i]).method_10062();
            pendingSources.addLast(pos);
            // Pending positions are also marked visited so that enqueue cannot queue them a second
            // time.
            visitedSources.add(pos);
        }
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        class_1262.method_5426(tag, upgrades);
        energyStorage.save(tag);
        fluidTank.save(tag, "PumpTank");
        tag.method_10569("OperationCooldown", operationCooldown);
        tag.method_10569("PumpStatus", status);
        // Written only while a traversal is locked; the read side treats a missing or unparsable
        // id as empty.
        if (extractionFluid != class_3612.field_15906) {
            class_2960 id = class_7923.field_41173.method_10221(extractionFluid);
            tag.method_10582("ExtractionFluid", id.toString());
        }
        // Positions are packed into longs; the queue keeps its order, so the breadth-first
        // sequence survives a reload.
        tag.method_10564("PendingSources", pendingSources.stream()
                .mapToLong(class_2338::method_10063)
                .toArray());
        tag.method_10564("VisitedSources", visitedSources.stream()
                .mapToLong(class_2338::method_10063)
                .toArray());
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        // The initial chunk data uses method_38242's tag, so clients start with the same saved
        // fields the update packet carries.
        return method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
