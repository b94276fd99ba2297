/*
 * Defines four storage cell tiers, each with an id, an item capacity, a type limit and a rarity.
 * Capacities are powers of two: 4096, 16384, 65536 and 262144 items. Type limits are one less than
 * a power of two: 63, 127, 255 and 511.
 */
package com.privadex.bquarry.storage;

import net.minecraft.class_1814;

public enum StorageCellTier {
    CELL_4K("4k", 1L << 12, 63, class_1814.field_8906),
    CELL_16K("16k", 1L << 14, 127, class_1814.field_8907),
    CELL_64K("64k", 1L << 16, 255, class_1814.field_8903),
    CELL_256K("256k", 1L << 18, 511, class_1814.field_8904);

    private final String id;
    private final long capacity;
    private final int typeCapacity;
    private final class_1814 rarity;

    StorageCellTier(String id, long capacity, int typeCapacity, class_1814 rarity) {
        this.id = id;
        this.capacity = capacity;
        this.typeCapacity = typeCapacity;
        this.rarity = rarity;
    }

    public String id() {
        return id;
    }

    public long capacity() {
        return capacity;
    }

    public int typeCapacity() {
        return typeCapacity;
    }

    public class_1814 rarity() {
        return rarity;
    }
}
