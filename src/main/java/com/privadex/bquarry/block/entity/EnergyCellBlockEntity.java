/*
 * Holds one energy cell's local MachineEnergyStorage and feeds a menu, while most figures it
 * reports come from EnergyCellNetwork, keyed by world and position. serverTick pushes energy out
 * through one output side only. That side comes from the block state's EnergyCellBlock.field_11177
 * property, or class_2350.field_11043 when the property is absent. Storage changes reach
 * energyChanged, which calls method_5431 and re-sends the unchanged block state with flag 2;
 * networkChanged uses the same path. The storage loads and saves itself in the entity's tag.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.EnergyCellBlock;
import com.privadex.bquarry.energy.EnergyCellNetwork;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.menu.EnergyCellMenu;
import com.privadex.bquarry.platform.PlatformEnergy;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3908;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public final class EnergyCellBlockEntity extends class_2586 implements class_3908 {
    /**
     * Per-cell limits handed to MachineEnergyStorage; MAX_OUTPUT_PER_TICK is also the amount
     * requested in each serverTick transfer.
     */
    public static final long LOCAL_CAPACITY = 8_000_000L;
    public static final long MAX_INPUT_PER_TICK = 3_200L;
    public static final long MAX_OUTPUT_PER_TICK = 3_200L;
    /**
     * Must match the cases in the menuData switch below, indices 0 to 5.
     */
    public static final int MENU_DATA_COUNT = 6;

    private final MachineEnergyStorage energyStorage;
    // Slots: stored, capacity, max input, max output, output direction id, connected cell count
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            // Unknown indices read as 0, and the two long rate constants are clamped before the
            // int cast.
            return switch (index) {
                case 0 -> EnergyCellBlockEntity.this.getEnergyStoredForGui();
                case 1 -> EnergyCellBlockEntity.this.getMaxEnergyStoredForGui();
                case 2 -> (int) Math.min(Integer.MAX_VALUE, EnergyCellBlockEntity.MAX_INPUT_PER_TICK);
                case 3 -> (int) Math.min(Integer.MAX_VALUE, EnergyCellBlockEntity.MAX_OUTPUT_PER_TICK);
                case 4 -> EnergyCellBlockEntity.this.getOutputDirection().method_10146();
                case 5 -> EnergyCellBlockEntity.this.getConnectedCellCountForGui();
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

    public EnergyCellBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ENERGY_CELL.get(), pos, state);
        // The storage is given energyChanged as its callback, which ties saving and client sync to
        // storage updates.
        this.energyStorage = new MachineEnergyStorage(
                LOCAL_CAPACITY,
                MAX_INPUT_PER_TICK,
                MAX_OUTPUT_PER_TICK,
                this::energyChanged
        );
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, EnergyCellBlockEntity cell) {
        // Skips non-class_3218 worlds and networks holding 0 or less, so an empty network does no
        // neighbour lookup.
        if (!(level instanceof class_3218 serverLevel)
                || EnergyCellNetwork.getAmount(level, pos) <= 0L) {
            return;
        }

        class_2350 output = cell.getOutputDirection();
        class_2338 targetPos = pos.method_10093(output);
        // A neighbouring EnergyCellBlockEntity is never a transfer target, so output only leaves
        // toward other kinds of blocks.
        if (level.method_8321(targetPos) instanceof EnergyCellBlockEntity) {
            return;
        }

        // The source is this cell through its output face, and the target is the neighbour through
        // the opposite face, capped at MAX_OUTPUT_PER_TICK.
        PlatformEnergy.transfer(serverLevel, pos, output, targetPos, output.method_10153(), MAX_OUTPUT_PER_TICK);
    }

    public class_2350 getOutputDirection() {
        // Reads the live state from the world when one is attached, else the state held by the
        // entity.
        class_2680 state = this.field_11863 == null ? this.method_11010() : this.field_11863.method_8320(this.field_11867);
        return state.method_28498(EnergyCellBlock.field_11177) ? state.method_11654(EnergyCellBlock.field_11177) : class_2350.field_11043;
    }

    public boolean canInsertFrom(@Nullable class_2350 side) {
        return true;
    }

    public boolean canExtractTo(@Nullable class_2350 side) {
        // A null side passes; otherwise only the current output face allows extraction, while
        // canInsertFrom accepts every side.
        return side == null || side == this.getOutputDirection();
    }

    public MachineEnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    /**
     * Returns the same storage object as getEnergyStorage; neither accessor gives the network
     * total.
     */
    public MachineEnergyStorage getLocalEnergyStorage() {
        return this.energyStorage;
    }

    public class_3913 getMenuData() {
        return this.menuData;
    }

    public int getEnergyStoredForGui() {
        // Without a world only the local storage is reported, otherwise the network total.
        // Clamping before the cast makes 3,000,000,000 show as 2,147,483,647 instead of wrapping
        // to a negative number.
        return this.field_11863 == null
                ? (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getAmount())
                : (int) Math.min(Integer.MAX_VALUE, EnergyCellNetwork.getAmount(this.field_11863, this.field_11867));
    }

    public int getMaxEnergyStoredForGui() {
        return this.field_11863 == null
                ? (int) Math.min(Integer.MAX_VALUE, this.energyStorage.getCapacity())
                : (int) Math.min(Integer.MAX_VALUE, EnergyCellNetwork.getCapacity(this.field_11863, this.field_11867));
    }

    public int getConnectedCellCountForGui() {
        // Counts just this cell when no world is attached.
        return this.field_11863 == null ? 1 : EnergyCellNetwork.getCellCount(this.field_11863, this.field_11867);
    }

    private void energyChanged() {
        this.method_5431();
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            // Passes the same state as both old and new value with flag 2, so the block is
            // re-announced without being changed.
            this.field_11863.method_8413(this.field_11867, state, state, 2);
        }
    }

    public void networkChanged() {
        // Public entry into the same save-and-resync path that a local storage change takes.
        this.energyChanged();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.bquarry.energy_cell");
    }

    @Override
    public @Nullable class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
        return new EnergyCellMenu(id, inventory, this);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // The storage reads its own keys from the same tag after the base class has read its
        // fields.
        this.energyStorage.load(tag);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        this.energyStorage.save(tag);
    }

    public class_2622 getUpdatePacket() {
        // method_38235 returns this packet, and method_16887 supplies the tag from method_38242.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return this.method_38242();
    }

    @Override
    public class_2596 method_38235() {
        return this.getUpdatePacket();
    }
}
