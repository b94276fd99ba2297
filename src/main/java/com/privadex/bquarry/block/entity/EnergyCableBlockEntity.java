/*
 * Keeps an energy cable's per-side settings as two bit masks indexed by direction ordinal. On
 * server ticks it hands its position to EnergyCableNetwork.tick. Disabling a side clears that
 * side's output bit and can mirror the change onto an adjacent cable's opposite side, after which
 * the neighbour's connections are refreshed. Each actual change is saved and pushed to clients.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.energy.EnergyCableNetwork;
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

public final class EnergyCableBlockEntity extends class_2586 {
    /**
     * Bit n set means the side with ordinal n is disabled; for example, ordinal 2 is mask value 4.
     */
    private int disabledSides;
    /**
     * Same layout as disabledSides. setSideOutput does not check disabledSides; only disabling a
     * side clears its output bit.
     */
    private int outputSides;

    public EnergyCableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ENERGY_CABLE.get(), pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  EnergyCableBlockEntity cable) {
        if (level instanceof class_3218 serverLevel) {
            EnergyCableNetwork.tick(serverLevel, pos);
        }
    }

    public boolean isSideDisabled(class_2350 direction) {
        return (disabledSides & 1 << direction.ordinal()) != 0;
    }

    public boolean isSideOutput(class_2350 direction) {
        return (outputSides & 1 << direction.ordinal()) != 0;
    }

    public void setSideOutput(class_2350 direction, boolean output) {
        int bit = 1 << direction.ordinal();
        int updated = output ? outputSides | bit : outputSides & ~bit;
        if (updated != outputSides) {
            outputSides = updated;
            setChangedAndSync();
        }
    }

    /**
     * The recursive call passes false, so the neighbour does not mirror back. Mirroring runs even
     * when this cable's bit did not change, which also brings a mismatched neighbour into line.
     */
    public void setSideDisabled(class_2350 direction, boolean disabled, boolean mirrorCableSide) {
        int bit = 1 << direction.ordinal();
        int updated = disabled ? disabledSides | bit : disabledSides & ~bit;
        if (updated != disabledSides) {
            disabledSides = updated;
            if (disabled) {
                // Re-enabling a side does not restore its earlier output bit.
                outputSides &= ~bit;
            }
            setChangedAndSync();
        }
        if (mirrorCableSide && field_11863 != null) {
            class_2338 neighborPos = field_11867.method_10093(direction);
            if (field_11863.method_8321(neighborPos) instanceof EnergyCableBlockEntity neighbor) {
                neighbor.setSideDisabled(direction.method_10153(), disabled, false);
                EnergyCableBlock.refreshConnections(field_11863, neighborPos);
            }
        }
    }

    private void setChangedAndSync() {
        method_5431();
        if (field_11863 != null) {
            class_2680 state = field_11863.method_8320(field_11867);
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        disabledSides = tag.method_10550("DisabledSides");
        outputSides = tag.method_10550("OutputSides");
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        tag.method_10569("DisabledSides", disabledSides);
        tag.method_10569("OutputSides", outputSides);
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
