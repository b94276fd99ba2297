/*
 * Keeps a tank's local 64,000 mB MachineFluidTank together with a locked fluid and a mask of
 * disabled sides, while its menu shows network totals from FluidTankNetwork. The lock follows the
 * local tank whenever the tank holds fluid and otherwise keeps its last value. Sides start all
 * disabled and can be opened in pairs with an adjacent tank. Each change calls method_5431 and
 * sendUpdate, which re-sends the same block state with flag 2. The tank contents, lock id and side
 * mask are stored in the tag.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.fluid.FluidTankNetwork;
import com.privadex.bquarry.fluid.MachineFluidTank;
import com.privadex.bquarry.menu.FluidTankMenu;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class FluidTankBlockEntity extends class_2586 implements class_3908 {
    public static final int LOCAL_CAPACITY_MB = 64_000;
    public static final int MENU_DATA_COUNT = 4;
    /**
     * Sets the low bit for every direction; with six directions this is 0b111111, which is 63.
     */
    private static final int ALL_SIDES_DISABLED = (1 << class_2350.values().length) - 1;

    private final MachineFluidTank localTank;
    /**
     * setLockedFluid stores null as class_3612.field_15906, the value for which method_11007
     * writes no LockedFluid key.
     */
    private class_3611 lockedFluid;
    // Bit mask indexed by direction ordinal
    private int disabledSides;
    // Slots: network amount, network capacity, tank count, fluid registry id
    private final class_3913 menuData = new class_3913() {
        @Override
        public int method_17390(int index) {
            // Without a world every slot reads 0, because all of them come from network lookups.
            if (FluidTankBlockEntity.this.field_11863 == null) {
                return 0;
            }
            return switch (index) {
                case 0 -> FluidTankNetwork.getAmount(FluidTankBlockEntity.this.field_11863, FluidTankBlockEntity.this.field_11867);
                case 1 -> FluidTankNetwork.getCapacity(FluidTankBlockEntity.this.field_11863, FluidTankBlockEntity.this.field_11867);
                case 2 -> FluidTankNetwork.getTankCount(FluidTankBlockEntity.this.field_11863, FluidTankBlockEntity.this.field_11867);
                // The network fluid goes to the menu as its numeric id from
                // class_7923.field_41173.method_10206.
                case 3 -> class_7923.field_41173.method_10206(FluidTankNetwork.getFluid(FluidTankBlockEntity.this.field_11863, FluidTankBlockEntity.this.field_11867));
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

    public FluidTankBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FLUID_TANK.get(), pos, state);
        this.localTank = new MachineFluidTank(LOCAL_CAPACITY_MB, this::localTankChanged);
        this.lockedFluid = class_3612.field_15906;
        // New tanks start isolated, with every side disabled.
        this.disabledSides = ALL_SIDES_DISABLED;
    }

    public MachineFluidTank getLocalTank() {
        return this.localTank;
    }

    public void setLocalTank(class_3611 fluid, int amountMb, boolean emitUpdate) {
        this.localTank.set(fluid, amountMb, emitUpdate);
        // Only a positive amount of a real fluid moves the lock; setting water to 0 mB leaves
        // water locked.
        if (amountMb > 0 && fluid != null && fluid != class_3612.field_15906) {
            this.lockedFluid = fluid;
        }
    }

    public class_3611 getLockedFluid() {
        return this.lockedFluid;
    }

    public void setLockedFluid(class_3611 fluid, boolean emitUpdate) {
        // Null is folded into class_3612.field_15906 before the compare, so clearing an already
        // empty lock does nothing.
        class_3611 normalized = fluid == null ? class_3612.field_15906 : fluid;
        if (this.lockedFluid == normalized) {
            return;
        }

        this.lockedFluid = normalized;
        this.method_5431();
        // method_5431 runs on every change, but resync only when asked.
        if (emitUpdate) {
            this.sendUpdate();
        }
    }

    public boolean isSideDisabled(class_2350 direction) {
        return (this.disabledSides & (1 << direction.ordinal())) != 0;
    }

    public void setSideDisabled(class_2350 direction, boolean disabled, boolean mirrorNeighbor) {
        int bit = 1 << direction.ordinal();
        int updated = disabled ? this.disabledSides | bit : this.disabledSides & ~bit;
        // Only a real mask change saves and syncs.
        if (updated != this.disabledSides) {
            this.disabledSides = updated;
            this.method_5431();
            this.sendUpdate();
        }

        // Mirroring passes false so the neighbour does not call back, and no connection refresh is
        // requested here.
        if (mirrorNeighbor && this.field_11863 != null
                && this.field_11863.method_8321(this.field_11867.method_10093(direction)) instanceof FluidTankBlockEntity neighbor) {
            neighbor.setSideDisabled(direction.method_10153(), disabled, false);
        }
    }

    public void disableAllConnections() {
        // Always marks and syncs, even if every side was already disabled, and leaves neighbours'
        // masks untouched.
        this.disabledSides = ALL_SIDES_DISABLED;
        this.method_5431();
        this.sendUpdate();
    }

    public class_3913 getMenuData() {
        return this.menuData;
    }

    private void localTankChanged() {
        // An empty tank leaves the lock alone, so a drained tank keeps its last fluid locked.
        if (!this.localTank.isEmpty()) {
            this.lockedFluid = this.localTank.getFluid();
        }
        this.method_5431();
        this.sendUpdate();
    }

    public void networkChanged() {
        this.method_5431();
        this.sendUpdate();
    }

    private void sendUpdate() {
        // Does nothing without a world; otherwise it passes the current state as both old and new
        // with flag 2.
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            this.field_11863.method_8413(this.field_11867, state, state, 2);
        }
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.bquarry.fluid_tank");
    }

    @Override
    public @Nullable class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
        return new FluidTankMenu(id, inventory, this);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        this.localTank.load(tag, "Stored");
        class_2960 lockedId = class_2960.method_12829(tag.method_10558("LockedFluid"));
        // When method_12829 returns null, the lock falls back to class_3612.field_15906.
        this.lockedFluid = lockedId == null ? class_3612.field_15906 : class_7923.field_41173.method_10223(lockedId);
        // Stored fluid overrides the saved lock, so the two cannot disagree after loading.
        if (!this.localTank.isEmpty()) {
            this.lockedFluid = this.localTank.getFluid();
        }
        // Tags without DisabledSides load fully disabled, matching the constructor default.
        this.disabledSides = tag.method_10545("DisabledSides") ? tag.method_10550("DisabledSides") : ALL_SIDES_DISABLED;
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        this.localTank.save(tag, "Stored");
        // An unlocked tank writes no LockedFluid key at all.
        if (this.lockedFluid != class_3612.field_15906) {
            tag.method_10582("LockedFluid", class_7923.field_41173.method_10221(this.lockedFluid).toString());
        }
        // The mask is always written, so a later load uses the saved value and not the
        // all-disabled default.
        tag.method_10569("DisabledSides", this.disabledSides);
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
