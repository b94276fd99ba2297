/*
 * Portable storage cell items, each tagged on first request with a random UUID that identifies the
 * stack. The stack also carries a cached summary of stored item count and type count, which the
 * tooltip shows against the tier's capacities.
 */
package com.privadex.bquarry.item;

import com.privadex.bquarry.storage.StorageCellTier;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public final class DigitalStorageCellItem extends class_1792 {

    private static final String ID_KEY = "DigitalStorageId";
    private static final String COUNT_KEY = "StoredItemCount";
    private static final String TYPES_KEY = "StoredTypeCount";

    private final StorageCellTier tier;

    public DigitalStorageCellItem(StorageCellTier tier) {
        super(new class_1792.class_1793().method_7889(1).method_7894(tier.rarity()));
        this.tier = tier;
    }

    public StorageCellTier tier() {
        return tier;
    }

    public static @Nullable UUID getStorageId(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        return tag != null && tag.method_25928(ID_KEY) ? tag.method_25926(ID_KEY) : null;
    }

    /**
     * The first call writes a new UUID into the stack's tag; later calls return the same one.
     */
    public static UUID getOrCreateStorageId(class_1799 stack) {
        UUID existing = getStorageId(stack);
        if (existing != null) {
            return existing;
        }
        UUID created = UUID.randomUUID();
        stack.method_7948().method_25927(ID_KEY, created);
        return created;
    }

    /**
     * Negative inputs are stored as 0. When both stored values already match, nothing is written
     * and false is returned, so callers can tell whether the stack changed.
     */
    public static boolean setSummary(class_1799 stack, long count, int types) {
        class_2487 tag = stack.method_7948();
        long safeCount = Math.max(0, count);
        int safeTypes = Math.max(0, types);
        if (tag.method_10537(COUNT_KEY) == safeCount && tag.method_10550(TYPES_KEY) == safeTypes) {
            return false;
        }
        tag.method_10544(COUNT_KEY, safeCount);
        tag.method_10569(TYPES_KEY, safeTypes);
        return true;
    }

    public static boolean isCell(class_1799 stack) {
        return stack.method_7909() instanceof DigitalStorageCellItem;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip,
                                class_1836 flag) {
        class_2487 tag = stack.method_7969();
        // A stack with no tag shows 0 items and 0 types.
        long stored = tag == null ? 0 : tag.method_10537(COUNT_KEY);
        int types = tag == null ? 0 : tag.method_10550(TYPES_KEY);
        tooltip.add(class_2561.method_43469("tooltip.bquarry.storage_cell.items",
                stored, tier.capacity()).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("tooltip.bquarry.storage_cell.types",
                types, tier.typeCapacity()).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.bquarry.storage_cell.portable")
                .method_27692(class_124.field_1063));
    }
}
