// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_2487;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

import java.util.Objects;

/** A fluid with optional NBT, without an amount; equal by fluid and NBT. */
public final class FluidVariant implements TransferVariant<class_3611> {
    private final class_3611 fluid;
    private final class_2487 nbt;

    private FluidVariant(class_3611 fluid, class_2487 nbt) {
        this.fluid = fluid;
        this.nbt = nbt;
    }

    public static FluidVariant blank() {
        return of(class_3612.field_15906);
    }

    public static FluidVariant of(class_3611 fluid) {
        return of(fluid, null);
    }

    public static FluidVariant of(class_3611 fluid, class_2487 nbt) {
        // Unlike Fabric, which turns a flowing fluid into its still form, this stub stores any
        // non-null fluid as given.
        Objects.requireNonNull(fluid, "fluid");
        return new FluidVariant(fluid, nbt == null ? null : nbt.method_10553());
    }

    public class_3611 getFluid() {
        return fluid;
    }

    @Override
    public class_3611 getObject() {
        return fluid;
    }

    @Override
    public class_2487 getNbt() {
        return nbt;
    }

    @Override
    public boolean isBlank() {
        return fluid == class_3612.field_15906;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FluidVariant variant && variant.fluid == fluid && Objects.equals(variant.nbt, nbt);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fluid) * 31 + Objects.hashCode(nbt);
    }

    @Override
    public String toString() {
        return "FluidVariant{" + fluid + (nbt == null ? "" : ", " + nbt) + "}";
    }
}
