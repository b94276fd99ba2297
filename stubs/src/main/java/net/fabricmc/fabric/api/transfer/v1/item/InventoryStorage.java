// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage).
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An inventory as an item storage. With a side, a SidedInventory only shows the slots getAvailableSlots(side)
 * lists, and each insert/extract must pass its canInsert/canExtract for that side; without a side (or for a plain
 * inventory) every slot is open. Slot changes are transactional; markDirty runs once per outer commit.
 */
public final class InventoryStorage implements Storage<ItemVariant> {
    private static final Map<class_1263, Shared> SHARED = new WeakHashMap<>();

    private final Shared shared;
    private final class_2350 side;

    private InventoryStorage(Shared shared, class_2350 side) {
        this.shared = shared;
        this.side = side;
    }

    /**
     * Every inventory gets this plain wrapper here, whereas Fabric gives a player inventory its
     * own player-inventory storage.
     */
    public static InventoryStorage of(class_1263 inventory, class_2350 side) {
        synchronized (SHARED) {
            return new InventoryStorage(SHARED.computeIfAbsent(inventory, Shared::new), side);
        }
    }

    /** The slots this view can reach, in order. */
    public List<StorageView<ItemVariant>> getSlots() {
        class_1263 inventory = shared.inventory;
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        if (side != null && inventory instanceof class_1278 sided) {
            for (int slot : sided.method_5494(side)) {
                views.add(new SlotView(shared.slot(slot)));
            }
        } else {
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                views.add(new SlotView(shared.slot(slot)));
            }
        }
        return views;
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        List<StorageView<ItemVariant>> slots = getSlots();
        long inserted = 0;
        // First top up the slots that already hold this resource, then fill the others.
        for (int pass = 0; pass < 2; pass++) {
            for (StorageView<ItemVariant> view : slots) {
                if (inserted >= maxAmount) {
                    return inserted;
                }
                SlotView slot = (SlotView) view;
                boolean holdsResource = !slot.isResourceBlank() && slot.getResource().equals(resource);
                if (holdsResource == (pass == 0)) {
                    inserted += slot.insert(resource, maxAmount - inserted, transaction);
                }
            }
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long extracted = 0;
        for (StorageView<ItemVariant> slot : getSlots()) {
            if (extracted >= maxAmount) {
                break;
            }
            extracted += slot.extract(resource, maxAmount - extracted, transaction);
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        return getSlots().iterator();
    }

    /** One wrapper per inventory, shared by every side's view, so each slot has one snapshot participant. */
    private static final class Shared extends SnapshotParticipant<Boolean> {
        private final class_1263 inventory;
        private final List<Slot> slots = new ArrayList<>();

        private Shared(class_1263 inventory) {
            this.inventory = inventory;
        }

        private synchronized Slot slot(int index) {
            while (slots.size() <= index) {
                slots.add(new Slot(this, slots.size()));
            }
            return slots.get(index);
        }

        @Override
        protected Boolean createSnapshot() {
            return Boolean.TRUE;
        }

        @Override
        protected void readSnapshot(Boolean snapshot) {
        }

        @Override
        protected void onFinalCommit() {
            inventory.method_5431();
        }
    }

    /** A slot of the inventory; its snapshot is a copy of the stack. */
    private static final class Slot extends SnapshotParticipant<class_1799> {
        private final Shared shared;
        private final int index;

        private Slot(Shared shared, int index) {
            this.shared = shared;
            this.index = index;
        }

        private class_1799 stack() {
            return shared.inventory.method_5438(index);
        }

        private long capacity(ItemVariant resource) {
            return Math.min(shared.inventory.method_5444(), resource.toStack().method_7914());
        }

        private void set(class_1799 stack, TransactionContext transaction) {
            updateSnapshots(transaction);
            shared.updateSnapshots(transaction);
            shared.inventory.method_5447(index, stack);
        }

        @Override
        protected class_1799 createSnapshot() {
            return stack().method_7972();
        }

        @Override
        protected void readSnapshot(class_1799 snapshot) {
            shared.inventory.method_5447(index, snapshot);
        }
    }

    /** A slot as seen from this view's side. */
    private final class SlotView implements StorageView<ItemVariant> {
        private final Slot slot;

        private SlotView(Slot slot) {
            this.slot = slot;
        }

        long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            class_1799 current = slot.stack();
            class_1799 offered = resource.toStack();
            if (!(current.method_7960() || resource.matches(current)) || !shared.inventory.method_5437(slot.index, offered)) {
                return 0;
            }
            if (side != null && shared.inventory instanceof class_1278 sided && !sided.method_5492(slot.index, offered, side)) {
                return 0;
            }
            int count = current.method_7960() ? 0 : current.method_7947();
            int inserted = (int) Math.min(maxAmount, slot.capacity(resource) - count);
            if (inserted <= 0) {
                return 0;
            }
            slot.set(resource.toStack(count + inserted), transaction);
            return inserted;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            class_1799 current = slot.stack();
            if (current.method_7960() || !resource.matches(current)) {
                return 0;
            }
            if (side != null && shared.inventory instanceof class_1278 sided && !sided.method_5493(slot.index, current, side)) {
                return 0;
            }
            int extracted = (int) Math.min(maxAmount, current.method_7947());
            if (extracted <= 0) {
                return 0;
            }
            int left = current.method_7947() - extracted;
            slot.set(left == 0 ? class_1799.field_8037 : resource.toStack(left), transaction);
            return extracted;
        }

        @Override
        public boolean isResourceBlank() {
            return slot.stack().method_7960();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(slot.stack());
        }

        @Override
        public long getAmount() {
            class_1799 current = slot.stack();
            return current.method_7960() ? 0 : current.method_7947();
        }

        @Override
        public long getCapacity() {
            class_1799 current = slot.stack();
            return current.method_7960() ? shared.inventory.method_5444() : slot.capacity(ItemVariant.of(current));
        }
    }
}
