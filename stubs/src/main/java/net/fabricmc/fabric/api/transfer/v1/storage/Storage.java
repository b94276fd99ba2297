// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.storage.Storage).
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import java.util.Iterator;

/** Something that holds resources of type T; insert and extract return the amount actually moved. */
public interface Storage<T> extends Iterable<StorageView<T>> {
    default boolean supportsInsertion() {
        return true;
    }

    long insert(T resource, long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    long extract(T resource, long maxAmount, TransactionContext transaction);

    @Override
    Iterator<StorageView<T>> iterator();

    /** A storage that holds nothing and takes nothing. */
    static <T> Storage<T> empty() {
        return new Storage<>() {
            public boolean supportsInsertion() {
                return false;
            }

            public long insert(T resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            public boolean supportsExtraction() {
                return false;
            }

            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            public Iterator<StorageView<T>> iterator() {
                return java.util.Collections.emptyIterator();
            }
        };
    }
}
