// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.transaction.Transaction).
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

/** A transaction on this thread's stack: commit() keeps its changes, close() without commit aborts them. */
public final class Transaction implements AutoCloseable, TransactionContext {
    private static final ThreadLocal<List<Transaction>> STACK = ThreadLocal.withInitial(ArrayList::new);

    private final List<Transaction> stack;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks;
    private boolean open = true;

    private Transaction(List<Transaction> stack, List<OuterCloseCallback> outerCloseCallbacks) {
        this.stack = stack;
        this.depth = stack.size();
        this.outerCloseCallbacks = outerCloseCallbacks;
        stack.add(this);
    }

    /** Opens the outer transaction of this thread; fails if one is already open. */
    public static Transaction openOuter() {
        List<Transaction> stack = STACK.get();
        if (!stack.isEmpty()) {
            throw new IllegalStateException("An outer transaction is already open on this thread");
        }
        return new Transaction(stack, new ArrayList<>());
    }

    /** A nested transaction of the given one, or an outer transaction if it is null. */
    public static Transaction openNested(TransactionContext maybeParent) {
        return maybeParent == null ? openOuter() : maybeParent.openNested();
    }

    @Override
    public Transaction openNested() {
        checkInnermost();
        return new Transaction(stack, outerCloseCallbacks);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth >= stack.size()) {
            throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
        }
        return stack.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback closeCallback) {
        checkOpen();
        closeCallbacks.add(closeCallback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback outerCloseCallback) {
        checkOpen();
        outerCloseCallbacks.add(outerCloseCallback);
    }

    public void commit() {
        finish(Result.COMMITTED);
    }

    public void abort() {
        finish(Result.ABORTED);
    }

    @Override
    public void close() {
        if (open) {
            finish(Result.ABORTED);
        }
    }

    private void finish(Result result) {
        checkInnermost();
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) {
            closeCallbacks.get(i).onClose(this, result);
        }
        closeCallbacks.clear();
        open = false;
        stack.remove(depth);
        if (depth == 0) {
            List<OuterCloseCallback> callbacks = new ArrayList<>(outerCloseCallbacks);
            outerCloseCallbacks.clear();
            for (OuterCloseCallback callback : callbacks) {
                callback.afterOuterClose(result);
            }
        }
    }

    private void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Transaction is closed");
        }
    }

    private void checkInnermost() {
        checkOpen();
        if (stack != STACK.get() || stack.get(stack.size() - 1) != this) {
            throw new IllegalStateException("Transaction is not the innermost open transaction of this thread");
        }
    }
}
