/*
 * Turns an upgrade stack into a level by checking it against the registered upgrade items and
 * capping its count from method_7947. Speed and generator power also accept stacks that
 * QuarryUpgrades rates with an efficiency level, halving that level and rounding up. Any other
 * stack yields level 0.
 */
package com.privadex.bquarry.machine;

import com.privadex.bquarry.quarry.QuarryUpgrades;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1799;

public final class MachineUpgrades {
    /**
     * Upper bound for every count-based level except looting, which stops at MAX_LOOTING_LEVEL.
     */
    public static final int MAX_LEVEL = 5;
    public static final int MAX_LOOTING_LEVEL = 3;

    private MachineUpgrades() {
    }

    public static boolean isMachineSpeedUpgrade(class_1799 stack) {
        return stack.method_31574(ModItems.MACHINE_SPEED_UPGRADE.get());
    }

    public static boolean isEnergyEfficiencyUpgrade(class_1799 stack) {
        return stack.method_31574(ModItems.ENERGY_EFFICIENCY_UPGRADE.get());
    }

    public static boolean isGeneratorPowerUpgrade(class_1799 stack) {
        return stack.method_31574(ModItems.GENERATOR_POWER_UPGRADE.get());
    }

    public static boolean isFuelEfficiencyUpgrade(class_1799 stack) {
        return stack.method_31574(ModItems.FUEL_EFFICIENCY_UPGRADE.get());
    }

    public static boolean isLootingUpgrade(class_1799 stack) {
        return stack.method_31574(ModItems.LOOTING_UPGRADE.get());
    }

    public static int speedLevel(class_1799 stack) {
        if (isMachineSpeedUpgrade(stack)) {
            return Math.min(MAX_LEVEL, stack.method_7947());
        }
        int legacyLevel = QuarryUpgrades.efficiencyLevel(stack);
        // Legacy level 3 gives (3 + 1) / 2 = 2 and level 1 gives 1; anything from 9 up reaches the
        // cap of 5, and zero or negative levels give 0.
        return legacyLevel <= 0 ? 0 : Math.min(MAX_LEVEL, (legacyLevel + 1) / 2);
    }

    public static int energyEfficiencyLevel(class_1799 stack) {
        return isEnergyEfficiencyUpgrade(stack) ? Math.min(MAX_LEVEL, stack.method_7947()) : 0;
    }

    public static int generatorPowerLevel(class_1799 stack) {
        if (isGeneratorPowerUpgrade(stack)) {
            return Math.min(MAX_LEVEL, stack.method_7947());
        }
        int legacyLevel = QuarryUpgrades.efficiencyLevel(stack);
        // Same halving as speedLevel, so one legacy stack converts to the same level for both.
        return legacyLevel <= 0 ? 0 : Math.min(MAX_LEVEL, (legacyLevel + 1) / 2);
    }

    public static int fuelEfficiencyLevel(class_1799 stack) {
        return isFuelEfficiencyUpgrade(stack) ? Math.min(MAX_LEVEL, stack.method_7947()) : 0;
    }

    public static int lootingLevel(class_1799 stack) {
        return isLootingUpgrade(stack) ? Math.min(MAX_LOOTING_LEVEL, stack.method_7947()) : 0;
    }
}
