/*
 * Holds the tuning numbers for machine timing, energy cost, generator output and buffer sizes.
 * Upgrade levels index small tables and are clamped to 0 to 5 first, so a level out of range acts
 * as the nearest end. Processing time and total energy are derived separately and then combined
 * into a per-tick cost, each result rounded up and kept at least 1.
 */
package com.privadex.bquarry.energy;

public final class EnergyBalance {
    /**
     * Indexed by upgrade level: at level 2 a task takes 50% of its base time but costs 135% of its
     * base energy.
     */
    private static final int[] SPEED_TIME_PERCENT = {100, 67, 50, 34, 20, 13};
    private static final int[] SPEED_ENERGY_PERCENT = {100, 115, 135, 160, 200, 250};
    private static final int[] ENERGY_EFFICIENCY_PERCENT = {100, 90, 80, 70, 60, 50};
    private static final int[] GENERATOR_POWER_MULTIPLIER = {1, 2, 3, 4, 6, 10};
    private static final int[] FUEL_EFFICIENCY_PERCENT = {100, 120, 140, 160, 180, 200};

    /**
     * Most capacities derive from this value: assembler 60,000, quarry 100,000, arcane extractor
     * 200,000, runic matrix 2,000,000, with a processor input limit of 2,000.
     */
    public static final long PROCESSOR_CAPACITY = 40_000L;
    public static final long ASSEMBLER_CAPACITY = PROCESSOR_CAPACITY * 3L / 2L;
    public static final long PROCESSOR_MAX_INPUT = PROCESSOR_CAPACITY / 20L;

    public static final long ARCANE_EXTRACTOR_CAPACITY = PROCESSOR_CAPACITY * 5L;
    public static final long ARCANE_EXTRACTOR_MAX_INPUT = ARCANE_EXTRACTOR_CAPACITY / 10L;

    public static final long RUNIC_MATRIX_CAPACITY = PROCESSOR_CAPACITY * 50L;
    public static final long RUNIC_MATRIX_MAX_INPUT = RUNIC_MATRIX_CAPACITY / 20L;

    public static final long QUARRY_CAPACITY = PROCESSOR_CAPACITY * 5L / 2L;
    public static final long QUARRY_MAX_INPUT = QUARRY_CAPACITY / 10L;

    public static final int COMBUSTION_BASE_GENERATION = 40;
    public static final long COMBUSTION_CAPACITY = COMBUSTION_BASE_GENERATION * 2_000L;

    public static final int MAGMATIC_BASE_GENERATION = COMBUSTION_BASE_GENERATION * 5;
    public static final int MAGMATIC_BASE_ENERGY_PER_MB = 200;
    public static final long MAGMATIC_CAPACITY = COMBUSTION_BASE_GENERATION * 10_000L;

    public static final int SOLAR_BASE_PEAK_GENERATION = MAGMATIC_BASE_GENERATION * 2;
    public static final long SOLAR_CAPACITY = SOLAR_BASE_PEAK_GENERATION * 2_000L;
    /**
     * Magmatic base is 200 and solar peak 400, so generator output caps at 3,200, the same figure
     * as cell and cable transfer.
     */
    public static final long GENERATOR_MAX_OUTPUT = SOLAR_BASE_PEAK_GENERATION * 8L;

    public static final long ENERGY_CELL_CAPACITY = 8_000_000L;
    public static final long ENERGY_CELL_TRANSFER = 3_200L;
    public static final long ENERGY_CABLE_TRANSFER = 3_200L;

    private EnergyBalance() {
    }

    public static int adjustedTime(int baseTime, int speedLevel) {
        int level = clampLevel(speedLevel);
        // Base 100 at level 3 gives ceil(100 * 34 / 100) = 34 ticks; a base time of zero or below
        // is treated as 1.
        return Math.max(1, (int) Math.ceil(Math.max(1, baseTime) * SPEED_TIME_PERCENT[level] / 100.0D));
    }

    public static int adjustedTotalEnergy(int baseEnergy, int speedLevel, int efficiencyLevel) {
        int speed = clampLevel(speedLevel);
        int efficiency = clampLevel(efficiencyLevel);
        // Speed raises the cost and efficiency lowers it: speed 5 with efficiency 5 gives 250 * 50
        // / 10,000 = 1.25 times the base energy.
        double multiplier = SPEED_ENERGY_PERCENT[speed] * ENERGY_EFFICIENCY_PERCENT[efficiency] / 10_000.0D;
        return Math.max(1, (int) Math.ceil(Math.max(1, baseEnergy) * multiplier));
    }

    public static int processingEnergyPerTick(int baseEnergy, int adjustedTime, int speedLevel, int efficiencyLevel) {
        int total = adjustedTotalEnergy(baseEnergy, speedLevel, efficiencyLevel);
        // Spreads the adjusted total over the adjusted time, rounding up so that the per-tick cost
        // times the time never falls below the total; 135 energy over 50 ticks costs 3 per tick.
        return Math.max(1, (int) Math.ceil((double) total / Math.max(1, adjustedTime)));
    }

    public static int generatorPowerMultiplier(int level) {
        return GENERATOR_POWER_MULTIPLIER[clampLevel(level)];
    }

    public static int fuelEfficiencyPercent(int level) {
        return FUEL_EFFICIENCY_PERCENT[clampLevel(level)];
    }

    private static int clampLevel(int level) {
        return Math.max(0, Math.min(5, level));
    }
}
