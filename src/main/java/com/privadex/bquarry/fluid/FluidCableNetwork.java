/*
 * Moves fluid along a network of fluid cables once per game tick. `tick` can be called from any
 * cable. It discovers the connected cables breadth-first, then moves up to 100 mB in total from
 * blocks reached by `EXTRACT` sides to blocks reached by `INSERT` sides, using
 * `PlatformFluid.transfer`. A cache for each level, reset whenever the game time changes, marks
 * every cable of a network once that network has been handled. Other cables of the same network
 * that tick later in the same game tick therefore return at once. The starting source and sink are
 * rotated by game time, so no single endpoint is always served first.
 */
package com.privadex.bquarry.fluid;

import com.privadex.bquarry.block.FluidCableBlock;
import com.privadex.bquarry.block.FluidCableConnection;
import com.privadex.bquarry.platform.PlatformFluid;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class FluidCableNetwork {
    public static final int MAX_TRANSFER_PER_TICK_MB = 100;

    /**
     * Discovery stops once this many cables have been added, so a larger network is only partly
     * explored from any one origin.
     */
    private static final int MAX_NETWORK_SIZE = 4096;
    /**
     * Weak keys let a level's cache be dropped once nothing else references that level.
     */
    private static final WeakHashMap<class_3218, TickCache> TICK_CACHE = new WeakHashMap<>();

    private FluidCableNetwork() {
    }

    public static void tick(class_3218 level, class_2338 origin) {
        TickCache cache = TICK_CACHE.computeIfAbsent(level, ignored -> new TickCache());
        long gameTime = level.method_8510();
        // On the first call of a new game tick, marks left from the previous tick are cleared.
        if (cache.gameTime != gameTime) {
            cache.gameTime = gameTime;
            cache.processed.clear();
        }
        if (cache.processed.contains(origin)) {
            return;
        }

        Network network = discover(level, origin);
        // Every cable is marked, even when there is nothing to move, so the network isn't searched
        // again this tick.
        cache.processed.addAll(network.cables);
        if (network.sources.isEmpty() || network.sinks.isEmpty()) {
            return;
        }

        int budget = MAX_TRANSFER_PER_TICK_MB;
        // With 3 sources at game time 10, the offset is 1, so sources are tried in the order 1, 2,
        // 0. `floorMod` keeps the offset non-negative even when the `int` cast wraps to a negative
        // value.
        int sourceOffset = Math.floorMod((int) gameTime, network.sources.size());
        // Sinks rotate three times more slowly; for example, game time 10 gives 10/3 = 3, which
        // with 2 sinks makes the offset 1.
        int sinkOffset = Math.floorMod((int) (gameTime / 3L), network.sinks.size());
        for (int sourcePass = 0; sourcePass < network.sources.size() && budget > 0; sourcePass++) {
            Endpoint source = network.sources.get((sourceOffset + sourcePass) % network.sources.size());
            for (int sinkPass = 0; sinkPass < network.sinks.size() && budget > 0; sinkPass++) {
                Endpoint sink = network.sinks.get((sinkOffset + sinkPass) % network.sinks.size());
                // A block that is both a source and a sink is not asked to transfer to itself.
                if (source.pos.equals(sink.pos)) {
                    continue;
                }
                // The budget shrinks by whatever `transfer` reports, and both loops stop once it
                // reaches zero.
                budget -= PlatformFluid.transfer(level, source.pos, source.side, sink.pos, sink.side, budget);
            }
        }
    }

    private static Network discover(class_3218 level, class_2338 origin) {
        Set<class_2338> cables = new HashSet<>();
        Set<Endpoint> sourceSet = new HashSet<>();
        Set<Endpoint> sinkSet = new HashSet<>();
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        open.add(origin.method_10062());
        while (!open.isEmpty() && cables.size() < MAX_NETWORK_SIZE) {
            class_2338 cablePos = open.removeFirst();
            // A position already handled is skipped, so loops in the cable graph end.
            if (!cables.add(cablePos)) {
                continue;
            }
            class_2680 state = level.method_8320(cablePos);
            if (!(state.method_26204() instanceof FluidCableBlock)) {
                // A non-cable position, such as an origin that is no longer a cable, is dropped
                // from the cable set.
                cables.remove(cablePos);
                continue;
            }
            for (class_2350 direction : class_2350.values()) {
                FluidCableConnection connection = state.method_11654(FluidCableBlock.property(direction));
                if (connection == FluidCableConnection.NONE) {
                    continue;
                }
                class_2338 targetPos = cablePos.method_10093(direction);
                class_2350 targetSide = direction.method_10153();
                // A neighbouring cable joins only if its own side facing back is also connected.
                if (level.method_8320(targetPos).method_26204() instanceof FluidCableBlock) {
                    class_2680 targetState = level.method_8320(targetPos);
                    if (targetState.method_11654(FluidCableBlock.property(targetSide)) != FluidCableConnection.NONE) {
                        open.add(targetPos.method_10062());
                    }
                } else if (connection == FluidCableConnection.EXTRACT) {
                    sourceSet.add(new Endpoint(targetPos.method_10062(), targetSide));
                } else if (connection == FluidCableConnection.INSERT) {
                    sinkSet.add(new Endpoint(targetPos.method_10062(), targetSide));
                }
            }
        }
        // Because the lists come from hash sets, their order is not defined; the rotation in
        // `tick` is what spreads the service across endpoints.
        return new Network(cables, new ArrayList<>(sourceSet), new ArrayList<>(sinkSet));
    }

    private record Endpoint(class_2338 pos, class_2350 side) {
    }

    private record Network(Set<class_2338> cables, List<Endpoint> sources, List<Endpoint> sinks) {
    }

    private static final class TickCache {
        private long gameTime = Long.MIN_VALUE;
        private final Set<class_2338> processed = new HashSet<>();
    }
}
