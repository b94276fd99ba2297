// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext).
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    /** 0 for the outer transaction, 1 for a transaction nested in it, and so on. */
    int nestingDepth();

    /** The open transaction at the given depth of this thread's stack. */
    TransactionContext getOpenTransaction(int nestingDepth);

    /** Opens a transaction nested in this one; this one must be the innermost open transaction. */
    Transaction openNested();

    /** Called when this transaction closes; callbacks run in the reverse order they were added. */
    void addCloseCallback(CloseCallback closeCallback);

    /** Called after the outer transaction has closed (no transaction is open any more). */
    void addOuterCloseCallback(OuterCloseCallback outerCloseCallback);

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }

    enum Result {
        ABORTED,
        COMMITTED;

        public boolean wasAborted() {
            return this == ABORTED;
        }
    }
}
