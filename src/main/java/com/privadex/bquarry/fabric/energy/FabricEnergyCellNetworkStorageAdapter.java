/*
 * Exposes a network of energy cells, reached from one origin cell, as a single Fabric
 * transactional EnergyStorage. Insert and extract cap each request at
 * EnergyBalance.ENERGY_CELL_TRANSFER. Each then asks EnergyCellNetwork how much would move, and
 * only then snapshots and applies that amount through the same network. The snapshot records every
 * cell returned by EnergyCellNetwork.discover together with its local amount, so an aborted
 * transaction writes each amount back. After the outermost commit, the rediscovered network is
 * notified. While origin.method_10997() is null, every operation returns 0 and snapshots are
 * empty.
 */
package com.privadex.bquarry.fabric.energy;

import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.EnergyCellNetwork;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1937;

import team.reborn.energy.api.EnergyStorage;

public final class FabricEnergyCellNetworkStorageAdapter extends SnapshotParticipant<FabricEnergyCellNetworkStorageAdapter.Snapshot> implements EnergyStorage {
	private final EnergyCellBlockEntity origin;
	/**
	 * Fixed at construction; when false, the matching operation returns 0 without touching the
	 * network and the matching supports method reports false.
	 */
	private final boolean allowInsertion;
	private final boolean allowExtraction;

	public FabricEnergyCellNetworkStorageAdapter(EnergyCellBlockEntity origin, boolean allowInsertion, boolean allowExtraction) {
		this.origin = origin;
		this.allowInsertion = allowInsertion;
		this.allowExtraction = allowExtraction;
	}

	@Override
	public long insert(long maxAmount, TransactionContext transaction) {
		class_1937 level = origin.method_10997();
		if (!allowInsertion || level == null) {
			return 0;
		}
		// Caps each call, so a caller offering more than ENERGY_CELL_TRANSFER gets at most that
		// much moved, even if the network has more room.
		long requested = Math.min(maxAmount, EnergyBalance.ENERGY_CELL_TRANSFER);
		// The call with true as its fourth argument sizes the transfer; a result of 0 or less ends
		// the call before any snapshot, so an attempt that moves nothing leaves no state in the
		// transaction.
		long insertable = EnergyCellNetwork.insert(level, origin.method_11016(), requested, true, false);
		if (insertable <= 0) {
			return 0;
		}
		// Must come before the real insert so that the captured cell amounts are the pre-change
		// values that readSnapshot restores on abort.
		updateSnapshots(transaction);
		return EnergyCellNetwork.insert(level, origin.method_11016(), insertable, false, false);
	}

	@Override
	public long extract(long maxAmount, TransactionContext transaction) {
		class_1937 level = origin.method_10997();
		if (!allowExtraction || level == null) {
			return 0;
		}
		long requested = Math.min(maxAmount, EnergyBalance.ENERGY_CELL_TRANSFER);
		long extractable = EnergyCellNetwork.extract(level, origin.method_11016(), requested, true, false);
		if (extractable <= 0) {
			return 0;
		}
		updateSnapshots(transaction);
		return EnergyCellNetwork.extract(level, origin.method_11016(), extractable, false, false);
	}

	public long getAmount() {
		class_1937 level = origin.method_10997();
		return level == null ? 0 : EnergyCellNetwork.getAmount(level, origin.method_11016());
	}

	public long getCapacity() {
		class_1937 level = origin.method_10997();
		return level == null ? 0 : EnergyCellNetwork.getCapacity(level, origin.method_11016());
	}

	@Override
	public boolean supportsInsertion() {
		return allowInsertion;
	}

	@Override
	public boolean supportsExtraction() {
		return allowExtraction;
	}

	@Override
	protected Snapshot createSnapshot() {
		class_1937 level = origin.method_10997();
		List<Entry> entries = new ArrayList<>();
		if (level != null) {
			// Only the cells that discover returns at snapshot time are recorded, and readSnapshot
			// restores exactly those.
			for (EnergyCellBlockEntity cell : EnergyCellNetwork.discover(level, origin.method_11016())) {
				entries.add(new Entry(cell, cell.getLocalEnergyStorage().getAmount()));
			}
		}
		return new Snapshot(entries);
	}

	@Override
	protected void readSnapshot(Snapshot snapshot) {
		for (Entry entry : snapshot.entries()) {
			// Writes back each recorded cell's amount when the transaction level that captured it
			// is aborted.
			entry.cell().getLocalEnergyStorage().setAmount(entry.amount(), false);
		}
	}

	protected void onFinalCommit() {
		class_1937 level = origin.method_10997();
		if (level != null) {
			// Runs once after the outermost transaction commits; because discover is called again,
			// it notifies the network as it stands at commit.
			EnergyCellNetwork.notifyNetwork(EnergyCellNetwork.discover(level, origin.method_11016()));
		}
	}

	/**
	 * Pairs a cell with its local energy amount at snapshot time.
	 */
	record Entry(EnergyCellBlockEntity cell, long amount) {}

	record Snapshot(List<Entry> entries) {}
}
