package com.privadex.bquarry.platform.fabric;

import com.privadex.bquarry.energy.MachineEnergyStorage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import team.reborn.energy.api.EnergyStorage;

/**
 * Fabric energy API wrapper backed by the Team Reborn energy API.
 */
public final class PlatformEnergyImpl {
    private PlatformEnergyImpl() {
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
    public static long push(class_1937 level, class_2338 targetPos, class_2350 targetSide, MachineEnergyStorage source, long maxAmount) {
        // Offer the smallest of the caller's limit, the source's per-call extract limit and what
        // it holds. For example, maxAmount 1000, extract limit 256 and 100 stored offers 100.
        long available = Math.min(Math.min(maxAmount, source.getMaxExtract()), source.getAmount());
        if (available <= 0) {
            return 0;
        }

        // A missing storage, or one that refuses insertion, ends the push before any transaction
        // is opened.
        EnergyStorage target = EnergyStorage.SIDED.find(level, targetPos, targetSide);
        if (target == null || !target.supportsInsertion()) {
            return 0;
        }

        try (Transaction tx = Transaction.openOuter()) {
            // The target insert is only tentative until commit; leaving the try block without
            // commit rolls it back.
            long inserted = target.insert(available, tx);
            if (inserted <= 0) {
                return 0;
            }
            // Checked before commit, so if the source cannot supply the full inserted amount the
            // target's insertion is undone.
            if (source.extract(inserted, true) < inserted) {
                return 0;
            }
            tx.commit();
            // The target's insertion becomes permanent here. The returned value is what the source
            // reports for its real extraction.
            return source.extract(inserted, false);
        }
    }

    /**
     * Checks whether a neighbor side can receive platform energy.
     *
     * @param level active level
     * @param targetPos neighbor position
     * @param targetSide side of the neighbor being probed
     * @return true when the target advertises insertion support
     */
    public static boolean canInsert(class_1937 level, class_2338 targetPos, class_2350 targetSide) {
        EnergyStorage target = EnergyStorage.SIDED.find(level, targetPos, targetSide);
        return target != null && target.supportsInsertion();
    }

    /**
     * Checks whether a neighbor side can provide platform energy.
     *
     * @param level active level
     * @param sourcePos neighbor position
     * @param sourceSide side of the neighbor being probed
     * @return true when the source advertises extraction support
     */
    public static boolean canExtract(class_1937 level, class_2338 sourcePos, class_2350 sourceSide) {
        EnergyStorage source = EnergyStorage.SIDED.find(level, sourcePos, sourceSide);
        return source != null && source.supportsExtraction();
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
    public static long transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                                class_2338 targetPos, class_2350 targetSide, long maxAmount) {
        // Returns zero before any lookup when the limit is not positive or both positions are the
        // same block.
        if (maxAmount <= 0 || sourcePos.equals(targetPos)) {
            return 0;
        }

        EnergyStorage source = EnergyStorage.SIDED.find(level, sourcePos, sourceSide);
        EnergyStorage target = EnergyStorage.SIDED.find(level, targetPos, targetSide);
        if (source == null || target == null || !source.supportsExtraction() || !target.supportsInsertion()) {
            return 0;
        }

        // Simulate first to find how much both sides accept.
        long transferable;
        // This transaction is never committed, so closing it undoes both steps. It only measures
        // how much the source gives and the target takes together.
        try (Transaction tx = Transaction.openOuter()) {
            long extractable = source.extract(maxAmount, tx);
            transferable = target.insert(extractable, tx);
        }
        if (transferable <= 0) {
            return 0;
        }

        // The real pass repeats both steps with the measured amount. If the two amounts disagree,
        // returning without commit rolls back both sides.
        try (Transaction tx = Transaction.openOuter()) {
            long extracted = source.extract(transferable, tx);
            long inserted = target.insert(extracted, tx);
            if (inserted != extracted || inserted <= 0) {
                return 0;
            }
            tx.commit();
            return inserted;
        }
    }
}
