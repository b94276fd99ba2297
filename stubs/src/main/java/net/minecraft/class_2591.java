// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2591, BlockEntityType).
package net.minecraft;

import com.mojang.datafixers.types.Type;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> CHEST = register("chest", class_2595::new, class_2246.CHEST);
    public static final class_2591<class_2614> HOPPER = register("hopper", class_2614::new, class_2246.HOPPER);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    private static <T extends class_2586> class_2591<T> register(String id, class_5559<T> factory, class_2248 block) {
        return class_2378.register(class_7923.BLOCK_ENTITY_TYPE, id, new class_2591<>(factory, Set.of(block)));
    }

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = Set.copyOf(blocks);
    }

    @Nullable
    public T instantiate(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    public boolean supports(class_2680 state) {
        return blocks.contains(state.method_26204());
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + class_7923.BLOCK_ENTITY_TYPE.method_10221(this) + "}";
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /**
         * The type argument is ignored here, whereas Minecraft keeps it in the type it builds.
         */
        public class_2591<T> method_11034(@Nullable Type<?> type) {
            return new class_2591<>(factory, blocks);
        }
    }
}
