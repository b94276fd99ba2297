// Stand-in for Fabric API Lookup API v1 (net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup).
package net.fabricmc.fabric.api.lookup.v1.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** Finds an API instance (A) for a block in the world, given a context (C, e.g. the side). */
public final class BlockApiLookup<A, C> {
    private static final Map<class_2960, BlockApiLookup<?, ?>> LOOKUPS = new HashMap<>();

    private final class_2960 id;
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    private final Map<class_2591<?>, BiFunction<class_2586, C, A>> blockEntityProviders = new HashMap<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    private BlockApiLookup(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        this.id = id;
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    /** The lookup with this id, created on first request; the same id must always name the same classes. */
    @SuppressWarnings("unchecked")
    public static synchronized <A, C> BlockApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookup<?, ?> lookup = LOOKUPS.computeIfAbsent(id, key -> new BlockApiLookup<>(key, apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " already exists with other classes");
        }
        return (BlockApiLookup<A, C>) lookup;
    }

    public class_2960 getId() {
        return id;
    }

    /** Provides the API for every block entity of the given type; the provider may return null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, A> provider, class_2591<T> blockEntityType) {
        if (blockEntityProviders.containsKey(blockEntityType)) {
            // Like Fabric, the first registration wins.
            System.err.println("[BlockApiLookup] duplicate provider for a block entity type in " + id + ", ignored");
            return;
        }
        blockEntityProviders.put(blockEntityType, (BiFunction<class_2586, C, A>) provider);
    }

    /** Asked, in order, when no provider of the block entity's type gives an instance. */
    public synchronized void registerFallback(BlockApiProvider<A, C> fallback) {
        fallbacks.add(fallback);
    }

    public A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, world.method_8320(pos), world.method_8321(pos), context);
    }

    public A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context) {
        if (blockEntity != null) {
            BiFunction<class_2586, C, A> provider;
            synchronized (this) {
                provider = blockEntityProviders.get(blockEntity.getType());
            }
            if (provider != null) {
                A api = provider.apply(blockEntity, context);
                if (api != null) {
                    return api;
                }
            }
        }
        List<BlockApiProvider<A, C>> copy;
        synchronized (this) {
            copy = List.copyOf(fallbacks);
        }
        for (BlockApiProvider<A, C> fallback : copy) {
            A api = fallback.find(world, pos, state, blockEntity, context);
            if (api != null) {
                return api;
            }
        }
        return null;
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context);
    }
}
