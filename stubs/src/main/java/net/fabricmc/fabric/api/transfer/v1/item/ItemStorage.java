// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.item.ItemStorage).
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1263;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

public final class ItemStorage {
    /** Item storages of blocks, by the side they are accessed from (may be null). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final BlockApiLookup<Storage<ItemVariant>, class_2350> SIDED =
            BlockApiLookup.get(new class_2960("fabric", "sided_item_storage"), (Class<Storage<ItemVariant>>) (Class) Storage.class, class_2350.class);

    static {
        // As in Fabric: any block entity that is an inventory (a chest, a hopper...) is reachable through it.
        SIDED.registerFallback((world, pos, state, blockEntity, side) ->
                blockEntity instanceof class_1263 inventory ? InventoryStorage.of(inventory, side) : null);
    }

    private ItemStorage() {
    }
}
