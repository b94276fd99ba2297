package com.privadex.bquarry.platform;

import com.privadex.bquarry.platform.fabric.PlatformFluidImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class PlatformFluid {
    /**
     * Static-only holder; never instantiated.
     */
    private PlatformFluid() {
    }

    /**
     * Checks whether a block exposes a fluid capability for a side.
     *
     * @param level active level
     * @param pos block position to probe
     * @param side side of the target being probed
     * @return true when a fluid handler exists
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static boolean hasFluidHandler(class_1937 level, class_2338 pos, class_2350 side) {
        // Only checks that a handler is found; it may hold no fluid or have no room.
        return PlatformFluidImpl.hasFluidHandler(level, pos, side);
    }

    /**
     * Transfers fluid between fluid capability adapters.
     *
     * @param level active level
     * @param sourcePos source position
     * @param sourceSide side of the source being extracted from
     * @param targetPos target position
     * @param targetSide side of the target receiving insertion
     * @param maxAmountMb maximum transfer amount in millibuckets
     * @return amount transferred in millibuckets
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static int transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                               class_2338 targetPos, class_2350 targetSide, int maxAmountMb) {
        // Amounts cross this boundary in millibuckets. The Fabric side converts them to its own
        // units and rounds the result down to whole millibuckets.
        return PlatformFluidImpl.transfer(level, sourcePos, sourceSide, targetPos, targetSide, maxAmountMb);
    }
}
