// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_2350;
import net.minecraft.class_2960;

public final class FluidStorage {
    /** Fluid storages of blocks, by the side they are accessed from (may be null). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final BlockApiLookup<Storage<FluidVariant>, class_2350> SIDED =
            BlockApiLookup.get(new class_2960("fabric", "sided_fluid_storage"), (Class<Storage<FluidVariant>>) (Class) Storage.class, class_2350.class);

    private FluidStorage() {
    }
}
