/*
 * Presents a CultivatorBlockEntity's water tank as a single-view, insert-only Fabric fluid
 * storage. Amounts cross the boundary in Fabric droplets and are converted to the tank's whole
 * millibuckets at UNITS_PER_MB each. Insertion filters the fluid with acceptsFluid, sizes the
 * transfer with a trial insertFluid, snapshots the tank's fluid and amount, and then inserts. An
 * abort restores both values, and the outermost commit calls fluidChanged.
 */
package com.privadex.bquarry.fabric.fluid;

import com.privadex.bquarry.block.entity.CultivatorBlockEntity;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_3611;

public final class FabricCultivatorFluidStorageAdapter extends SnapshotParticipant<FabricCultivatorFluidStorageAdapter.Snapshot> implements Storage<FluidVariant>, StorageView<FluidVariant> {
	/**
	 * Fabric counts 81000 droplets per bucket, so one millibucket is 81 droplets.
	 */
	private static final long UNITS_PER_MB = 81L;

	private final CultivatorBlockEntity cultivator;

	public FabricCultivatorFluidStorageAdapter(CultivatorBlockEntity cultivator) {
		this.cultivator = cultivator;
	}

	@Override
	public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		// Throws for a blank resource or a negative amount before anything else runs.
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		if (!cultivator.acceptsFluid(resource.getFluid())) {
			return 0;
		}
		// Integer division drops any partial millibucket: an offer of 1000 droplets becomes 12 mB,
		// and if all of it fits, 972 droplets are reported back. Counts above Integer.MAX_VALUE mB
		// are clamped before the int cast.
		int requested = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		int accepted = cultivator.insertFluid(resource.getFluid(), requested, true, false);
		if (accepted <= 0) {
			return 0;
		}
		// Snapshot is taken only after the trial shows something will move, and before the real
		// insert changes the tank.
		updateSnapshots(transaction);
		return cultivator.insertFluid(resource.getFluid(), accepted, false, false) * UNITS_PER_MB;
	}

	@Override
	public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		// Extraction is refused for every resource once the arguments pass the check.
		return 0;
	}

	public Iterator<StorageView<FluidVariant>> iterator() {
		// The adapter is its own and only view, so iteration yields exactly one entry.
		return List.of((StorageView<FluidVariant>)this).iterator();
	}

	public boolean isResourceBlank() {
		return cultivator.getWaterTank().isEmpty();
	}

	@Override
	public FluidVariant getResource() {
		return isResourceBlank() ? FluidVariant.blank() : FluidVariant.of(cultivator.getWaterTank().getFluid());
	}

	public long getAmount() {
		return cultivator.getWaterTank().getAmount() * UNITS_PER_MB;
	}

	public long getCapacity() {
		return cultivator.getWaterTank().getCapacity() * UNITS_PER_MB;
	}

	@Override
	protected Snapshot createSnapshot() {
		return new Snapshot(cultivator.getWaterTank().getFluid(), cultivator.getWaterTank().getAmount());
	}

	@Override
	protected void readSnapshot(Snapshot snapshot) {
		// Restores both fluid and amount, so an abort also undoes a fluid change on a tank that
		// was empty before.
		cultivator.getWaterTank().set(snapshot.fluid(), snapshot.amount(), false);
	}

	protected void onFinalCommit() {
		cultivator.fluidChanged();
	}

	record Snapshot(class_3611 fluid, int amount) {}
}
