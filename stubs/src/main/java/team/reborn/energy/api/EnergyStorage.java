// Stand-in for Team Reborn Energy (team.reborn.energy.api.EnergyStorage).
package team.reborn.energy.api;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

/** A transactional energy container; insert and extract return the amount actually moved. */
public interface EnergyStorage {
    /** Energy storages of blocks, by the side they are accessed from (may be null). */
    BlockApiLookup<EnergyStorage, class_2350> SIDED =
            BlockApiLookup.get(new class_2960("teamreborn", "sided_energy"), EnergyStorage.class, class_2350.class);

    default boolean supportsInsertion() {
        return true;
    }

    long insert(long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    long extract(long maxAmount, TransactionContext transaction);

    long getAmount();

    long getCapacity();
}
