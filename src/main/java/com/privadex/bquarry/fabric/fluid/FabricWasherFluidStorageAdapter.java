/*
 * Presents an IndustrialWasherBlockEntity's fluid tank as an insert-only Fabric fluid storage with
 * one view. Insertion first asks acceptsFluid, converts droplets to whole millibuckets at 81 each
 * and sizes the transfer with a trial insertFluid. It then snapshots the tank's fluid and amount,
 * inserts for real and reports the millibuckets moved back in droplets. Extraction returns 0 for
 * any resource. An abort restores the tank with set, and the outermost commit calls fluidChanged.
 */
package com.privadex.bquarry.fabric.fluid;

import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_3611;

public final class FabricWasherFluidStorageAdapter extends SnapshotParticipant<FabricWasherFluidStorageAdapter.Snapshot> implements Storage<FluidVariant>, StorageView<FluidVariant> {
	private static final long UNITS_PER_MB = 81L;

	private final IndustrialWasherBlockEntity washer;

	public FabricWasherFluidStorageAdapter(IndustrialWasherBlockEntity washer) {
		this.washer = washer;
	}

	@Override
	public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		// Fluids the washer rejects return 0 before conversion, so no snapshot is taken.
		if (!washer.acceptsFluid(resource.getFluid())) {
			return 0;
		}
		// An offer of 250 droplets becomes 3 mB (250 / 81), so at most 243 droplets are reported
		// inserted; the rest stays with the caller.
		int requestedMb = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		int acceptedMb = washer.insertFluid(resource.getFluid(), requestedMb, true, false);
		if (acceptedMb <= 0) {
			return 0;
		}
		// Comes after the trial and before the real insert, so an abort restores the tank as it
		// was before this call.
		updateSnapshots(transaction);
		int insertedMb = washer.insertFluid(resource.getFluid(), acceptedMb, false, false);
		return insertedMb * UNITS_PER_MB;
	}

	@Override
	public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		// Extraction is refused for every resource once the arguments pass the check.
		return 0;
	}

	public Iterator<StorageView<FluidVariant>> iterator() {
		return List.of((StorageView<FluidVariant>)this).iterator();
	}

	public boolean isResourceBlank() {
		// Blank tracks the tank's emptiness, and getResource then reports blank instead of the
		// tank's fluid.
		return washer.getFluidTank().isEmpty();
	}

	@Override
	public FluidVariant getResource() {
		return isResourceBlank() ? FluidVariant.blank() : FluidVariant.of(washer.getFluidTank().getFluid());
	}

	public long getAmount() {
		return washer.getFluidTank().getAmount() * UNITS_PER_MB;
	}

	public long getCapacity() {
		return washer.getFluidTank().getCapacity() * UNITS_PER_MB;
	}

	@Override
	protected Snapshot createSnapshot() {
		return new Snapshot(washer.getFluidTank().getFluid(), washer.getFluidTank().getAmount());
	}

	@Override
	protected void readSnapshot(Snapshot snapshot) {
		washer.getFluidTank().set(snapshot.fluid(), snapshot.amountMb(), false);
	}

	protected void onFinalCommit() {
		washer.fluidChanged();
	}

	/**
	 * Fluid and millibucket amount as captured by createSnapshot and written back by readSnapshot.
	 */
	record Snapshot(class_3611 fluid, int amountMb) {}
}
