/*
 * Runs a fuel-burning generator. Each server tick it first pushes stored energy out through the
 * block's facing side. Unless the block is redstone-powered or its buffer is full, it then burns
 * fuel units into energy through GeneratorEnergyEmitter and records a status code. Burn time comes
 * from FuelRegistry scaled by the efficiency upgrade, and the power upgrade caps how many
 * 40-energy burn units a tick may spend. Energy, burn counters and status are saved to NBT,
 * exposed to the menu as eight read-only values and sent to clients in update packets.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.CombustionGeneratorBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.GeneratorEnergyEmitter;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.CombustionGeneratorMenu;
import com.privadex.bquarry.platform.PlatformEnergy;
import com.privadex.bquarry.registry.ModBlockEntities;

import dev.architectury.registry.fuel.FuelRegistry;

import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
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
import net.minecraft.class_3218;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public final class CombustionGeneratorBlockEntity extends class_2621 implements class_1278 {
	/**
	 * Slot indices into stacks; the menu values and the sided-access methods below rely on these
	 * exact positions.
	 */
	public static final int SLOT_FUEL = 0;
	public static final int SLOT_POWER = 1;
	public static final int SLOT_FUEL_EFFICIENCY = 2;
	public static final int CONTAINER_SIZE = 3;
	public static final int MENU_DATA_COUNT = 8;

	/**
	 * Status codes shown as menu value 6 and saved under GeneratorStatus, so a missing key loads
	 * as idle.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_PAUSED_REDSTONE = 2;
	public static final int STATUS_BUFFER_FULL = 3;

	private static final int[] FUEL_SLOT = new int[] { SLOT_FUEL };
	private static final int[] NO_SLOTS = new int[0];
	private static final int BASE_ENERGY_PER_BURN_UNIT = 40;
	private static final long CAPACITY = 80_000L;
	private static final long MAX_OUTPUT_PER_TICK = 3_200L;

	/**
	 * Not final because method_11281 and method_11014 both replace the whole list.
	 */
	private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
	private final MachineEnergyStorage energyStorage;
	/**
	 * Burn units left from the current fuel item; burnTotal keeps the starting amount so the menu
	 * can show progress.
	 */
	private int burnRemaining;
	private int burnTotal;
	private int status = STATUS_IDLE;
	/**
	 * Menu values are computed live on each read, and method_17391 ignores writes, so the client
	 * cannot change server state through them.
	 */
	private final class_3913 menuData = new class_3913() {
		@Override
		public int method_17390(int index) {
			return switch (index) {
				case 0 -> getEnergyStoredForGui();
				case 1 -> getMaxEnergyStoredForGui();
				case 2 -> burnRemaining;
				case 3 -> burnTotal;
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

	public CombustionGeneratorBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.COMBUSTION_GENERATOR.get(), pos, state);
		// No insertion limit is given (0), so outside sources cannot fill it, while extraction is
		// capped per tick; every change runs energyChanged.
		this.energyStorage = new MachineEnergyStorage(CAPACITY, 0L, MAX_OUTPUT_PER_TICK, this::energyChanged);
	}

	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, CombustionGeneratorBlockEntity generator) {
		if (!(level instanceof class_3218 serverLevel)) {
			return;
		}

		// The push runs before every early return, so stored energy keeps draining to the
		// neighbour even while paused, full or out of fuel.
		generator.pushStoredEnergy(serverLevel, pos);

		if (serverLevel.method_49803(pos)) {
			generator.setStatus(STATUS_PAUSED_REDSTONE);
			setLit(serverLevel, pos, false);
			return;
		}

		if (generator.energyStorage.getAmount() >= generator.energyStorage.getCapacity()) {
			generator.setStatus(STATUS_BUFFER_FULL);
			setLit(serverLevel, pos, false);
			return;
		}

		// Fuel is only taken once the current burn is spent; if none is usable both counters are
		// cleared so the menu shows no progress.
		if (generator.burnRemaining <= 0 && !generator.consumeFuel(serverLevel)) {
			generator.burnRemaining = 0;
			generator.burnTotal = 0;
			generator.setStatus(STATUS_IDLE);
			setLit(serverLevel, pos, false);
			return;
		}

		// Example: a multiplier of 4 with 10 units left burns 4 units for 160 potential energy;
		// with only 3 units left it burns 3 for 120.
		int burnUnits = Math.min(generator.burnRemaining,
				EnergyBalance.generatorPowerMultiplier(generator.getPowerLevel()));
		long potential = burnUnits * (long) BASE_ENERGY_PER_BURN_UNIT;
		long generated = GeneratorEnergyEmitter.emit(serverLevel, pos, generator.getOutputDirection(), generator.energyStorage,
				potential, MAX_OUTPUT_PER_TICK);
		// Nothing could be emitted, so it is reported as a full buffer and no burn units are
		// spent.
		if (generated <= 0) {
			generator.setStatus(STATUS_BUFFER_FULL);
			setLit(serverLevel, pos, false);
			return;
		}

		// Only burn the units actually needed for the energy produced, rounded up
		int consumedBurnUnits = (int) Math.min(burnUnits,
				(generated + BASE_ENERGY_PER_BURN_UNIT - 1L) / BASE_ENERGY_PER_BURN_UNIT);
		// Example: 100 generated becomes (100 + 39) / 40 = 3 units, so a partly used unit is
		// charged in full but never more than burnUnits.
		generator.burnRemaining -= consumedBurnUnits;
		generator.setStatus(STATUS_RUNNING);
		setLit(serverLevel, pos, true);
		generator.method_5431();
	}

	/**
	 * Takes one item from the fuel slot and starts a new burn; it returns false, taking nothing,
	 * when the slot holds no registered fuel.
	 */
	private boolean consumeFuel(class_3218 level) {
		class_1799 fuel = method_5438(SLOT_FUEL);
		int burnTime = FuelRegistry.get(fuel);
		if (burnTime <= 0) {
			return false;
		}

		// A remainder item replaces the stack once its last item is used; otherwise the slot is
		// still occupied, so the remainder drops into the world above the block.
		class_1792 remainderItem = fuel.method_7909().method_7858();
		fuel.method_7934(1);
		if (fuel.method_7960() && remainderItem != null) {
			method_5447(SLOT_FUEL, new class_1799(remainderItem));
		} else {
			method_5447(SLOT_FUEL, fuel);
			if (remainderItem != null) {
				class_1264.method_5449(level, this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 1.0,
						this.field_11867.method_10260() + 0.5, new class_1799(remainderItem));
			}
		}

		int efficiencyPercent = EnergyBalance.fuelEfficiencyPercent(getFuelEfficiencyLevel());
		// Example: burn time 1600 at 150% gives 2400 units; burn time 1 at 50% gives 0, which is
		// raised to 1 so a valid fuel always burns.
		this.burnRemaining = Math.max(1, burnTime * efficiencyPercent / 100);
		this.burnTotal = this.burnRemaining;
		method_5431();
		return true;
	}

	private void pushStoredEnergy(class_3218 level, class_2338 pos) {
		// Sends to the block in the output direction, entering it from the side facing back at
		// this generator.
		if (energyStorage.getAmount() <= 0) {
			return;
		}

		class_2350 output = getOutputDirection();
		PlatformEnergy.push(level, pos.method_10093(output), output.method_10153(), energyStorage, MAX_OUTPUT_PER_TICK);
	}

	/**
	 * Nominal per-tick output for the menu; a real tick yields less when few burn units remain or
	 * the emitter delivers less.
	 */
	public int getGenerationPerTick() {
		return BASE_ENERGY_PER_BURN_UNIT
				* EnergyBalance.generatorPowerMultiplier(getPowerLevel());
	}

	public int getPowerLevel() {
		return MachineUpgrades.generatorPowerLevel(method_5438(SLOT_POWER));
	}

	public int getFuelEfficiencyLevel() {
		return MachineUpgrades.fuelEfficiencyLevel(method_5438(SLOT_FUEL_EFFICIENCY));
	}

	/**
	 * Prefers the block state now in the world, falling back to the entity's own state when no
	 * level is attached or the facing property is absent.
	 */
	public class_2350 getOutputDirection() {
		if (this.field_11863 != null) {
			class_2680 state = this.field_11863.method_8320(this.field_11867);
			if (state.method_28498(CombustionGeneratorBlock.field_11177)) {
				return state.method_11654(CombustionGeneratorBlock.field_11177);
			}
		}
		return method_11010().method_11654(CombustionGeneratorBlock.field_11177);
	}

	/**
	 * A null side counts as the output side, so unsided queries see no slots and cannot insert.
	 */
	public boolean isOutputSide(@Nullable class_2350 side) {
		return side == null || side == getOutputDirection();
	}

	private static void setLit(class_3218 level, class_2338 pos, boolean lit) {
		class_2680 state = level.method_8320(pos);
		// Writes only when the LIT value differs, avoiding a block update (flag 3) on every tick.
		if (state.method_28498(CombustionGeneratorBlock.LIT) && state.method_11654(CombustionGeneratorBlock.LIT) != lit) {
			level.method_8652(pos, state.method_11657(CombustionGeneratorBlock.LIT, lit), 3);
		}
	}

	private void setStatus(int status) {
		// Marks the entity changed only on an actual transition.
		if (this.status != status) {
			this.status = status;
			method_5431();
		}
	}

	/**
	 * Called by the storage on each energy change; it marks the entity changed and sends a block
	 * update with flag 2 so clients see the new amount.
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

	public class_3913 getMenuData() {
		return menuData;
	}

	public int getEnergyStoredForGui() {
		// Clamps the long amount to the int range that a menu value can hold.
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getAmount());
	}

	public int getMaxEnergyStoredForGui() {
		return (int) Math.min(Integer.MAX_VALUE, energyStorage.getCapacity());
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		return switch (slot) {
			case SLOT_FUEL -> FuelRegistry.get(stack) > 0;
			case SLOT_POWER -> MachineUpgrades.isGeneratorPowerUpgrade(stack);
			case SLOT_FUEL_EFFICIENCY -> MachineUpgrades.isFuelEfficiencyUpgrade(stack);
			default -> false;
		};
	}

	@Override
	public int[] method_5494(class_2350 side) {
		if (side == class_2350.field_11033) {
			return FUEL_SLOT;
		}
		return isOutputSide(side) ? NO_SLOTS : FUEL_SLOT;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
		// Insertion is allowed only from a side that is neither bottom nor output, only into the
		// fuel slot and only for stacks method_5437 accepts.
		return side != null && side != class_2350.field_11033 && !isOutputSide(side) && slot == SLOT_FUEL
				&& method_5437(slot, stack);
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Extraction only goes downward and only takes items that are not fuel, so burnable fuel
		// stays in the slot.
		return side == class_2350.field_11033 && slot == SLOT_FUEL && FuelRegistry.get(stack) <= 0;
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.bquarry.combustion_generator");
	}

	@Override
	protected class_1703 method_5465(int id, class_1661 inventory) {
		return new CombustionGeneratorMenu(id, inventory, this);
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return stacks;
	}

	@Override
	protected void method_11281(class_2371<class_1799> items) {
		this.stacks = items;
	}

	@Override
	public int method_5439() {
		return CONTAINER_SIZE;
	}

	@Override
	public void method_11014(class_2487 tag) {
		super.method_11014(tag);
		// Reset first so slots absent from the tag come back empty instead of keeping old stacks.
		stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
		if (!method_11283(tag)) {
			class_1262.method_5429(tag, stacks);
		}
		energyStorage.load(tag);
		burnRemaining = tag.method_10550("BurnRemaining");
		burnTotal = tag.method_10550("BurnTotal");
		status = tag.method_10550("GeneratorStatus");
	}

	@Override
	protected void method_11007(class_2487 tag) {
		super.method_11007(tag);
		if (!method_11286(tag)) {
			class_1262.method_5426(tag, stacks);
		}
		energyStorage.save(tag);
		tag.method_10569("BurnRemaining", burnRemaining);
		tag.method_10569("BurnTotal", burnTotal);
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
