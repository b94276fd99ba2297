/*
 * Lets Fabric fluid transfer fill a MagmaticGeneratorBlockEntity's internal store with the fluid
 * class_3612.field_15908 and nothing else; extraction always returns 0. Instead of a trial call,
 * the adapter checks space itself against getLavaCapacity and getLavaAmount. It converts droplets
 * to whole millibuckets at 81 each and snapshots the single int amount. Both the insert and
 * rollback go through setLavaAmountFromPlatform, and fluidChanged runs once after the outermost
 * commit.
 */
package com.privadex.bquarry.fabric.fluid;

import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_3612;

public final class FabricLavaStorageAdapter extends SnapshotParticipant<Integer> implements Storage<FluidVariant>, StorageView<FluidVariant> {
	private static final long UNITS_PER_MB = 81L;

	private final MagmaticGeneratorBlockEntity generator;

	public FabricLavaStorageAdapter(MagmaticGeneratorBlockEntity generator) {
		this.generator = generator;
	}

	@Override
	public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		// Any other fluid is refused before conversion, so no snapshot is taken.
		if (!resource.isOf(class_3612.field_15908)) {
			return 0;
		}

		int requestedMb = (int) Math.min(Integer.MAX_VALUE, maxAmount / UNITS_PER_MB);
		// Free space bounds the transfer: with capacity 4000, amount 3900 and 200 mB offered, 100
		// mB is accepted and 8100 droplets are returned.
		int acceptedMb = Math.min(requestedMb, generator.getLavaCapacity() - generator.getLavaAmount());
		if (acceptedMb <= 0) {
			return 0;
		}

		// Taken before the amount changes so that readSnapshot can put the old int back on abort.
		updateSnapshots(transaction);
		generator.setLavaAmountFromPlatform(generator.getLavaAmount() + acceptedMb, false);
		return acceptedMb * UNITS_PER_MB;
	}

	@Override
	public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
		StoragePreconditions.notBlankNotNegative(resource, maxAmount);
		return 0;
	}

	public Iterator<StorageView<FluidVariant>> iterator() {
		return List.of((StorageView<FluidVariant>)this).iterator();
	}

	public boolean isResourceBlank() {
		// Blank whenever the stored amount is zero or below, which makes getResource return
		// FluidVariant.blank().
		return generator.getLavaAmount() <= 0;
	}

	@Override
	public FluidVariant getResource() {
		return isResourceBlank() ? FluidVariant.blank() : FluidVariant.of(class_3612.field_15908);
	}

	public long getAmount() {
		return generator.getLavaAmount() * UNITS_PER_MB;
	}

	public long getCapacity() {
		return generator.getLavaCapacity() * UNITS_PER_MB;
	}

	@Override
	protected Integer createSnapshot() {
		return generator.getLavaAmount();
	}

	@Override
	protected void readSnapshot(Integer snapshot) {
		generator.setLavaAmountFromPlatform(snapshot, false);
	}

	protected void onFinalCommit() {
		generator.fluidChanged();
	}
}
