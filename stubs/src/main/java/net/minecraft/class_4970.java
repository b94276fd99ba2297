// Stand-in for Minecraft 1.20.1 (net.minecraft.class_4970, AbstractBlock).
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import org.jetbrains.annotations.Nullable;

public abstract class class_4970 implements class_1935 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    /** Removes the block entity when the block itself changes. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.hasBlockEntity() && !state.method_27852(newState.method_26204())) {
            world.removeBlockEntity(pos);
        }
    }

    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                  class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public boolean method_9498(class_2680 state) {
        return false;
    }

    public int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
        return 0;
    }

    /** Light blocked: 15 for opaque full blocks, 0 for transparent ones, 1 otherwise. */
    public int method_9505(class_2680 state, class_1922 world, class_2338 pos) {
        if (settings.opaque && method_9530(state, world, pos, class_3726.absent()).isFullCube()) return 15;
        return ((class_2248) this).method_9579(state, world, pos) ? 0 : 1;
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.fullCube();
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    public class_265 method_9571(class_2680 state, class_1922 world, class_2338 pos) {
        return method_9530(state, world, pos, class_3726.absent());
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /** A neighbour at sourcePos changed (World.updateNeighborsAlways). */
    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    /** Redstone power given toward the block on the opposite side of 'direction' (direction points from it to here). */
    public int getWeakRedstonePower(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        return 0;
    }

    public int getStrongRedstonePower(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        return 0;
    }

    @Nullable
    public class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) {
        return null;
    }

    public class_3610 getFluidState(class_2680 state) {
        return class_3612.field_15906.getDefaultState();
    }

    public boolean canPlaceAt(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    /** The loot table "ns:blocks/path" of this block, or null when it drops nothing. */
    @Nullable
    public class_2960 getLootTableId() {
        // Minecraft never gives null here. Its dropsNothing sets the id to the empty loot table,
        // which getDroppedStacks also turns into no drops, and it builds other ids once and caches
        // them.
        if (settings.dropsNothing) return null;
        class_2960 id = class_7923.field_41175.method_10221((class_2248) this);
        return new class_2960(id.method_12836(), "blocks/" + id.method_12832());
    }

    /** Rolls this block's loot table with the given parameters plus the state. */
    public List<class_1799> getDroppedStacks(class_2680 state, class_8567.class_8568 builder) {
        class_2960 lootTable = getLootTableId();
        if (lootTable == null) return List.of();
        class_8567 parameters = builder.method_51874(class_181.BLOCK_STATE, state).method_51875(class_173.BLOCK);
        return builder.getWorld().method_8503().method_3857().getLootTable(lootTable).method_51878(parameters);
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        class_2498 soundGroup = class_2498.STONE;
        ToIntFunction<class_2680> luminance = state -> 0;
        boolean opaque = true;
        boolean collidable = true;
        boolean air;
        boolean replaceable;
        boolean dropsNothing;

        protected class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        public class_2251 strength(float strength) {
            return method_9629(strength, strength);
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        public class_2251 noCollision() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        public class_2251 air() {
            this.air = true;
            return this;
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }

        public class_2251 dropsNothing() {
            this.dropsNothing = true;
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        protected abstract class_2680 asBlockState();

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        public boolean method_26215() {
            return owner.settings.air;
        }

        public float method_26214(class_1922 world, class_2338 pos) {
            return owner.settings.hardness;
        }

        public boolean isOpaque() {
            return owner.settings.opaque;
        }

        public boolean isReplaceable() {
            return owner.settings.replaceable;
        }

        public boolean hasBlockEntity() {
            return owner instanceof class_2343;
        }

        public class_3610 method_26227() {
            return owner.getFluidState(asBlockState());
        }

        public boolean method_26184(class_4538 world, class_2338 pos) {
            return owner.canPlaceAt(asBlockState(), world, pos);
        }

        public class_2680 method_26186(class_2470 rotation) {
            return owner.method_9598(asBlockState(), rotation);
        }

        public class_2680 mirror(class_2415 mirror) {
            return owner.method_9569(asBlockState(), mirror);
        }

        public class_265 getOutlineShape(class_1922 world, class_2338 pos) {
            return owner.method_9530(asBlockState(), world, pos, class_3726.absent());
        }

        public List<class_1799> method_26189(class_8567.class_8568 builder) {
            return owner.getDroppedStacks(asBlockState(), builder);
        }
    }
}
