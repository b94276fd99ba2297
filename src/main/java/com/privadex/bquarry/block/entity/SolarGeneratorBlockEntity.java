/*
 * Runs a one-slot solar generator. Each server tick it first pushes stored energy out of its fixed
 * output face. It then walks a chain of checks (pause, full buffer, dimension, sky access, night),
 * and any check that fails zeroes the readings and clears the block's ACTIVE property. Otherwise
 * it turns the time of day and the weather into an intensity and generates through
 * GeneratorEnergyEmitter. The readings live in currentGeneration, solarIntensityPermille and
 * status, which menuData exposes to the menu along with energy, power level and output side.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.SolarGeneratorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.GeneratorEnergyEmitter;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.SolarGeneratorMenu;
import com.privadex.bquarry.platform.PlatformEnergy;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1262;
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
import net.minecraft.class_3218;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public final class SolarGeneratorBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_POWER = 0;
    public static final int CONTAINER_SIZE = 1;
    /**
     * Must match the eight indices 0 to 7 handled in menuData.method_17390.
     */
    public static final int MENU_DATA_COUNT = 8;
    /**
     * Status codes reach the menu as plain ints through menuData index 6, so a value only has
     * meaning as one of these constants.
     */
    public static final int STATUS_NIGHT = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_OBSTRUCTED = 2;
    public static final int STATUS_RAINING = 3;
    public static final int STATUS_STORM = 4;
    public static final int STATUS_PAUSED_REDSTONE = 5;
    public static final int STATUS_BUFFER_FULL = 6;
    public static final int STATUS_UNAVAILABLE_DIMENSION = 7;

    private static final int[] NO_SLOTS = new int[0];
    /**
     * Per-tick generation at full intensity, before the multiplier from EnergyBalance for the
     * power slot's level is applied.
     */
    private static final int BASE_PEAK_GENERATION = 400;
    private static final long ENERGY_CAPACITY = 800_000L;
    /**
     * Used as the limit both for the push to the neighbour and for each emit call, so each of
     * those two transfers is capped at 3,200 per tick.
     */
    private static final long MAX_OUTPUT_PER_TICK = 3_200L;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineEnergyStorage energyStorage;
    private int currentGeneration;
    private int solarIntensityPermille;
    private int status = STATUS_NIGHT;
    /**
     * Read-only view for the menu: the setter drops writes, so values flow only from the entity
     * outward.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> getPowerLevel();
                case 3 -> currentGeneration;
                case 4 -> getPeakGenerationPerTick();
                case 5 -> solarIntensityPermille;
                case 6 -> status;
                // The output side travels as its method_10146 int, because every data slot here
                // returns an int.
                case 7 -> getOutputDirection().method_10146();
                // Indices beyond 7 read as 0 instead of throwing.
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

    public SolarGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SOLAR_GENERATOR.get(), pos, state);
        // Capacity is 800,000 and the per-tick limit argument is 3,200; energyChanged is handed to
        // the storage as its change callback.
        this.energyStorage = new MachineEnergyStorage(ENERGY_CAPACITY, 0, MAX_OUTPUT_PER_TICK, this::energyChanged);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, SolarGeneratorBlockEntity generator) {
        // On any level that is not a class_3218 the tick returns at once, so generation and state
        // changes run only on that server level type.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Pushing before any early return lets a paused, full or dark generator still drain its
        // buffer, and it can free room before the full-buffer check below.
        generator.pushStoredEnergy(serverLevel, pos);

        if (serverLevel.method_49803(pos)) {
            generator.updateSolarState(0, 0, STATUS_PAUSED_REDSTONE);
            setActive(serverLevel, pos, false);
            return;
        }

        // Only a completely full buffer stops generation; a single unit of free room keeps it
        // going.
        if (generator.energyStorage.getAmount() >= generator.energyStorage.getCapacity()) {
            generator.updateSolarState(0, 0, STATUS_BUFFER_FULL);
            setActive(serverLevel, pos, false);
            return;
        }

        if (serverLevel.method_8597().method_29960()) {
            generator.updateSolarState(0, 0, STATUS_UNAVAILABLE_DIMENSION);
            setActive(serverLevel, pos, false);
            return;
        }

        if (!serverLevel.method_8311(pos.method_10084())) {
            generator.updateSolarState(0, 0, STATUS_OBSTRUCTED);
            setActive(serverLevel, pos, false);
            return;
        }

        // floorMod keeps the cycle position within 0..23999 even for negative times: -1 becomes
        // 23999 (night) and 25000 becomes 1000 (day).
        long dayTime = Math.floorMod(serverLevel.method_8532(), 24000L);
        // The second half of the 24000-tick cycle counts as night and produces nothing.
        if (dayTime >= 12_000L) {
            generator.updateSolarState(0, 0, STATUS_NIGHT);
            setActive(serverLevel, pos, false);
            return;
        }

        // Intensity follows a sine curve over the daytime half of the day cycle.
        double intensity = Math.sin(Math.PI * dayTime / 12_000D);
        int operatingStatus = STATUS_RUNNING;
        // The storm test comes first because it also needs the rain test to pass. A storm cuts
        // intensity to 10 percent and rain alone to 35 percent. For example, at dayTime 3000 the
        // sine is about 0.707, and rain lowers it to about 0.247.
        if (serverLevel.method_8546() && serverLevel.method_8520(pos.method_10084())) {
            intensity *= 0.10D;
            operatingStatus = STATUS_STORM;
        } else if (serverLevel.method_8520(pos.method_10084())) {
            intensity *= 0.35D;
            operatingStatus = STATUS_RAINING;
        }

        // Clamped to 0..1000 for display, so an intensity of 0.2475 shows as 247.
        int intensityPermille = Math.max(0, Math.min(1000, (int) Math.round(intensity * 1000D)));
        // With a peak of 400 and intensity 0.2475, potential rounds to 99. Potential and
        // MAX_OUTPUT_PER_TICK go to emit, and its result is taken as this tick's generation.
        long potential = Math.max(0L, Math.round(generator.getPeakGenerationPerTick() * intensity));
        int generated = (int) GeneratorEnergyEmitter.emit(
                serverLevel,
                pos,
                generator.getOutputDirection(),
                generator.energyStorage,
                potential,
                MAX_OUTPUT_PER_TICK
        );

        // A zero or negative result is shown as STATUS_NIGHT even in daylight, but the computed
        // intensity is still reported.
        if (generated <= 0) {
            generator.updateSolarState(0, intensityPermille, STATUS_NIGHT);
            setActive(serverLevel, pos, false);
            return;
        }

        generator.updateSolarState(generated, intensityPermille, operatingStatus);
        setActive(serverLevel, pos, true);
    }

    private void pushStoredEnergy(class_3218 level, class_2338 pos) {
        // An empty buffer has nothing to push, so the neighbour lookup is skipped.
        if (this.energyStorage.getAmount() <= 0L) {
            return;
        }
        class_2350 output = getOutputDirection();
        // Targets the block at pos.method_10093(output), passing output.method_10153() as the
        // side, with MAX_OUTPUT_PER_TICK as the limit.
        PlatformEnergy.push(level, pos.method_10093(output), output.method_10153(), this.energyStorage, MAX_OUTPUT_PER_TICK);
    }

    private void updateSolarState(int generation, int intensityPermille, int status) {
        this.currentGeneration = generation;
        this.solarIntensityPermille = intensityPermille;
        this.status = status;
    }

    public int getPeakGenerationPerTick() {
        // Peak scales linearly with the multiplier, so a multiplier of 2 gives 800.
        return BASE_PEAK_GENERATION * EnergyBalance.generatorPowerMultiplier(getPowerLevel());
    }

    public int getPowerLevel() {
        // Read from slot 0 on every call, so changing the upgrade affects the next tick without
        // any cached value.
        return MachineUpgrades.generatorPowerLevel(this.method_5438(SLOT_POWER));
    }

    public class_2350 getOutputDirection() {
        return class_2350.field_11033;
    }

    public boolean isOutputSide(@Nullable class_2350 side) {
        // A null side also counts as the output side.
        return side == null || side == class_2350.field_11033;
    }

    private static void setActive(class_3218 level, class_2338 pos, boolean active) {
        class_2680 state = level.method_8320(pos);
        // Writes only when the block has the ACTIVE property and its value differs, so a steady
        // state causes no block update each tick.
        if (state.method_28498(SolarGeneratorBlock.ACTIVE) && state.method_11654(SolarGeneratorBlock.ACTIVE) != active) {
            level.method_8652(pos, state.method_11657(SolarGeneratorBlock.ACTIVE, active), 3);
        }
    }

    private void energyChanged() {
        this.method_5431();
        // method_5431 always runs, but the method_8413 notification is skipped while field_11863
        // is null.
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            this.field_11863.method_8413(this.field_11867, state, state, 2);
        }
    }

    public MachineEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public class_3913 getMenuData() {
        return menuData;
    }

    public int getEnergyStoredForGui() {
        // Clamped to Integer.MAX_VALUE because menu data carries ints while the storage holds a
        // long.
        return (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getCapacity());
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Only slot 0 accepts items, and only stacks that MachineUpgrades recognises as generator
        // power upgrades.
        return slot == SLOT_POWER && MachineUpgrades.isGeneratorPowerUpgrade(stack);
    }

    @Override
    public int[] method_5494(class_2350 side) {
        // Every side gets an empty slot array and both side checks below refuse, so side-based
        // access reaches no slot.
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
        return class_2561.method_43471("container.bquarry.solar_generator");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new SolarGeneratorMenu(id, inventory, this);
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
        // Resetting to empty first means a slot missing from the tag stays empty instead of
        // keeping its old stack.
        this.stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!this.method_11283(tag)) {
            class_1262.method_5429(tag, this.stacks);
        }
        // Energy is read from the same tag the items came from, matching where save writes it.
        this.energyStorage.load(tag);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (!this.method_11286(tag)) {
            class_1262.method_5426(tag, this.stacks);
        }
        this.energyStorage.save(tag);
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return this.method_38242();
    }

    /**
     * Both sync paths build from this entity: method_16887 returns method_38242, and this returns
     * the class_2622 made by getUpdatePacket.
     */
    @Override
    public class_2596 method_38235() {
        return this.getUpdatePacket();
    }
}
