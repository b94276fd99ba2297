/*
 * Runs a mining machine on the server. Each tick, serverTick first refreshes chunk anchoring, the
 * area outline and output ejection, then either stops early (redstone pause, gravity wait,
 * interval timer) or mines one position. In normal mode, findNextMineableBlock walks a linear scan
 * index over square layers in front of the machine and downward. The block's drops are computed
 * with a tool built from the silk touch and fortune slots, and they go into output slots 6 to 26
 * only after canOutputDrops and consumePowerOrFuel both succeed; in void mode VoidDropGenerator
 * supplies the drops and no block is touched. Scan index, burn ticks, status and anchored chunks
 * persist through the tag, menuData exposes twelve live values to the menu, and side access admits
 * fuel from the face opposite the facing and output extraction from one side.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.QuarryBlock;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.menu.QuarryMenu;
import com.privadex.bquarry.platform.PlatformInventory;
import com.privadex.bquarry.quarry.QuarryChunkAnchorManager;
import com.privadex.bquarry.quarry.QuarryUpgrades;
import com.privadex.bquarry.quarry.VoidDropGenerator;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModBlocks;

import dev.architectury.registry.fuel.FuelRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_161;
import net.minecraft.class_1661;
import net.minecraft.class_167;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1893;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_8567;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The inventory list and all tick state live on this instance; the static serverTick receives it
 * as quarry and changes its fields directly.
 */
public final class QuarryBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_FUEL = 0;
    public static final int SLOT_SILK_TOUCH = 1;
    public static final int SLOT_FORTUNE = 2;
    public static final int SLOT_EFFICIENCY = 3;
    public static final int SLOT_AREA = 4;
    public static final int SLOT_VOID = 5;
    public static final int OUTPUT_START = 6;
    /**
     * Exclusive end of the output range, so output covers slots 6 to 26 (21 slots) and slot 27
     * stays the anchor slot even though both constants are 27.
     */
    public static final int OUTPUT_END = 27;
    public static final int SLOT_ANCHOR = 27;
    public static final int CONTAINER_SIZE = 28;
    /**
     * Must equal the number of indexes menuData answers, 0 to 11.
     */
    public static final int MENU_DATA_COUNT = 12;

    /**
     * Status codes kept in quarryStatus, saved to the tag and sent to the menu as index 8.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PAUSED_REDSTONE = 1;
    public static final int STATUS_NO_POWER = 2;
    public static final int STATUS_OUTPUT_FULL = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_WAITING_GRAVITY = 5;

    private static final int[] FUEL_SLOT = new int[]{SLOT_FUEL};
    /**
     * Slots 6 to 26, returned for the one side that may extract output.
     */
    private static final int[] OUTPUT_SLOTS = IntStream.range(OUTPUT_START, OUTPUT_END).toArray();
    private static final int[] NO_SLOTS = new int[0];

    /**
     * Ticks between mining cycles with no efficiency; getMiningInterval subtracts 4 per efficiency
     * level.
     */
    private static final int BASE_INTERVAL = 40;
    /**
     * Burn cost units per mined block before upgrades; getBurnCostPerBlock adds the per-level
     * costs, and the energy cost is that sum times FE_PER_BURN_COST.
     */
    private static final int BASE_BURN_COST_PER_BLOCK = 100;
    private static final int EFFICIENCY_BURN_COST_PER_LEVEL = 30;
    private static final int FORTUNE_BURN_COST_PER_LEVEL = 20;
    private static final int VOID_BURN_EXTRA_COST = 200;
    private static final int FE_PER_BURN_COST = 4;
    /**
     * Ticks serverTick waits after breaking a block that had a falling block above it, before
     * searching again from the same index.
     */
    private static final int GRAVITY_RECHECK_DELAY = 6;

    /**
     * Indexed by the SLOT_ constants; replaced as a whole on load and by method_11281.
     */
    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineEnergyStorage energyStorage;

    /**
     * Counts ticks toward the mining interval; reset to zero after each cycle and by
     * resetMiningProgress.
     */
    private int quarryTimer;
    /**
     * Banked fuel burn time, spent in burn-cost units whenever stored energy cannot cover a whole
     * cycle.
     */
    private int quarryBurnTicks;
    /**
     * Linear position in the scan order: the layer is index / (size*size) and the cell within the
     * layer is index % (size*size).
     */
    private long quarryScanIndex;
    /**
     * Index of the block most recently returned by findNextMineableBlock, kept because
     * quarryScanIndex has already moved past it.
     */
    private long lastFoundScanIndex;
    /**
     * -1 means no recheck is pending; otherwise it is the index the next search restarts from.
     */
    private long pendingGravityRecheckIndex = -1L;
    private int pendingGravityRecheckTicks;
    /**
     * -1 never matches a real area level, so the first tick after creation, or after a load
     * without this key, resets progress.
     */
    private int lastAreaLevel = -1;
    private boolean lastVoidMode;
    /**
     * Set while the redstone pause holds, so the first tick after it clears can reset the scan.
     */
    private boolean wasRedstonePaused;
    private int quarryStatus = STATUS_RUNNING;
    /**
     * field_17348 marks "no leased chunk" for both anchor fields; the Owned flags keep what
     * QuarryChunkAnchorManager.acquire returned and are handed back on release.
     */
    private long anchoredMachineChunk = class_1923.field_17348;
    private long anchoredTargetChunk = class_1923.field_17348;
    private boolean machineChunkOwned;
    private boolean targetChunkOwned;
    /**
     * False after a load or a release; updateAnchorState then re-acquires the saved chunks once
     * before tracking changes.
     */
    private boolean anchorLeasesRegistered;

    /**
     * Player who asked to see the mining area, plus the ticks left to show it; set by
     * showMiningArea and cleared when that player is gone.
     */
    @Nullable
    private UUID areaVisualizationPlayer;
    private int areaVisualizationTicks;

    private static final class_2390 AREA_PARTICLE = new class_2390(new Vector3f(0.08F, 0.82F, 1.0F), 1.0F);

    /**
     * Read-only view for the menu: every index is recomputed from live state on each read, so it
     * never holds stale copies.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> quarryBurnTicks;
                case 3 -> hasSilkTouchUpgrade() ? 1 : 0;
                case 4 -> getCurrentFortuneLevel();
                case 5 -> getCurrentEfficiencyLevel();
                case 6 -> getCurrentAreaLevel();
                case 7 -> getVoidLevel();
                case 8 -> quarryStatus;
                case 9 -> getCurrentBurnCostForGui();
                case 10 -> getCurrentEnergyCostForGui();
                case 11 -> hasAnchorUpgrade() ? 1 : 0;
                default -> 0;
            };
        }

        // Writes from the menu side are discarded, so values flow only from this entity outward.
        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return MENU_DATA_COUNT;
        }
    };

    /**
     * The energy storage is handed energyChanged as its callback, which marks this entity dirty
     * and issues a block update for its position.
     */
    public QuarryBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.QUARRY.get(), pos, state);

        energyStorage = new MachineEnergyStorage(
                100000L,
                10000L,
                0L,
                this::energyChanged
        );
    }

    /**
     * Order matters: anchoring, the area outline and ejection run first so they continue while
     * paused or waiting, and each early return skips mining for this tick. A cycle mines at most
     * one position, and drops are computed before output space and power are checked, so nothing
     * is removed or spent on a cycle that cannot finish.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, QuarryBlockEntity quarry) {
        // Only a server level mines; any other level returns at once.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        quarry.updateAnchorState(serverLevel, pos);
        quarry.tickAreaVisualization(serverLevel, pos, state);
        quarry.ejectInternalOutput(serverLevel, pos);

        // While method_49803 reports true for the position, the timer does not advance and visual
        // mode 2 is shown.
        if (serverLevel.method_49803(pos)) {
            quarry.wasRedstonePaused = true;
            quarry.setQuarryStatus(STATUS_PAUSED_REDSTONE);
            updateVisualMode(serverLevel, pos, state, 2);
            return;
        }

        // Leaving the pause restarts the scan from index 0 instead of the saved position and
        // clears any gravity recheck.
        if (quarry.wasRedstonePaused) {
            quarry.wasRedstonePaused = false;
            quarry.resetMiningProgress();
        }

        // Runs for GRAVITY_RECHECK_DELAY ticks after a break with a falling block above; the
        // recheck index itself is applied later inside findNextMineableBlock.
        if (quarry.pendingGravityRecheckTicks > 0) {
            quarry.pendingGravityRecheckTicks--;
            quarry.setQuarryStatus(STATUS_WAITING_GRAVITY);
            updateVisualMode(serverLevel, pos, state, 1);
            quarry.method_5431();
            return;
        }

        int efficiencyLevel = quarry.getCurrentEfficiencyLevel();
        int fortuneLevel = quarry.getCurrentFortuneLevel();
        int areaLevel = quarry.getCurrentAreaLevel();
        boolean silkTouch = quarry.hasSilkTouchUpgrade();
        int voidLevel = quarry.getVoidLevel();
        boolean voidMode = voidLevel > 0;
        class_2350 facing = state.method_11654(QuarryBlock.field_11177);

        // Void mode mines no block, so any target chunk lease is dropped; after the first call
        // updateAnchoredTarget returns early because none is held.
        if (voidMode) {
            quarry.updateAnchoredTarget(serverLevel, null);
        }

        // A new area level changes blocksPerLayer, so the old scan index would map to different
        // positions; a change of void mode restarts the scan from 0 as well.
        if (quarry.lastVoidMode != voidMode || quarry.lastAreaLevel != areaLevel) {
            quarry.lastVoidMode = voidMode;
            quarry.lastAreaLevel = areaLevel;
            quarry.resetMiningProgress();
        }

        quarry.quarryTimer++;

        // Example: efficiency 3 gives 40 - 12 = 28, so a cycle runs on the 28th tick after the
        // previous one.
        if (quarry.quarryTimer < getMiningInterval(efficiencyLevel)) {
            quarry.method_5431();
            return;
        }

        quarry.quarryTimer = 0;

        class_2338 targetPos = null;
        // Captured before the search because findNextMineableBlock advances quarryScanIndex, or
        // jumps to a pending gravity recheck and clears it. Restoring it below makes a blocked
        // cycle retry the same block instead of skipping it.
        long scanIndexBeforeSearch = quarry.pendingGravityRecheckIndex >= 0L
                ? quarry.pendingGravityRecheckIndex
                : quarry.quarryScanIndex;
        List<class_1799> drops;

        // Void drops depend only on position, fortune and void level; no block is selected or
        // removed.
        if (voidMode) {
            drops = VoidDropGenerator.createDrops(serverLevel, pos, fortuneLevel, voidLevel);
        } else {
            // Advances quarryScanIndex, or first jumps to a pending gravity index and clears it.
            targetPos = quarry.findNextMineableBlock(serverLevel, pos, areaLevel, facing);

            // Null means either the scan passed below the level bound or 500 consecutive positions
            // were unmineable; in the second case the index has already advanced 500, so the next
            // cycle resumes from there.
            if (targetPos == null) {
                quarry.updateAnchoredTarget(serverLevel, null);
                quarry.setQuarryStatus(STATUS_FINISHED);
                updateVisualMode(serverLevel, pos, state, 0);
                return;
            }

            quarry.updateAnchoredTarget(serverLevel, targetPos);

            class_2680 targetState = serverLevel.method_8320(targetPos);
            class_2586 targetBlockEntity = serverLevel.method_8321(targetPos);

            // Drops come from the target state with the position, the tool from createFakeTool and
            // the block entity as context, before anything in the world changes.
            drops = targetState.method_26189(
                    new class_8567.class_8568(serverLevel)
                            .method_51874(class_181.field_24424, class_243.method_24953(targetPos))
                            .method_51874(class_181.field_1229, createFakeTool(silkTouch, fortuneLevel))
                            .method_51877(class_181.field_1228, targetBlockEntity)
            );
        }

        // Checked before power is spent, so a full output never consumes energy or fuel.
        if (!quarry.canOutputDrops(drops)) {
            if (!voidMode) {
                quarry.quarryScanIndex = scanIndexBeforeSearch;
            }

            quarry.setQuarryStatus(STATUS_OUTPUT_FULL);
            updateVisualMode(serverLevel, pos, state, 0);
            return;
        }

        // Reached only when every drop fits; on failure the index is restored the same way and the
        // status becomes no power.
        if (!quarry.consumePowerOrFuel(efficiencyLevel, fortuneLevel, voidMode)) {
            if (!voidMode) {
                quarry.quarryScanIndex = scanIndexBeforeSearch;
            }

            quarry.setQuarryStatus(STATUS_NO_POWER);
            updateVisualMode(serverLevel, pos, state, 0);
            return;
        }

        if (!voidMode && targetPos != null) {
            // Read before removal. The block above lies in an already scanned layer, so once it
            // falls into the cleared spot, rescanning the same index mines it.
            boolean fallingBlockAbove = serverLevel.method_8320(targetPos.method_10084()).method_26204() instanceof class_2346;

            serverLevel.method_22352(targetPos, false);

            if (fallingBlockAbove) {
                // lastFoundScanIndex is the index of targetPos, since the search has already moved
                // quarryScanIndex one past it.
                quarry.pendingGravityRecheckIndex = quarry.lastFoundScanIndex;
                quarry.pendingGravityRecheckTicks = GRAVITY_RECHECK_DELAY;
            }
        }

        // Each drop is copied before insertion because insertIntoInternalOutput lowers the count
        // of the stack it receives.
        for (class_1799 drop : drops) {
            if (drop.method_7960()) {
                continue;
            }

            quarry.insertIntoInternalOutput(drop.method_7972());
        }

        // A second eject in the same tick pushes the fresh drops out at once rather than waiting
        // for the next tick's first pass.
        quarry.ejectInternalOutput(serverLevel, pos);
        quarry.spawnWorkingEffects(serverLevel, pos, state, voidMode);

        // Checked on every successful cycle; players who already completed the advancement are
        // skipped inside the grant.
        if (quarry.hasUltimateQuarrySetup()) {
            grantUltimateQuarryAdvancement(serverLevel, pos);
        }

        quarry.setQuarryStatus(STATUS_RUNNING);
        updateVisualMode(serverLevel, pos, state, voidMode ? 3 : 1);

        quarry.method_5431();
        // Issues the same update call energyChanged uses for this position, passing the state
        // currently at pos.
        serverLevel.method_8413(pos, state, serverLevel.method_8320(pos), 2);
    }

    /**
     * Returns 40 - 4 * level with a floor of 1, and level 10 or more returns 1 directly. Level 9
     * gives 4, so going from 9 to 10 moves from every 4 ticks to every tick.
     */
    private static int getMiningInterval(int efficiencyLevel) {
        if (efficiencyLevel >= 10) {
            return 1;
        }

        return Math.max(1, BASE_INTERVAL - efficiencyLevel * 4);
    }

    /**
     * Side length of the square mined per layer; level 0 or any unlisted level gives 3. Example:
     * level 2 gives 9, so 81 positions per layer.
     */
    private static int getMiningSize(int areaLevel) {
        return switch (areaLevel) {
            case 1 -> 5;
            case 2 -> 9;
            case 3 -> 16;
            case 4 -> 24;
            case 5 -> 32;
            default -> 3;
        };
    }

    /**
     * Silk touch takes precedence, so with both upgrades only silk touch goes on the tool, while
     * fortune still adds to the burn cost.
     */
    private static class_1799 createFakeTool(boolean silkTouch, int fortuneLevel) {
        class_1799 tool = new class_1799(class_1802.field_8377);

        if (silkTouch) {
            tool.method_7978(class_1893.field_9099, 1);
        } else if (fortuneLevel > 0) {
            tool.method_7978(class_1893.field_9130, fortuneLevel);
        }

        return tool;
    }

    /**
     * Maps quarryScanIndex to a position and tests it, advancing the index after each test, for at
     * most 500 positions per call. Layer 0 sits one block above the machine, rows start one block
     * in front of it and run size-1 blocks to the side, and each later layer is one block lower.
     */
    private class_2338 findNextMineableBlock(class_3218 level, class_2338 quarryPos, int areaLevel, class_2350 facing) {
        int size = getMiningSize(areaLevel);
        int blocksPerLayer = size * size;

        if (pendingGravityRecheckIndex >= 0L) {
            quarryScanIndex = pendingGravityRecheckIndex;
            pendingGravityRecheckIndex = -1L;
        }

        class_2350 side = facing.method_10170();

        for (int skipped = 0; skipped < 500; skipped++) {
            long currentIndex = quarryScanIndex;

            // Example: size 5 and index 37 give layer 1 and local 12, so sideOffset 2,
            // forwardOffset 3, at the machine's own y.
            int layer = (int) (quarryScanIndex / blocksPerLayer);
            int local = (int) (quarryScanIndex % blocksPerLayer);

            int targetY = quarryPos.method_10264() + 1 - layer;

            // Below the bound from method_31607 the whole column range is done, and returning null
            // makes serverTick report finished.
            if (targetY < level.method_31607()) {
                return null;
            }

            int sideOffset = local % size;
            int forwardOffset = 1 + local / size;

            class_2338 target = quarryPos
                    .method_10079(facing, forwardOffset)
                    .method_10079(side, sideOffset)
                    .method_10086(1)
                    .method_10087(layer);

            // Incremented before the test, so a returned target is already behind the index;
            // lastFoundScanIndex keeps its value.
            quarryScanIndex++;

            if (canMine(level, target)) {
                lastFoundScanIndex = currentIndex;
                return target;
            }
        }

        return null;
    }

    /**
     * Rejects, in order: states for which method_26215 holds, states whose method_26227 result is
     * not empty, other quarries, the listed blocks, states with a negative method_26214 value, and
     * any position holding a block entity.
     */
    private static boolean canMine(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);

        if (state.method_26215()) {
            return false;
        }

        if (!state.method_26227().method_15769()) {
            return false;
        }

        if (state.method_27852(ModBlocks.QUARRY.get())) {
            return false;
        }

        if (state.method_27852(class_2246.field_9987)
                || state.method_27852(class_2246.field_10499)
                || state.method_27852(class_2246.field_10398)
                || state.method_27852(class_2246.field_10027)
                || state.method_27852(class_2246.field_10316)
                || state.method_27852(class_2246.field_16540)
                || state.method_27852(class_2246.field_10465)
                || state.method_27852(class_2246.field_10369)
                || state.method_27852(class_2246.field_10525)
                || state.method_27852(class_2246.field_10395)
                || state.method_27852(class_2246.field_10263)) {
            return false;
        }

        return state.method_26214(level, pos) >= 0.0F
                && level.method_8321(pos) == null;
    }

    /**
     * Tries three sources in order: stored energy when it covers the whole energyCost, then banked
     * burn ticks, then one item from the fuel slot followed by a recursive retry. Energy is never
     * used partially: with 300 stored and a cost of 400, energy is skipped and fuel is used
     * instead.
     */
    private boolean consumePowerOrFuel(int efficiencyLevel, int fortuneLevel, boolean voidMode) {
        int burnCost = getBurnCostPerBlock(efficiencyLevel, fortuneLevel, voidMode);
        int energyCost = burnCost * FE_PER_BURN_COST;

        if (energyStorage.getAmount() >= energyCost) {
            // Succeeds only if the storage reports consuming exactly the requested amount.
            return energyStorage.consume(energyCost, false) == energyCost;
        }

        if (quarryBurnTicks >= burnCost) {
            quarryBurnTicks -= burnCost;
            method_5431();
            return true;
        }

        // Each recursion burns one more item until the bank covers burnCost or the slot yields no
        // burn time. Example: cost 220 with items worth 100 burns three, spends 220 and keeps 80;
        // ticks added stay banked even if the cycle then fails.
        class_1799 fuel = method_5438(SLOT_FUEL);
        int burnTime = FuelRegistry.get(fuel);

        if (burnTime <= 0) {
            return false;
        }

        class_1792 remainderItem = fuel.method_7909().method_7858();
        fuel.method_7934(1);
        // As in the combustion generator, the remainder (a lava bucket's bucket) refills the emptied slot.
        method_5447(SLOT_FUEL, fuel.method_7960() && remainderItem != null ? new class_1799(remainderItem) : fuel);

        quarryBurnTicks += burnTime;

        return consumePowerOrFuel(efficiencyLevel, fortuneLevel, voidMode);
    }

    /**
     * Example: efficiency 2 and fortune 3 give 100 + 60 + 60 = 220, or 880 energy; void mode adds
     * 200, giving 420.
     */
    private static int getBurnCostPerBlock(int efficiencyLevel, int fortuneLevel, boolean voidMode) {
        int cost = BASE_BURN_COST_PER_BLOCK
                + efficiencyLevel * EFFICIENCY_BURN_COST_PER_LEVEL
                + fortuneLevel * FORTUNE_BURN_COST_PER_LEVEL;

        return Math.max(1, voidMode ? cost + VOID_BURN_EXTRA_COST : cost);
    }

    /**
     * Works on copies of slots 6 to 26, so real slots stay unchanged. Drops go one after another
     * into the same simulated list, so two drops needing the last free slot are both accounted
     * for.
     */
    private boolean canOutputDrops(List<class_1799> drops) {
        List<class_1799> simulatedOutput = new ArrayList<>();

        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            simulatedOutput.add(method_5438(slot).method_7972());
        }

        for (class_1799 drop : drops) {
            class_1799 remaining = simulateInternalInsert(simulatedOutput, drop.method_7972());

            if (!remaining.method_7960()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Changes output in place and returns what did not fit. It first tops up equal stacks to their
     * own maximum, then puts the whole remainder into the first empty entry; unlike the real
     * insert, it applies no method_5444 limit.
     */
    private static class_1799 simulateInternalInsert(List<class_1799> output, class_1799 stack) {
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        for (class_1799 existing : output) {
            if (existing.method_7960() || !class_1799.method_31577(existing, stack)) {
                continue;
            }

            int move = Math.min(existing.method_7914() - existing.method_7947(), stack.method_7947());

            if (move > 0) {
                existing.method_7933(move);
                stack.method_7934(move);
            }

            if (stack.method_7960()) {
                return class_1799.field_8037;
            }
        }

        for (int slot = 0; slot < output.size(); slot++) {
            if (output.get(slot).method_7960()) {
                output.set(slot, stack.method_7972());
                return class_1799.field_8037;
            }
        }

        return stack;
    }

    /**
     * Offers a copy of each output stack to the inventory at method_10084 of the machine through
     * PlatformInventory.insert, entering from the field_11033 side.
     */
    private void ejectInternalOutput(class_3218 level, class_2338 quarryPos) {
        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            class_1799 stored = method_5438(slot);

            if (stored.method_7960()) {
                continue;
            }

            class_1799 remainder = PlatformInventory.insert(
                    level,
                    quarryPos.method_10084(),
                    class_2350.field_11033,
                    stored.method_7972(),
                    false
            );

            // Only a changed count rewrites the slot, so a full or absent target leaves the slots
            // untouched every tick.
            if (remainder.method_7947() != stored.method_7947()) {
                method_5447(slot, remainder);
            }
        }
    }

    /**
     * Uses the same two-pass order as simulateInternalInsert, but on the real slots and with the
     * stack limit also capped by method_5444; serverTick calls it only after canOutputDrops
     * accepted the whole drop list.
     */
    private void insertIntoInternalOutput(class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }

        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            class_1799 existing = method_5438(slot);

            if (existing.method_7960() || !class_1799.method_31577(existing, stack)) {
                continue;
            }

            int move = Math.min(
                    Math.min(existing.method_7914(), method_5444()) - existing.method_7947(),
                    stack.method_7947()
            );

            if (move > 0) {
                existing.method_7933(move);
                stack.method_7934(move);
                method_5447(slot, existing);
            }

            if (stack.method_7960()) {
                return;
            }
        }

        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            if (method_5438(slot).method_7960()) {
                method_5447(slot, stack.method_7972());
                // Emptying the caller's stack records that it was placed in full.
                stack.method_7939(0);
                return;
            }
        }
    }

    /**
     * Effects sit 0.65 blocks out from the block centre toward facing, at 0.75 height. Void mode
     * shows 8 particles and plays a sound when method_43048(6) yields 0; normal mode shows 3 plus
     * 2 particles and uses method_43048(5).
     */
    private void spawnWorkingEffects(class_3218 level, class_2338 pos, class_2680 state, boolean voidMode) {
        class_2350 facing = state.method_11654(QuarryBlock.field_11177);

        double x = pos.method_10263() + 0.5 + facing.method_10148() * 0.65;
        double y = pos.method_10264() + 0.75;
        double z = pos.method_10260() + 0.5 + facing.method_10165() * 0.65;

        if (voidMode) {
            level.method_14199(
                    class_2398.field_11214,
                    x,
                    y,
                    z,
                    8,
                    0.15,
                    0.15,
                    0.15,
                    0.04
            );

            if (level.field_9229.method_43048(6) == 0) {
                level.method_8396(
                        null,
                        pos,
                        class_3417.field_26980,
                        class_3419.field_15245,
                        0.25F,
                        1.4F
                );
            }
        } else {
            level.method_14199(
                    class_2398.field_11251,
                    x,
                    y,
                    z,
                    3,
                    0.08,
                    0.08,
                    0.08,
                    0.01
            );

            level.method_14199(
                    class_2398.field_11205,
                    x,
                    y,
                    z,
                    2,
                    0.08,
                    0.08,
                    0.08,
                    0.02
            );

            if (level.field_9229.method_43048(5) == 0) {
                level.method_8396(
                        null,
                        pos,
                        class_3417.field_15026,
                        class_3419.field_15245,
                        0.25F,
                        1.2F
                );
            }
        }
    }

    /**
     * Mode values from serverTick: 0 for finished, output full or no power; 1 for running or
     * gravity wait; 2 for redstone pause; 3 for running in void mode. The state is rewritten only
     * on a change and skipped if the block at pos lacks MODE.
     */
    private static void updateVisualMode(class_3218 level, class_2338 pos, class_2680 state, int mode) {
        class_2680 current = level.method_8320(pos);

        if (!current.method_28498(QuarryBlock.MODE)) {
            return;
        }

        if (current.method_11654(QuarryBlock.MODE) != mode) {
            level.method_8652(pos, current.method_11657(QuarryBlock.MODE, mode), 3);
        }
    }

    /**
     * Restarts the scan at index 0 and drops any gravity recheck; burn ticks, status, energy and
     * anchors are left as they are.
     */
    public void resetMiningProgress() {
        quarryTimer = 0;
        quarryScanIndex = 0L;
        lastFoundScanIndex = 0L;
        pendingGravityRecheckIndex = -1L;
        pendingGravityRecheckTicks = 0;
        method_5431();
    }

    /**
     * Marks dirty only on an actual change, so repeating the same status every tick adds no work.
     */
    private void setQuarryStatus(int status) {
        if (quarryStatus != status) {
            quarryStatus = status;
            method_5431();
        }
    }

    /**
     * field_11863 is null while no level is attached, so the update call is guarded.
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

    public class_3913 getMenuData() {
        return menuData;
    }

    /**
     * Clamped to Integer.MAX_VALUE because menu values are ints while the storage reports longs.
     */
    public int getEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    public int getFuelTicksForGui() {
        return quarryBurnTicks;
    }

    public int getStatusForGui() {
        return quarryStatus;
    }

    /**
     * hasVoidUpgrade matches serverTick's voidMode test, so the shown cost equals what
     * consumePowerOrFuel charges for the same upgrades.
     */
    public int getCurrentBurnCostForGui() {
        return getBurnCostPerBlock(
                getCurrentEfficiencyLevel(),
                getCurrentFortuneLevel(),
                hasVoidUpgrade()
        );
    }

    public int getCurrentEnergyCostForGui() {
        return getCurrentBurnCostForGui() * FE_PER_BURN_COST;
    }

    public int getCurrentFortuneLevel() {
        return QuarryUpgrades.fortuneLevel(method_5438(SLOT_FORTUNE));
    }

    public int getCurrentEfficiencyLevel() {
        return QuarryUpgrades.efficiencyLevel(method_5438(SLOT_EFFICIENCY));
    }

    public int getCurrentAreaLevel() {
        return QuarryUpgrades.areaLevel(method_5438(SLOT_AREA));
    }

    public int getVoidLevel() {
        return QuarryUpgrades.voidLevel(method_5438(SLOT_VOID));
    }

    public boolean hasVoidUpgrade() {
        return getVoidLevel() > 0;
    }

    public boolean hasSilkTouchUpgrade() {
        return QuarryUpgrades.isSilkTouch(method_5438(SLOT_SILK_TOUCH));
    }

    public boolean hasAnchorUpgrade() {
        return QuarryUpgrades.isAnchor(method_5438(SLOT_ANCHOR));
    }

    /**
     * Runs every tick. Without the anchor upgrade, both leases are released. After a load, the
     * saved chunks are re-acquired once with their saved ownership flags; after that, the machine
     * lease follows the machine's chunk and is released and acquired fresh when it differs.
     */
    private void updateAnchorState(class_3218 level, class_2338 quarryPos) {
        if (!hasAnchorUpgrade()) {
            releaseAnchorChunks(level);
            return;
        }

        long desiredMachineChunk = new class_1923(quarryPos).method_8324();

        if (!anchorLeasesRegistered) {
            if (anchoredMachineChunk != class_1923.field_17348) {
                machineChunkOwned = QuarryChunkAnchorManager.acquire(level, anchoredMachineChunk, machineChunkOwned);
            }
            // The target chunk gets its own lease only when it differs from the machine chunk, the
            // same rule updateAnchoredTarget keeps.
            if (anchoredTargetChunk != class_1923.field_17348 && anchoredTargetChunk != anchoredMachineChunk) {
                targetChunkOwned = QuarryChunkAnchorManager.acquire(level, anchoredTargetChunk, targetChunkOwned);
            }
            anchorLeasesRegistered = true;
        }

        if (anchoredMachineChunk != desiredMachineChunk) {
            releaseMachineChunk(level);
            anchoredMachineChunk = desiredMachineChunk;
            machineChunkOwned = QuarryChunkAnchorManager.acquire(level, desiredMachineChunk, false);
        }
    }

    /**
     * Keeps one lease on the chunk of the current target; a null target, or one inside the
     * machine's chunk, means no target lease. Example: at area level 5 the 32-wide square spans
     * more than one chunk, so the lease moves as the scan crosses a chunk border.
     */
    private void updateAnchoredTarget(class_3218 level, @Nullable class_2338 targetPos) {
        if (!hasAnchorUpgrade()) {
            return;
        }

        long desired = targetPos == null ? class_1923.field_17348 : new class_1923(targetPos).method_8324();

        // Do not double-count the chunk that contains the quarry machine.
        if (desired == anchoredMachineChunk) {
            desired = class_1923.field_17348;
        }

        // An unchanged chunk means no release, no acquire and no dirty marking.
        if (anchoredTargetChunk == desired) {
            return;
        }

        releaseTargetChunk(level);

        if (desired != class_1923.field_17348) {
            anchoredTargetChunk = desired;
            targetChunkOwned = QuarryChunkAnchorManager.acquire(level, desired, false);
        }

        method_5431();
    }

    /**
     * Releases both leases and clears anchorLeasesRegistered, so if the upgrade returns,
     * updateAnchorState starts from nothing.
     */
    public void releaseAnchorChunks(class_3218 level) {
        releaseTargetChunk(level);
        releaseMachineChunk(level);
        anchorLeasesRegistered = false;
        method_5431();
    }

    /**
     * The ownership flag returned at acquire time is handed back to release, then the field
     * returns to the no-chunk marker.
     */
    private void releaseMachineChunk(class_3218 level) {
        if (anchoredMachineChunk != class_1923.field_17348) {
            QuarryChunkAnchorManager.release(level, anchoredMachineChunk, machineChunkOwned);
            anchoredMachineChunk = class_1923.field_17348;
            machineChunkOwned = false;
        }
    }

    private void releaseTargetChunk(class_3218 level) {
        if (anchoredTargetChunk != class_1923.field_17348) {
            QuarryChunkAnchorManager.release(level, anchoredTargetChunk, targetChunkOwned);
            anchoredTargetChunk = class_1923.field_17348;
            targetChunkOwned = false;
        }
    }

    /**
     * Shows the outline to this player only, for 200 ticks, drawing once right away from the
     * current block state.
     */
    public void showMiningArea(class_3222 player) {
        areaVisualizationPlayer = player.method_5667();
        areaVisualizationTicks = 200;

        if (field_11863 instanceof class_3218 serverLevel) {
            spawnAreaOutline(serverLevel, player, method_11010());
        }
    }

    /**
     * Decrements each tick and redraws when the count left is a multiple of 10, giving 20 redraws
     * over 200 ticks. It stops early once the player cannot be found by UUID or is in another
     * level.
     */
    private void tickAreaVisualization(class_3218 level, class_2338 pos, class_2680 state) {
        if (areaVisualizationTicks <= 0 || areaVisualizationPlayer == null) {
            return;
        }

        areaVisualizationTicks--;

        if (areaVisualizationTicks % 10 != 0) {
            return;
        }

        class_3222 player = level.method_8503().method_3760().method_14602(areaVisualizationPlayer);

        if (player == null || player.method_37908() != level) {
            areaVisualizationTicks = 0;
            areaVisualizationPlayer = null;
            return;
        }

        spawnAreaOutline(level, player, state);
    }

    /**
     * The origin is one block forward and one up from the machine, matching layer 0's first row in
     * findNextMineableBlock. Each edge gets a particle every spacing blocks and each corner a
     * column of four. Example: size 32 uses spacing 2 for 16 × 4 edge particles plus 16 corner
     * particles; size 5 gives 20 plus 16.
     */
    private void spawnAreaOutline(class_3218 level, class_3222 player, class_2680 state) {
        int size = getMiningSize(getCurrentAreaLevel());
        class_2350 forward = state.method_11654(QuarryBlock.field_11177);
        class_2350 side = forward.method_10170();
        class_2338 origin = field_11867.method_10093(forward).method_10084();
        int spacing = size >= 24 ? 2 : 1;

        for (int offset = 0; offset < size; offset += spacing) {
            sendAreaParticle(level, player, origin.method_10079(forward, offset));
            sendAreaParticle(level, player, origin.method_10079(forward, offset).method_10079(side, size - 1));
            sendAreaParticle(level, player, origin.method_10079(side, offset));
            sendAreaParticle(level, player, origin.method_10079(side, offset).method_10079(forward, size - 1));
        }

        class_2338[] corners = new class_2338[]{
                origin,
                origin.method_10079(forward, size - 1),
                origin.method_10079(side, size - 1),
                origin.method_10079(forward, size - 1).method_10079(side, size - 1)
        };

        for (class_2338 corner : corners) {
            for (int height = 0; height <= 3; height++) {
                sendAreaParticle(level, player, corner.method_10086(height));
            }
        }
    }

    /**
     * Sent to the given player alone: one particle with no spread, centred on the block and 0.12
     * above its base.
     */
    private static void sendAreaParticle(class_3218 level, class_3222 player, class_2338 pos) {
        level.method_14166(
                player,
                AREA_PARTICLE,
                true,
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.12,
                pos.method_10260() + 0.5,
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );
    }

    /**
     * All five must hold: efficiency and fortune level 10 or more, area 5, void 3 and an anchor
     * upgrade.
     */
    private boolean hasUltimateQuarrySetup() {
        return getCurrentEfficiencyLevel() >= 10
                && getCurrentFortuneLevel() >= 10
                && getCurrentAreaLevel() >= 5
                && getVoidLevel() >= 3
                && hasAnchorUpgrade();
    }

    /**
     * Awards every remaining criterion to each player within the box around pos grown by 16
     * blocks; if the lookup by id finds no advancement, nothing happens.
     */
    private static void grantUltimateQuarryAdvancement(class_3218 level, class_2338 pos) {
        class_161 advancement = level.method_8503()
                .method_3851()
                .method_12896(new class_2960("bquarry", "bquarry/ultimate_quarry"));

        if (advancement == null) {
            return;
        }

        for (class_3222 player : level.method_18467(
                class_3222.class,
                new class_238(pos).method_1014(16.0D)
        )) {
            class_167 progress = player.method_14236().method_12882(advancement);

            if (progress.method_740()) {
                continue;
            }

            for (String criterion : progress.method_731()) {
                player.method_14236().method_12878(advancement, criterion);
            }
        }
    }

    /**
     * Accepts a stack only when it matches that slot's role; output slots and any other index
     * accept nothing.
     */
    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return switch (slot) {
            case SLOT_FUEL -> FuelRegistry.get(stack) > 0;
            case SLOT_SILK_TOUCH -> QuarryUpgrades.isSilkTouch(stack);
            case SLOT_FORTUNE -> QuarryUpgrades.fortuneLevel(stack) > 0;
            case SLOT_EFFICIENCY -> QuarryUpgrades.efficiencyLevel(stack) > 0;
            case SLOT_AREA -> QuarryUpgrades.areaLevel(stack) > 0;
            case SLOT_VOID -> QuarryUpgrades.voidLevel(stack) > 0;
            case SLOT_ANCHOR -> QuarryUpgrades.isAnchor(stack);
            default -> false;
        };
    }

    /**
     * The field_11036 side sees only output slots, the face opposite facing sees only the fuel
     * slot, and every other side sees none, so no upgrade slot is exposed here.
     */
    @Override
    public int[] method_5494(class_2350 side) {
        if (side == class_2350.field_11036) {
            return OUTPUT_SLOTS;
        }

        if (field_11863 == null) {
            return NO_SLOTS;
        }

        class_2680 state = field_11863.method_8320(field_11867);

        if (!state.method_28498(QuarryBlock.field_11177)) {
            return NO_SLOTS;
        }

        return side == state.method_11654(QuarryBlock.field_11177).method_10153()
                ? FUEL_SLOT
                : NO_SLOTS;
    }

    /**
     * Insertion needs a side, the fuel slot, a stack valid for it and that same opposite face;
     * without a level or a facing property, it is refused.
     */
    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        if (side == null || slot != SLOT_FUEL || field_11863 == null) {
            return false;
        }

        if (!method_5437(slot, stack)) {
            return false;
        }

        class_2680 state = field_11863.method_8320(field_11867);

        if (!state.method_28498(QuarryBlock.field_11177)) {
            return false;
        }

        return side == state.method_11654(QuarryBlock.field_11177).method_10153();
    }

    /**
     * Extraction is allowed only from output slots and only through the field_11036 side.
     */
    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return side == class_2350.field_11036 && slot >= OUTPUT_START && slot < OUTPUT_END;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.quarry");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new QuarryMenu(id, inventory, this);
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
     * Starts from an empty list so slots missing from the tag end up empty. Absent keys fall back
     * to values meaning nothing pending: -1 for the gravity index and last area, and the no-chunk
     * marker for anchors.
     */
    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);

        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);

        if (!method_11283(tag)) {
            class_1262.method_5429(tag, stacks);
        }

        energyStorage.load(tag);
        quarryTimer = tag.method_10550("QuarryTimer");
        quarryBurnTicks = tag.method_10550("QuarryBurnTicks");
        quarryScanIndex = tag.method_10537("QuarryScanIndex");
        lastFoundScanIndex = tag.method_10537("LastFoundScanIndex");
        quarryStatus = tag.method_10550("QuarryStatus");
        pendingGravityRecheckIndex = tag.method_10545("PendingGravityRecheckIndex")
                ? tag.method_10537("PendingGravityRecheckIndex")
                : -1L;
        pendingGravityRecheckTicks = tag.method_10550("PendingGravityRecheckTicks");
        lastAreaLevel = tag.method_10545("LastAreaLevel")
                ? tag.method_10550("LastAreaLevel")
                : -1;
        lastVoidMode = tag.method_10577("LastVoidMode");
        wasRedstonePaused = tag.method_10577("WasRedstonePaused");
        anchoredMachineChunk = tag.method_10545("AnchoredMachineChunk")
                ? tag.method_10537("AnchoredMachineChunk")
                : class_1923.field_17348;
        anchoredTargetChunk = tag.method_10545("AnchoredTargetChunk")
                ? tag.method_10537("AnchoredTargetChunk")
                : class_1923.field_17348;
        machineChunkOwned = tag.method_10577("MachineChunkOwned");
        targetChunkOwned = tag.method_10577("TargetChunkOwned");
        // Forces updateAnchorState to re-acquire the loaded chunks on the next tick.
        anchorLeasesRegistered = false;
    }

    /**
     * Anchor keys are written only while a chunk is held; load reads their absence back as no
     * chunk.
     */
    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);

        if (!method_11286(tag)) {
            class_1262.method_5426(tag, stacks);
        }

        energyStorage.save(tag);
        tag.method_10569("QuarryTimer", quarryTimer);
        tag.method_10569("QuarryBurnTicks", quarryBurnTicks);
        tag.method_10544("QuarryScanIndex", quarryScanIndex);
        tag.method_10544("LastFoundScanIndex", lastFoundScanIndex);
        tag.method_10569("QuarryStatus", quarryStatus);
        tag.method_10544("PendingGravityRecheckIndex", pendingGravityRecheckIndex);
        tag.method_10569("PendingGravityRecheckTicks", pendingGravityRecheckTicks);
        tag.method_10569("LastAreaLevel", lastAreaLevel);
        tag.method_10556("LastVoidMode", lastVoidMode);
        tag.method_10556("WasRedstonePaused", wasRedstonePaused);
        if (anchoredMachineChunk != class_1923.field_17348) {
            tag.method_10544("AnchoredMachineChunk", anchoredMachineChunk);
            tag.method_10556("MachineChunkOwned", machineChunkOwned);
        }
        if (anchoredTargetChunk != class_1923.field_17348) {
            tag.method_10544("AnchoredTargetChunk", anchoredTargetChunk);
            tag.method_10556("TargetChunkOwned", targetChunkOwned);
        }
    }

    @Nullable
    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    /**
     * The update packet from method_38235 is built through class_2622.method_38585, and this
     * method supplies the tag from method_38242.
     */
    @Override
    public class_2487 method_16887() {
        return method_38242();
    }

    @Override
    @Nullable
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
