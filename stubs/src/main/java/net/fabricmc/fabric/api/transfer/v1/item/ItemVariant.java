// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.item.ItemVariant).
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2487;

import java.util.Objects;

/** An item with optional NBT, without a count; equal by item and NBT. */
public final class ItemVariant implements TransferVariant<class_1792> {
    private final class_1792 item;
    private final class_2487 nbt;

    private ItemVariant(class_1792 item, class_2487 nbt) {
        this.item = item;
        this.nbt = nbt;
    }

    public static ItemVariant blank() {
        return of(class_1802.field_8162);
    }

    public static ItemVariant of(class_1799 stack) {
        return stack.method_7960() ? blank() : of(stack.method_7909(), stack.method_7969());
    }

    public static ItemVariant of(class_1935 item) {
        return of(item, null);
    }

    /**
     * Each call builds a new variant with a copy of the NBT, and air keeps any NBT given; Fabric
     * returns one cached instance for an item without NBT and gives the blank variant, NBT
     * dropped, for air.
     */
    public static ItemVariant of(class_1935 item, class_2487 nbt) {
        Objects.requireNonNull(item, "item");
        return new ItemVariant(item.method_8389(), nbt == null ? null : nbt.method_10553());
    }

    @Override
    public class_1792 getObject() {
        return item;
    }

    @Override
    public class_2487 getNbt() {
        return nbt;
    }

    public class_2487 copyNbt() {
        return nbt == null ? null : nbt.method_10553();
    }

    @Override
    public boolean isBlank() {
        return item == class_1802.field_8162;
    }

    /** True if the stack has this item and exactly this NBT (its count is not looked at). */
    public boolean matches(class_1799 stack) {
        class_1792 stackItem = stack.method_7960() ? class_1802.field_8162 : stack.method_7909();
        return stackItem == item && Objects.equals(nbt, stack.method_7969());
    }

    public class_1799 toStack() {
        return toStack(1);
    }

    public class_1799 toStack(int count) {
        if (isBlank()) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(item, count);
        if (nbt != null) {
            stack.method_7980(nbt.method_10553());
        }
        return stack;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemVariant variant && variant.item == item && Objects.equals(variant.nbt, nbt);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(item) * 31 + Objects.hashCode(nbt);
    }

    @Override
    public String toString() {
        return "ItemVariant{" + item + (nbt == null ? "" : ", " + nbt) + "}";
    }
}
