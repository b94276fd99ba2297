/*
 * Wraps one MachineEnergyStorage as a Fabric transactional EnergyStorage. Insert and extract first
 * size the transfer with a trial call. The stored amount is snapshotted only when something would
 * move, and then the transfer is applied. An abort restores the amount through setAmount, and the
 * outermost commit calls notifyChanged.
 */
package com.privadex.bquarry.fabric.energy;

import com.privadex.bquarry.energy.MachineEnergyStorage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import team.reborn.energy.api.EnergyStorage;

public final class FabricEnergyStorageAdapter extends SnapshotParticipant<Long> implements EnergyStorage {
	private final MachineEnergyStorage storage;
	private final boolean allowInsertion;
	private final boolean allowExtraction;

	public FabricEnergyStorageAdapter(MachineEnergyStorage storage) {
		// Allows each direction exactly when the storage's max insert or max extract is above
		// zero.
		this(storage, storage.getMaxInsert() > 0, storage.getMaxExtract() > 0);
	}

	public FabricEnergyStorageAdapter(MachineEnergyStorage storage, boolean allowInsertion, boolean allowExtraction) {
		this.storage = storage;
		this.allowInsertion = allowInsertion;
		this.allowExtraction = allowExtraction;
	}

	@Override
	public long insert(long maxAmount, TransactionContext transaction) {
		if (!allowInsertion) {
			return 0;
		}
		long insertable = storage.insert(maxAmount, true, false);
		// A zero result ends the call before updateSnapshots, so a transaction that moves nothing
		// holds no snapshot of this storage.
		if (insertable == 0) {
			return 0;
		}
		// Captures the amount before the real insert; a later abort puts that value back.
		updateSnapshots(transaction);
		return storage.insert(insertable, false, false);
	}

	@Override
	public long extract(long maxAmount, TransactionContext transaction) {
		if (!allowExtraction) {
			return 0;
		}
		long extractable = storage.extract(maxAmount, true, false);
		if (extractable == 0) {
			return 0;
		}
		updateSnapshots(transaction);
		return storage.extract(extractable, false, false);
	}

	public long getAmount() {
		return storage.getAmount();
	}

	public long getCapacity() {
		return storage.getCapacity();
	}

	@Override
	public boolean supportsInsertion() {
		// Both the construction flag and the storage's current max insert must allow insertion;
		// insert itself checks only the flag and leaves any limit to storage.insert.
		return allowInsertion && storage.getMaxInsert() > 0;
	}

	@Override
	public boolean supportsExtraction() {
		return allowExtraction && storage.getMaxExtract() > 0;
	}

	@Override
	protected Long createSnapshot() {
		// The whole state that rollback needs is this single long amount.
		return storage.getAmount();
	}

	@Override
	protected void readSnapshot(Long snapshot) {
		storage.setAmount(snapshot, false);
	}

	protected void onFinalCommit() {
		storage.notifyChanged();
	}
}
