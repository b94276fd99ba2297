/*
 * Exposes a MachineFluidTank to Fabric as a single-view, extract-only fluid storage; insert always
 * returns 0 after the argument check. Extraction only matches the tank's current fluid and sizes
 * the amount with a trial tank.extract. It then snapshots fluid and amount and drains, converting
 * between droplets and millibuckets at 81 per mB. An abort writes the snapshot back with tank.set,
 * and the outermost commit calls tank.notifyChanged.
 */
package com.privadex.bquarry.fabric.fluid;

import com.privadex.bquarry.fluid.MachineFluidTank;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

public final class FabricPumpFluidStorageAdapter extends SnapshotParticipant<FabricPumpFluidStorageAdapter.Snapshot> implements Storage<FluidVariant>, StorageView<FluidVariant> {
	private static final long UNITS_PER_MB = 81L;

	private final MachineFluidTank tank;

	public FabricPumpFluidStorageAdapter(MachineFluidTank tank) {
		this.tank = tank;
	}

	@Override
	public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		return 0;
	}

	@Override
	public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		// An empty tank, or a request for a fluid other than the one held, returns 0 before any
		// conversion or snapshot.
		if (tank.isEmpty() || !resource.isOf(tank.getFluid())) {
			return 0;
		}

		// Partial millibuckets are dropped, so a request below 81 droplets becomes 0 mB here; 500
		// droplets becomes 6 mB, or 486 droplets.
		int requestedMb = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		int extractableMb = tank.extract(tank.getFluid(), requestedMb, true);
		if (extractableMb <= 0) {
			return 0;
		}
		// Must precede the draining call so that abort restores the pre-extraction fluid and
		// amount.
		updateSnapshots(transaction);
		int extractedMb = tank.extract(extractableMb, false, false);
		return extractedMb * UNITS_PER_MB;
	}

	public Iterator<StorageView<FluidVariant>> iterator() {
		return List.of((StorageView<FluidVariant>)this).iterator();
	}

	public boolean isResourceBlank() {
		return tank.isEmpty();
	}

	@Override
	public FluidVariant getResource() {
		return tank.isEmpty() ? FluidVariant.blank() : FluidVariant.of(tank.getFluid());
	}

	public long getAmount() {
		return tank.getAmount() * UNITS_PER_MB;
	}

	public long getCapacity() {
		return tank.getCapacity() * UNITS_PER_MB;
	}

	@Override
	protected Snapshot createSnapshot() {
		return new Snapshot(tank.getFluid(), tank.getAmount());
	}

	@Override
	protected void readSnapshot(Snapshot snapshot) {
		tank.set(snapshot.fluid(), snapshot.amountMb(), false);
	}

	protected void onFinalCommit() {
		tank.notifyChanged();
	}

	record Snapshot(class_3611 fluid, int amountMb) {
		/**
		 * Normalizes a null fluid to class_3612.field_15906, so a snapshot always carries a
		 * non-null fluid into tank.set.
		 */
		Snapshot {
			fluid = fluid == null ? class_3612.field_15906 : fluid;
		}
	}
}
