package com.privadex.bquarry.platform.fabric;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class PlatformInventoryImpl {
    private PlatformInventoryImpl() {
    }

    /**
     * Inserts an item stack into a neighbor inventory side.
     *
     * @param level active level
     * @param pos neighbor position
     * @param side side of the neighbor being used as the insertion face
     * @param stack stack to insert
     * @param simulate whether the insertion should be simulated
     * @return the remaining stack that could not be inserted
     */
    public static class_1799 insert(class_1937 level, class_2338 pos, class_2350 side, class_1799 stack, boolean simulate) {
        // An empty input short-circuits to the shared empty stack without any lookup.
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        Storage<ItemVariant> target = ItemStorage.SIDED.find(level, pos, side);
        if (target == null) {
            // With no item storage on that side, the caller's own stack object comes back as the
            // remainder.
            return stack;
        }

        // Work on a copy so the caller's stack is left as it was; the copy is shrunk by the
        // accepted count. For example, 64 offered and 40 accepted leave 24.
        class_1799 remainder = stack.method_7972();
        try (Transaction tx = Transaction.openOuter()) {
            long inserted = target.insert(ItemVariant.of(stack), stack.method_7947(), tx);
            remainder.method_7934((int)inserted);

            // Without a commit the transaction aborts on close. A simulated insert therefore
            // changes nothing in the target but still reports the remainder.
            if (!simulate) {
                tx.commit();
            }
        }

        return remainder;
    }

    /**
     * Checks whether a target side exposes an item storage.
     *
     * @param level active level
     * @param pos target position
     * @param side side of the target being probed
     * @return true when an inventory adapter exists
     */
    public static boolean hasInventory(class_1937 level, class_2338 pos, class_2350 side) {
        return ItemStorage.SIDED.find(level, pos, side) != null;
    }

    /**
     * Transfers items between item storage adapters.
     *
     * @param level active level
     * @param sourcePos source position
     * @param sourceSide side of the source being extracted from
     * @param targetPos target position
     * @param targetSide side of the target receiving insertion
     * @param maxAmount maximum amount to move
     * @param filter predicate that decides whether an item type is allowed
     * @return amount successfully moved
     */
    public static int transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                               class_2338 targetPos, class_2350 targetSide, int maxAmount,
                               Predicate<class_1799> filter) {
        // A non-positive limit or a transfer from a position to itself moves nothing.
        if (maxAmount <= 0 || sourcePos.equals(targetPos)) {
            return 0;
        }

        Storage<ItemVariant> source = ItemStorage.SIDED.find(level, sourcePos, sourceSide);
        Storage<ItemVariant> target = ItemStorage.SIDED.find(level, targetPos, targetSide);
        if (source == null || target == null) {
            return 0;
        }

        try (Transaction tx = Transaction.openOuter()) {
            // The filter sees each candidate variant as an item stack, so it decides by item type,
            // not by amount. The whole move shares one transaction.
            long moved = StorageUtil.move(source, target, variant -> filter.test(variant.toStack()), maxAmount, tx);
            // When nothing moved, the transaction closes uncommitted; either way the moved count
            // is returned.
            if (moved > 0) {
                tx.commit();
            }
            return (int)Math.min(Integer.MAX_VALUE, moved);
        }
    }
}
