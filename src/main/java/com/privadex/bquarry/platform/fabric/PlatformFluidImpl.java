package com.privadex.bquarry.platform.fabric;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class PlatformFluidImpl {
    /**
     * Fabric measures fluid in droplets, 81000 per bucket, so one millibucket is 81 droplets.
     */
    private static final long UNITS_PER_MB = FluidConstants.BUCKET / 1000;

    private PlatformFluidImpl() {
    }

    /**
     * Checks whether a block exposes a fluid capability for a side.
     *
     * @param level active level
     * @param pos block position to probe
     * @param side side of the target being probed
     * @return true when a fluid handler exists
     */
    public static boolean hasFluidHandler(class_1937 level, class_2338 pos, class_2350 side) {
        return FluidStorage.SIDED.find(level, pos, side) != null;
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
    public static int transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                               class_2338 targetPos, class_2350 targetSide, int maxAmountMb) {
        // A non-positive amount or a transfer from a position to itself moves nothing.
        if (maxAmountMb <= 0 || sourcePos.equals(targetPos)) {
            return 0;
        }

        Storage<FluidVariant> source = FluidStorage.SIDED.find(level, sourcePos, sourceSide);
        Storage<FluidVariant> target = FluidStorage.SIDED.find(level, targetPos, targetSide);
        // Only the presence of both storages is checked; StorageUtil.move handles sides that
        // refuse to give or take.
        if (source == null || target == null) {
            return 0;
        }

        try (Transaction tx = Transaction.openOuter()) {
            // Any fluid variant may move. The limit is converted to droplets and computed as a
            // long, so 100 mB allows 8100 droplets.
            long moved = StorageUtil.move(source, target, variant -> true, maxAmountMb * UNITS_PER_MB, tx);
            if (moved <= 0) {
                return 0;
            }
            tx.commit();
            // Integer division rounds down: 8100 droplets report 100 mB, while a move of 80
            // droplets reports 0.
            return (int)Math.min(Integer.MAX_VALUE, moved / UNITS_PER_MB);
        }
    }
}
