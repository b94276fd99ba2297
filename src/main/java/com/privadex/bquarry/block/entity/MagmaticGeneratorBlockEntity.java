/*
 * Turns lava in an internal tank into energy, which it sends out of the block's facing side. Each
 * server tick it pushes stored energy, moves one input item from the lava slot into 1000 mB of
 * tank lava, then generates as much as both the upgrade-based rate and the tank plus a carried
 * remainder allow. The energy per millibucket depends on the fuel-efficiency upgrade, and energy
 * from lava already drawn but not yet emitted is carried in conversionEnergyRemainder. Each tick
 * also sets the status code and the LIT property, and menuData reads eight live values for the
 * menu.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.MagmaticGeneratorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.GeneratorEnergyEmitter;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.MagmaticGeneratorMenu;
import com.privadex.bquarry.platform.PlatformEnergy;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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
import net.minecraft.class_3218;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public final class MagmaticGeneratorBlockEntity extends class_2621 implements class_1278 {
    public static final int SLOT_LAVA_INPUT = 0;
    public static final int SLOT_CONTAINER_OUTPUT = 1;
    public static final int SLOT_POWER = 2;
    public static final int SLOT_FUEL_EFFICIENCY = 3;

    public static final int CONTAINER_SIZE = 4;
    /**
     * This must equal the number of indices menuData answers, 0 to 7.
     */
    public static final int MENU_DATA_COUNT = 8;

    /**
     * The status is stored as a plain int, saved as "GeneratorStatus" and shown to the menu at
     * index 6.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED_REDSTONE = 2;
    public static final int STATUS_BUFFER_FULL = 3;

    /**
     * consumeLavaBucket only runs when the tank has at least 1000 mB of room, so a tank at 7000 mB
     * accepts a bucket and one at 7001 mB does not.
     */
    public static final int LAVA_CAPACITY_MB = 8_000;

    /**
     * These are the slot arrays method_5494 returns for each side, with NO_SLOTS for the output
     * side.
     */
    private static final int[] LAVA_INPUT_SLOT = new int[]{SLOT_LAVA_INPUT};
    private static final int[] CONTAINER_OUTPUT_SLOT = new int[]{SLOT_CONTAINER_OUTPUT};
    private static final int[] NO_SLOTS = new int[]{};

    /**
     * The value 200 sets both the base rate per tick and the base energy per millibucket.
     */
    private static final int BASE_GENERATION_PER_TICK = 200;
    private static final long ENERGY_CAPACITY = 400_000L;
    /**
     * This is passed to MachineEnergyStorage and also caps each push and emit call.
     */
    private static final long MAX_OUTPUT_PER_TICK = 3_200L;

    private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
    private final MachineEnergyStorage energyStorage;
    private int lavaAmount;
    /**
     * Energy already paid for by drawn lava but not yet generated. The load method clamps it to 0
     * to 399.
     */
    private int conversionEnergyRemainder;
    private int status = STATUS_IDLE;

    /**
     * A read-only view: method_17391 ignores writes, and index 7 sends the output direction as its
     * method_10146 value.
     */
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getEnergyStoredForGui();
                case 1 -> getMaxEnergyStoredForGui();
                case 2 -> lavaAmount;
                case 3 -> LAVA_CAPACITY_MB;
                case 4 -> getPowerLevel();
                case 5 -> getGenerationPerTick();
                case 6 -> status;
                case 7 -> getOutputDirection().method_10146();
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

    public MagmaticGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MAGMATIC_GENERATOR.get(), pos, state);
        this.energyStorage = new MachineEnergyStorage(ENERGY_CAPACITY, 0L, MAX_OUTPUT_PER_TICK, this::energyChanged);
    }

    /**
     * Energy is pushed and the input slot emptied into the tank before the redstone and
     * full-buffer checks, so both still happen while generation is paused.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, MagmaticGeneratorBlockEntity generator) {
        if (!(level instanceof class_3218 server)) {
            return;
        }
        generator.pushStoredEnergy(server, pos);
        generator.consumeLavaBucket();
        if (server.method_49803(pos)) {
            generator.setStatus(STATUS_PAUSED_REDSTONE);
            setLit(server, pos, false);
            return;
        }
        if (generator.energyStorage.getAmount() >= generator.energyStorage.getCapacity()) {
            generator.setStatus(STATUS_BUFFER_FULL);
            setLit(server, pos, false);
            return;
        }

        int energyPerLavaMb = generator.getEnergyPerLavaMb();
        // Example: a remainder of 50 with 10 mB in the tank at 200 per mB gives 50 + 2000 = 2050
        // available.
        long availableEnergy = generator.conversionEnergyRemainder + ((long) generator.lavaAmount * energyPerLavaMb);
        long potential = Math.min(generator.getGenerationPerTick(), availableEnergy);
        if (potential <= 0) {
            generator.setStatus(STATUS_IDLE);
            setLit(server, pos, false);
            return;
        }

        // If emit accepts nothing, the generator reports the buffer as full even though the
        // earlier capacity check passed.
        long generated = GeneratorEnergyEmitter.emit(server, pos, generator.getOutputDirection(),
                generator.energyStorage, potential, MAX_OUTPUT_PER_TICK);
        if (generated <= 0) {
            generator.setStatus(STATUS_BUFFER_FULL);
            setLit(server, pos, false);
            return;
        }

        // Leftover energy from a partially burned millibucket is used before more lava is drawn
        long energyNeededFromTank = Math.max(0, generated - generator.conversionEnergyRemainder);
        // This is ceiling division. With 500 generated, a remainder of 50 and 200 per mB, 450 is
        // needed, so (450+199)/200 = 3 mB is drawn and the remainder becomes 50 + 600 - 500 = 150.
        int lavaConsumed = (int) ((energyNeededFromTank + energyPerLavaMb - 1) / energyPerLavaMb);
        generator.lavaAmount -= lavaConsumed;
        generator.conversionEnergyRemainder += lavaConsumed * energyPerLavaMb;
        generator.conversionEnergyRemainder -= (int) generated;
        generator.setStatus(STATUS_RUNNING);
        setLit(server, pos, true);
        generator.method_5431();
    }

    private void consumeLavaBucket() {
        class_1799 input = method_5438(SLOT_LAVA_INPUT);
        if (!input.method_31574(class_1802.field_8187) || lavaAmount > LAVA_CAPACITY_MB - 1_000) {
            return;
        }
        class_1799 output = method_5438(SLOT_CONTAINER_OUTPUT);
        // An output slot holding a different item, or a full stack of field_8550, blocks the
        // intake, so the input item is never used up without its container being kept.
        if (!output.method_7960() && (!output.method_31574(class_1802.field_8550) || output.method_7947() >= output.method_7914())) {
            return;
        }
        input.method_7934(1);
        method_5447(SLOT_LAVA_INPUT, input);
        if (output.method_7960()) {
            method_5447(SLOT_CONTAINER_OUTPUT, new class_1799(class_1802.field_8550));
        } else {
            output.method_7933(1);
            method_5447(SLOT_CONTAINER_OUTPUT, output);
        }
        lavaAmount += 1_000;
        method_5431();
    }

    /**
     * The push goes to the block on the output side, through that block's face that points back at
     * this generator.
     */
    private void pushStoredEnergy(class_3218 level, class_2338 pos) {
        if (energyStorage.getAmount() <= 0) {
            return;
        }
        class_2350 output = getOutputDirection();
        PlatformEnergy.push(level, pos.method_10093(output), output.method_10153(), energyStorage, MAX_OUTPUT_PER_TICK);
    }

    /**
     * This is 200 times the multiplier EnergyBalance gives for the power upgrade level.
     */
    public int getGenerationPerTick() {
        return BASE_GENERATION_PER_TICK * EnergyBalance.generatorPowerMultiplier(getPowerLevel());
    }

    public int getPowerLevel() {
        return MachineUpgrades.generatorPowerLevel(method_5438(SLOT_POWER));
    }

    public int getFuelEfficiencyLevel() {
        return MachineUpgrades.fuelEfficiencyLevel(method_5438(SLOT_FUEL_EFFICIENCY));
    }

    public int getEnergyPerLavaMb() {
        // Integer division truncates, so 150 percent gives 200 * 150 / 100 = 300 per millibucket.
        return BASE_GENERATION_PER_TICK * EnergyBalance.fuelEfficiencyPercent(getFuelEfficiencyLevel()) / 100;
    }

    /**
     * Returns how much fits, and changes the tank only when simulate is false. With 7500 mB
     * stored, a request for 1000 returns 500.
     */
    public int insertLava(int requestedMb, boolean simulate) {
        if (requestedMb <= 0 || lavaAmount >= LAVA_CAPACITY_MB) {
            return 0;
        }
        int inserted = Math.min(requestedMb, LAVA_CAPACITY_MB - lavaAmount);
        if (!simulate) {
            lavaAmount += inserted;
            fluidChanged();
        }
        return inserted;
    }

    public void setLavaAmountFromPlatform(int amountMb, boolean notify) {
        // The value is clamped to 0 to 8000. Passing notify as false changes the amount without
        // marking the block or sending an update.
        int clamped = Math.max(0, Math.min(amountMb, LAVA_CAPACITY_MB));
        if (lavaAmount == clamped) {
            return;
        }
        lavaAmount = clamped;
        if (notify) {
            fluidChanged();
        }
    }

    public int getLavaAmount() {
        return lavaAmount;
    }

    public int getLavaCapacity() {
        return LAVA_CAPACITY_MB;
    }

    /**
     * The live world state is preferred when it has the facing property, and the cached state from
     * method_11010 is the fallback.
     */
    public class_2350 getOutputDirection() {
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            if (state.method_28498(MagmaticGeneratorBlock.field_11177)) {
                return state.method_11654(MagmaticGeneratorBlock.field_11177);
            }
        }
        return method_11010().method_11654(MagmaticGeneratorBlock.field_11177);
    }

    /**
     * A null side counts as the output side here and also passes canAcceptLavaFrom.
     */
    public boolean isOutputSide(@Nullable class_2350 side) {
        return side == null || side == getOutputDirection();
    }

    public boolean canAcceptLavaFrom(@Nullable class_2350 side) {
        return side == null || side != getOutputDirection();
    }

    /**
     * The block state is written only when LIT exists and differs, which avoids a flag-3 block
     * change on every tick.
     */
    private static void setLit(class_3218 level, class_2338 pos, boolean lit) {
        class_2680 state = level.method_8320(pos);
        if (state.method_28498(MagmaticGeneratorBlock.LIT)
                && state.method_11654(MagmaticGeneratorBlock.LIT) != lit) {
            level.method_8652(pos, state.method_11657(MagmaticGeneratorBlock.LIT, lit), 3);
        }
    }

    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            method_5431();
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

    private void sendUpdate() {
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
     * The long values are clamped to Integer.MAX_VALUE so they fit the int menu data.
     */
    public int getEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
    }

    public int getMaxEnergyStoredForGui() {
        return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The container output slot accepts nothing through this check.
        return switch (slot) {
            case SLOT_LAVA_INPUT -> stack.method_31574(class_1802.field_8187);
            case SLOT_POWER -> MachineUpgrades.isGeneratorPowerUpgrade(stack);
            case SLOT_FUEL_EFFICIENCY -> MachineUpgrades.isFuelEfficiencyUpgrade(stack);
            default -> false;
        };
    }

    @Override
    public int[] method_5494(class_2350 side) {
        // Side field_11033 is checked first, so it always reaches the container output slot, even
        // if it is also the facing side.
        if (side == class_2350.field_11033) {
            return CONTAINER_OUTPUT_SLOT;
        }
        return isOutputSide(side) ? NO_SLOTS : LAVA_INPUT_SLOT;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        // Insertion needs a non-null side that is neither field_11033 nor the output side, and
        // only the lava input item can go into the lava input slot.
        return side != null && side != class_2350.field_11033 && !isOutputSide(side)
                && slot == SLOT_LAVA_INPUT && stack.method_31574(class_1802.field_8187);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        // Extraction works only from side field_11033, and only for field_8550 items in the
        // container output slot.
        return side == class_2350.field_11033 && slot == SLOT_CONTAINER_OUTPUT && stack.method_31574(class_1802.field_8550);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.bquarry.magmatic_generator");
    }

    @Override
    protected class_1703 method_5465(int id, class_1661 inventory) {
        return new MagmaticGeneratorMenu(id, inventory, this);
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
        // Stacks are rebuilt empty first, and they are read only when method_11283 returns false
        // for the tag.
        stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
        if (!method_11283(tag)) {
            class_1262.method_5429(tag, stacks);
        }
        energyStorage.load(tag);
        // The tank is clamped to 0 to 8000 and the remainder to 0 to 399, so bad saved values
        // cannot exceed those ranges.
        lavaAmount = Math.max(0, Math.min(tag.method_10550("LavaAmount"), LAVA_CAPACITY_MB));
        conversionEnergyRemainder = Math.max(0, Math.min(tag.method_10550("LavaEnergyRemainder"), 399));
        status = tag.method_10550("GeneratorStatus");
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // Stacks are written only when method_11286 returns false, which matches the conditional
        // read in the load method.
        if (!method_11286(tag)) {
            class_1262.method_5426(tag, stacks);
        }
        energyStorage.save(tag);
        tag.method_10569("LavaAmount", lavaAmount);
        tag.method_10569("LavaEnergyRemainder", conversionEnergyRemainder);
        tag.method_10569("GeneratorStatus", status);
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
