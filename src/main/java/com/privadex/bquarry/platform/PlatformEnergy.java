package com.privadex.bquarry.platform;

import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.platform.fabric.PlatformEnergyImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * Platform energy API wrapper.
 *
 * Centralizes capability lookup and transfer operations so gameplay code can
 * remain loader-agnostic.
 */
public final class PlatformEnergy {
    /**
     * Static-only holder; never instantiated.
     */
    private PlatformEnergy() {
    }

    /**
     * Pushes internal energy into a neighbor capability adapter.
     *
     * @param level active level
     * @param targetPos neighbor position
     * @param targetSide side of the neighbor receiving energy
     * @param source machine-side energy storage
     * @param maxAmount maximum amount to insert
     * @return amount inserted, or zero if transfer failed/unavailable
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static long push(class_1937 level, class_2338 targetPos, class_2350 targetSide, MachineEnergyStorage source, long maxAmount) {
        // Forwards to the Fabric push. That method offers the smallest of maxAmount, the source's
        // per-call extract limit and the energy the source currently holds.
        return PlatformEnergyImpl.push(level, targetPos, targetSide, source, maxAmount);
    }

    /**
     * Checks whether a neighbor side can receive platform energy.
     *
     * @param level active level
     * @param targetPos neighbor position
     * @param targetSide side of the neighbor being probed
     * @return true when the target advertises insertion support
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static boolean canInsert(class_1937 level, class_2338 targetPos, class_2350 targetSide) {
        // A true result only means insertion is advertised. A push to the same side can still
        // return zero when the target has no room.
        return PlatformEnergyImpl.canInsert(level, targetPos, targetSide);
    }

    /**
     * Checks whether a neighbor side can provide platform energy.
     *
     * @param level active level
     * @param sourcePos neighbor position
     * @param sourceSide side of the neighbor being probed
     * @return true when the source advertises extraction support
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static boolean canExtract(class_1937 level, class_2338 sourcePos, class_2350 sourceSide) {
        // Reports advertised extraction support only, not whether any energy is currently stored
        // there.
        return PlatformEnergyImpl.canExtract(level, sourcePos, sourceSide);
    }

    /**
     * Transfers energy between capability adapters without using internal machine storage.
     *
     * @param level active level
     * @param sourcePos source position
     * @param sourceSide side of the source being extracted from
     * @param targetPos target position
     * @param targetSide side of the target receiving insertion
     * @param maxAmount maximum amount to move
     * @return amount successfully moved
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static long transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                                class_2338 targetPos, class_2350 targetSide, long maxAmount) {
        // Neither side's storage belongs to the calling machine. A non-positive maxAmount, or the
        // same position for source and target, yields zero.
        return PlatformEnergyImpl.transfer(level, sourcePos, sourceSide, targetPos, targetSide, maxAmount);
    }
}
