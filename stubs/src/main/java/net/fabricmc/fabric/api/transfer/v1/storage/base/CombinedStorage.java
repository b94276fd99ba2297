// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage).
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Several storages seen as one; inserts and extracts visit the parts in list order. */
public class CombinedStorage<T, S extends Storage<T>> implements Storage<T> {
    public final List<S> parts;

    public CombinedStorage(List<S> parts) {
        this.parts = parts;
    }

    @Override
    public boolean supportsInsertion() {
        return parts.stream().anyMatch(Storage::supportsInsertion);
    }

    @Override
    public boolean supportsExtraction() {
        return parts.stream().anyMatch(Storage::supportsExtraction);
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        check(resource, maxAmount);
        long amount = 0;
        for (S part : parts) {
            if (amount >= maxAmount) {
                break;
            }
            amount += part.insert(resource, maxAmount - amount, transaction);
        }
        return amount;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        check(resource, maxAmount);
        long amount = 0;
        for (S part : parts) {
            if (amount >= maxAmount) {
                break;
            }
            amount += part.extract(resource, maxAmount - amount, transaction);
        }
        return amount;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();
        for (S part : parts) {
            part.forEach(views::add);
        }
        return views.iterator();
    }

    private static void check(Object resource, long maxAmount) {
        // Blank variants are rejected here, while Fabric's CombinedStorage, whose T is not bound
        // to variants, only checks that the amount is not negative.
        if (resource instanceof TransferVariant<?> variant) {
            StoragePreconditions.notBlankNotNegative(variant, maxAmount);
        } else {
            StoragePreconditions.notNegative(maxAmount);
        }
    }
}
