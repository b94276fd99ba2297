// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2586, BlockEntity).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    @Nullable
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    protected boolean removed;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> getType() {
        return type;
    }

    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    public void setWorld(class_1937 world) {
        this.field_11863 = world;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void setCachedState(class_2680 state) {
        this.cachedState = state;
    }

    public void method_11014(class_2487 nbt) {
    }

    protected void method_11007(class_2487 nbt) {
    }

    /** The data writeNbt gives, without id or position. */
    public final class_2487 createNbt() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    /** createNbt plus the type id and the position, as saved in a chunk. */
    public final class_2487 method_38242() {
        class_2487 nbt = createNbt();
        class_2960 id = class_7923.BLOCK_ENTITY_TYPE.method_10221(type);
        if (id == null) throw new IllegalStateException(getClass() + " is missing a registered type");
        nbt.method_10582("id", id.toString());
        nbt.method_10569("x", field_11867.method_10263());
        nbt.method_10569("y", field_11867.method_10264());
        nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }

    /** Tells the world this block entity changed (comparators around it are updated). */
    public void method_5431() {
        // Unlike Minecraft, which first marks the chunk holding this position as needing a save
        // and then updates comparators, this stub only updates comparators, so nothing is flagged
        // for saving.
        if (field_11863 != null && !cachedState.method_26215()) {
            field_11863.method_8455(field_11867, cachedState.method_26204());
        }
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        this.removed = true;
    }

}
