/*
 * Stores the per-side settings of one fluid cable as two direction-indexed bit masks, and leaves
 * all fluid movement to FluidCableNetwork.tick on the server. Disabling a side also clears that
 * side's extract bit. It can mirror the change onto an adjacent cable's opposite side and then
 * refresh that neighbour's connections through FluidCableBlock. Any real mask change calls
 * method_5431 and re-sends the unchanged block state with flag 2, and both masks persist under
 * DisabledSides and ExtractSides.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.FluidCableBlock;
import com.privadex.bquarry.fluid.FluidCableNetwork;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class FluidCableBlockEntity extends class_2586 {
    // Bit masks indexed by direction ordinal
    private int disabledSides;
    private int extractSides;

    public FluidCableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FLUID_CABLE.get(), pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, FluidCableBlockEntity cable) {
        // Runs only on a class_3218, with every cable passing its own position to
        // FluidCableNetwork.tick.
        if (level instanceof class_3218 serverLevel) {
            FluidCableNetwork.tick(serverLevel, pos);
        }
    }

    public boolean isSideDisabled(class_2350 direction) {
        // The bit is 1 shifted by the ordinal, so ordinal 3 tests mask value 8.
        return (this.disabledSides & (1 << direction.ordinal())) != 0;
    }

    public boolean isSideExtract(class_2350 direction) {
        return (this.extractSides & (1 << direction.ordinal())) != 0;
    }

    public void setSideExtract(class_2350 direction, boolean extract) {
        int bit = 1 << direction.ordinal();
        int updated = extract ? this.extractSides | bit : this.extractSides & ~bit;
        // Only a real change marks and syncs, so repeating the current setting sends no update.
        if (updated != this.extractSides) {
            this.extractSides = updated;
            this.setChangedAndSync();
        }
    }

    public void setSideDisabled(class_2350 direction, boolean disabled, boolean mirrorCableSide) {
        int bit = 1 << direction.ordinal();
        int updated = disabled ? this.disabledSides | bit : this.disabledSides & ~bit;
        if (updated != this.disabledSides) {
            this.disabledSides = updated;
            // Disabling drops the extract bit for that side; a later setSideExtract can still set
            // it again.
            if (disabled) {
                this.extractSides &= ~bit;
            }
            this.setChangedAndSync();
        }

        // Mirroring runs even when this side already had the requested state, and passes false so
        // the neighbour does not call back.
        if (mirrorCableSide && this.field_11863 != null) {
            class_2338 neighborPos = this.field_11867.method_10093(direction);
            if (this.field_11863.method_8321(neighborPos) instanceof FluidCableBlockEntity neighbor) {
                neighbor.setSideDisabled(direction.method_10153(), disabled, false);
                // Only the neighbour's connections are refreshed here, after its mask has changed.
                FluidCableBlock.refreshConnections(this.field_11863, neighborPos);
            }
        }
    }

    private void setChangedAndSync() {
        this.method_5431();
        if (this.field_11863 != null) {
            class_2680 state = this.field_11863.method_8320(this.field_11867);
            this.field_11863.method_8413(this.field_11867, state, state, 2);
        }
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // Both masks are read back as plain ints under the same keys that method_11007 writes.
        this.disabledSides = tag.method_10550("DisabledSides");
        this.extractSides = tag.method_10550("ExtractSides");
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        tag.method_10569("DisabledSides", this.disabledSides);
        tag.method_10569("ExtractSides", this.extractSides);
    }

    public class_2622 getUpdatePacket() {
        // The packet is built from this entity, so clients receive the current masks through it.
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
