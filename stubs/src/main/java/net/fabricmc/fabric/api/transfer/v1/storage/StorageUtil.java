// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil).
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * Moves up to maxAmount of resources accepted by filter from one storage to the other, view by view, in a
     * transaction nested in the given one (or an outer one if it is null). Returns the amount moved.
     */
    public static <T> long move(Storage<T> from, Storage<T> to, Predicate<T> filter, long maxAmount, TransactionContext transaction) {
        if (from == null || to == null) {
            return 0;
        }
        StoragePreconditions.notNegative(maxAmount);
        long moved = 0;
        try (Transaction all = Transaction.openNested(transaction)) {
            List<StorageView<T>> views = new ArrayList<>();
            from.forEach(views::add);
            for (StorageView<T> view : views) {
                if (moved >= maxAmount) {
                    break;
                }
                if (view.isResourceBlank() || view.getAmount() <= 0 || !filter.test(view.getResource())) {
                    continue;
                }
                T resource = view.getResource();
                long extractable;
                try (Transaction probe = all.openNested()) {
                    extractable = view.extract(resource, maxAmount - moved, probe);
                }
                if (extractable <= 0) {
                    continue;
                }
                try (Transaction step = all.openNested()) {
                    long accepted = to.insert(resource, extractable, step);
                    if (accepted > 0 && view.extract(resource, accepted, step) == accepted) {
                        moved += accepted;
                        step.commit();
                    }
                }
            }
            all.commit();
        }
        return moved;
    }
}
