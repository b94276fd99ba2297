// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant).
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.minecraft.class_2487;

/** An immutable resource: an object (item, fluid) plus optional NBT. */
public interface TransferVariant<O> {
    boolean isBlank();

    O getObject();

    class_2487 getNbt();

    default boolean isOf(O object) {
        return getObject() == object;
    }
}
