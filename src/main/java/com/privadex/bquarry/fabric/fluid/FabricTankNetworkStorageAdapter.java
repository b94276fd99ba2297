/*
 * Presents a connected group of FluidTankBlockEntity instances, found from one origin tank through
 * FluidTankNetwork, as one Fabric fluid storage view that can both fill and drain. Each operation
 * converts droplets to whole millibuckets at 81 each and asks the network for a trial amount. It
 * then snapshots every discovered tank and performs the real transfer on the network. Snapshots
 * record each tank's local fluid, amount and locked fluid, and an abort restores all three per
 * tank. After the outermost commit, each tank discovered again receives networkChanged. While
 * origin.method_10997() is null, operations return 0 or blank and snapshots are empty.
 */
package com.privadex.bquarry.fabric.fluid;

import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import com.privadex.bquarry.fluid.FluidTankNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1937;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

public final class FabricTankNetworkStorageAdapter extends SnapshotParticipant<FabricTankNetworkStorageAdapter.Snapshot> implements Storage<FluidVariant>, StorageView<FluidVariant> {
	private static final long UNITS_PER_MB = 81L;

	private final FluidTankBlockEntity origin;

	public FabricTankNetworkStorageAdapter(FluidTankBlockEntity origin) {
		this.origin = origin;
	}

	@Override
	public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		class_1937 level = origin.method_10997();
		if (level == null) {
			return 0;
		}
		int requestedMb = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		// FluidTankNetwork alone decides how much of resource.getFluid() the network can take; 0
		// or less stops here with no snapshot.
		int acceptedMb = FluidTankNetwork.insert(level, origin.method_11016(), resource.getFluid(), requestedMb, true, false);
		if (acceptedMb <= 0) {
			return 0;
		}
		// Taken after the trial and before the real insert, so each tank's pre-change state is
		// what an abort restores.
		updateSnapshots(transaction);
		int insertedMb = FluidTankNetwork.insert(level, origin.method_11016(), resource.getFluid(), acceptedMb, false, false);
		return insertedMb * UNITS_PER_MB;
	}

	@Override
	public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		class_1937 level = origin.method_10997();
		if (level == null) {
			return 0;
		}
		int requestedMb = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		// The requested fluid is passed straight to the network; no local check against the stored
		// fluid is made before the trial.
		int extractableMb = FluidTankNetwork.extract(level, origin.method_11016(), resource.getFluid(), requestedMb, true, false);
		if (extractableMb <= 0) {
			return 0;
		}
		updateSnapshots(transaction);
		// Only the trial-approved amount is asked for, and the result is scaled back to droplets
		// at 81 per mB.
		int extractedMb = FluidTankNetwork.extract(level, origin.method_11016(), resource.getFluid(), extractableMb, false, false);
		return extractedMb * UNITS_PER_MB;
	}

	public Iterator<StorageView<FluidVariant>> iterator() {
		return List.of((StorageView<FluidVariant>)this).iterator();
	}

	public boolean isResourceBlank() {
		// Blank follows the summed network amount rather than any one tank, and is also true when
		// the level is null because getAmount returns 0.
		return getAmount() <= 0;
	}

	@Override
	public FluidVariant getResource() {
		class_1937 level = origin.method_10997();
		if (level == null || isResourceBlank()) {
			return FluidVariant.blank();
		}
		class_3611 fluid = FluidTankNetwork.getFluid(level, origin.method_11016());
		// A network fluid equal to class_3612.field_15906 is reported as blank, as are a null
		// level and a zero amount.
		return fluid == class_3612.field_15906 ? FluidVariant.blank() : FluidVariant.of(fluid);
	}

	public long getAmount() {
		class_1937 level = origin.method_10997();
		// The int millibucket total is widened to long before it is scaled by 81.
		return level == null ? 0 : (long)FluidTankNetwork.getAmount(level, origin.method_11016()) * UNITS_PER_MB;
	}

	public long getCapacity() {
		class_1937 level = origin.method_10997();
		return level == null ? 0 : (long)FluidTankNetwork.getCapacity(level, origin.method_11016()) * UNITS_PER_MB;
	}

	@Override
	protected Snapshot createSnapshot() {
		class_1937 level = origin.method_10997();
		List<Entry> entries = new ArrayList<>();
		if (level != null) {
			for (FluidTankBlockEntity tank : FluidTankNetwork.discover(level, origin.method_11016())) {
				// The locked fluid is captured alongside the contents, so rollback restores the
				// lock setting as well as the fluid and amount.
				entries.add(new Entry(tank, tank.getLocalTank().getFluid(), tank.getLocalTank().getAmount(), tank.getLockedFluid()));
			}
		}
		return new Snapshot(entries);
	}

	@Override
	protected void readSnapshot(Snapshot snapshot) {
		for (Entry entry : snapshot.entries()) {
			entry.tank().setLocalTank(entry.fluid(), entry.amountMb(), false);
			entry.tank().setLockedFluid(entry.lockedFluid(), false);
		}
	}

	protected void onFinalCommit() {
		class_1937 level = origin.method_10997();
		if (level != null) {
			// Rediscovered at commit time, so the tanks notified are the network as it is then,
			// not the list held in any snapshot.
			for (FluidTankBlockEntity tank : FluidTankNetwork.discover(level, origin.method_11016())) {
				tank.networkChanged();
			}
		}
	}

	/**
	 * One tank's state at snapshot time: the fluid, its millibucket amount and the locked fluid.
	 */
	record Entry(FluidTankBlockEntity tank, class_3611 fluid, int amountMb, class_3611 lockedFluid) {}

	record Snapshot(List<Entry> entries) {}
}
