/*
 * Exposes a digital storage terminal as a Fabric Transfer API item `Storage`, so pipes and other
 * mods can move items in and out of it. `insert` and `extract` first check the side permissions,
 * which apply only when the terminal is an interface block. They then call `updateSnapshots`
 * before handing the items to the terminal's digital insert or extract. If the transaction is
 * aborted, `readSnapshot` puts back the energy and network state captured by `createSnapshot`.
 * `iterator` builds views from the terminal's current entries, and each view's `extract` goes back
 * through the adapter's `extract`.
 */
package com.privadex.bquarry.fabric.inventory;

import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.item.DigitalStorageCellItem;
import com.privadex.bquarry.storage.DigitalStorageNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

public final class FabricDigitalStorageAdapter
        extends SnapshotParticipant<FabricDigitalStorageAdapter.Snapshot>
        implements Storage<ItemVariant> {
    private final DigitalStorageTerminalBlockEntity terminal;
    private final class_2350 side;

    /**
     * Without a side, `null` is what gets passed to the interface's permission checks.
     */
    public FabricDigitalStorageAdapter(DigitalStorageTerminalBlockEntity terminal) {
        this(terminal, null);
    }

    public FabricDigitalStorageAdapter(DigitalStorageTerminalBlockEntity terminal, class_2350 side) {
        this.terminal = terminal;
        this.side = side;
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        // Items that `DigitalStorageCellItem.isCell` accepts are refused, as is every call when
        // importing is not allowed on this side.
        if (!canInsert() || resource.isBlank() || maxAmount <= 0L || DigitalStorageCellItem.isCell(resource.toStack())) {
            return 0L;
        }
        // The terminal counts in `int`, so larger requests are clamped; for example, 5,000,000,000
        // becomes 2,147,483,647.
        int requested = (int) Math.min(Integer.MAX_VALUE, maxAmount);
        class_1799 offered = resource.toStack(requested);
        // This must run before the terminal is changed, so that an aborted transaction restores
        // the energy and contents as they were captured here.
        updateSnapshots(transaction);
        class_1799 remainder = terminal.insertDigital(offered, false, true);
        // Accepted items are the offered count minus what came back; for example, offering 64 with
        // 16 returned gives 48.
        int accepted = offered.method_7947() - remainder.method_7947();
        return Math.max(0, accepted);
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        if (resource.isBlank() || maxAmount <= 0L || !canExtract(resource.toStack(1))) {
            return 0L;
        }
        int requested = (int) Math.min(Integer.MAX_VALUE, maxAmount);
        updateSnapshots(transaction);
        // A one-item stack serves as the template, and `requested` gives the quantity.
        class_1799 extracted = terminal.extractDigital(resource.toStack(1), requested, false, true);
        return extracted.method_7947();
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        // Only entries that may be exported on this side are listed.
        for (DigitalStorageNetwork.StoredEntry entry : terminal.snapshot().entries()) {
            if (canExtract(entry.stack())) {
                views.add(new View(entry.stack(), entry.count()));
            }
        }
        return views.iterator();
    }

    /**
     * Delegates to the same check that gates `insert`.
     */
    public boolean supportsInsertion() {
        return canInsert();
    }

    /**
     * Non-interface terminals always allow extraction; interfaces decide by side alone, without
     * looking at the item.
     */
    public boolean supportsExtraction() {
        return !(terminal instanceof DigitalStorageInterfaceBlockEntity storageInterface)
                || storageInterface.canExport(side);
    }

    private boolean canInsert() {
        return !(terminal instanceof DigitalStorageInterfaceBlockEntity storageInterface)
                || storageInterface.canImport(side);
    }

    /**
     * Unlike `supportsExtraction`, this check also passes the stack, so the interface can refuse
     * specific items.
     */
    private boolean canExtract(class_1799 stack) {
        return !(terminal instanceof DigitalStorageInterfaceBlockEntity storageInterface)
                || storageInterface.canExport(side, stack);
    }

    @Override
    protected Snapshot createSnapshot() {
        return new Snapshot(terminal.getEnergyStorage().getAmount(), DigitalStorageNetwork.captureState(terminal));
    }

    @Override
    protected void readSnapshot(Snapshot snapshot) {
        DigitalStorageNetwork.restoreState(terminal, snapshot.storage());
        terminal.getEnergyStorage().setAmount(snapshot.energy());
    }

    /**
     * Holds the terminal's energy amount together with the network's captured storage state.
     */
    record Snapshot(long energy, DigitalStorageNetwork.TransactionState storage) {
    }

    /**
     * Amount and capacity are fixed when the view is created, so they don't follow later changes
     * to the terminal.
     */
    private final class View implements StorageView<ItemVariant> {
        private final class_1799 stack;
        private final long amount;

        private View(class_1799 stack, long amount) {
            this.stack = stack.method_7972();
            this.amount = amount;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (!resource.matches(stack)) {
                return 0L;
            }
            // Requests are capped at the amount this view listed, even if the terminal now holds
            // more.
            return FabricDigitalStorageAdapter.this.extract(resource, Math.min(maxAmount, amount), transaction);
        }

        @Override
        public boolean isResourceBlank() {
            return stack.method_7960();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(stack);
        }

        @Override
        public long getAmount() {
            return amount;
        }

        @Override
        public long getCapacity() {
            return amount;
        }
    }
}
