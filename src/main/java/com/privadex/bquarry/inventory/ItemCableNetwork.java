/*
 * Moves items between inventories joined by item cables, on the server, once every 20 game ticks.
 * The first cable to tick in a transfer tick searches outward through connected cables, collecting
 * neighbouring non-cable blocks on EXTRACT sides as sources and on INSERT sides as sinks. It then
 * marks every cable it reached, so the rest of that network skips the tick. Up to 4 items then
 * move per cycle, rotating which source and sink are tried first and preferring sinks with a
 * non-blacklist filter, then a blacklist filter, then none.
 */
package com.privadex.bquarry.inventory;

import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.ItemCableConnection;
import com.privadex.bquarry.block.entity.ItemCableBlockEntity;
import com.privadex.bquarry.platform.PlatformInventory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class ItemCableNetwork {

    public static final int TRANSFER_INTERVAL_TICKS = 20;
    public static final int ITEMS_PER_TRANSFER = 4;
    private static final int MAX_NETWORK_SIZE = 4_096;
    /**
     * One cache per level, shared by every cable in it; the weak keys let an unloaded level's
     * entry be dropped.
     */
    private static final WeakHashMap<class_3218, TickCache> TICK_CACHE = new WeakHashMap<>();

    private ItemCableNetwork() {
    }

    public static void tick(class_3218 level, class_2338 pos) {
        TickCache cache = TICK_CACHE.computeIfAbsent(level, ignored -> new TickCache());
        long gameTime = level.method_8510();
        // Only ticks whose game time is a multiple of 20 do any work: time 40 continues, time 41
        // returns here.
        if (gameTime % TRANSFER_INTERVAL_TICKS != 0) {
            return;
        }
        // The first call in a new transfer tick empties the set, so membership means "already
        // handled in this tick".
        if (cache.gameTime != gameTime) {
            cache.gameTime = gameTime;
            cache.processed.clear();
        }
        if (cache.processed.contains(pos)) {
            return;
        }

        Network network = discover(level, pos);
        // Cables are marked even when nothing can move, so the other cables of this network return
        // at the processed check instead of searching again.
        cache.processed.addAll(network.cables);
        if (network.sources.isEmpty() || network.sinks.isEmpty()) {
            return;
        }

        int remaining = ITEMS_PER_TRANSFER;
        long transferCycle = gameTime / TRANSFER_INTERVAL_TICKS;
        // The starting source advances every cycle and the starting sink every third cycle. At
        // time 200 the cycle is 10: with 3 sources the first source tried is index 1, and with 2
        // sinks 10/3 = 3 gives sink index 1. floorMod keeps the index non-negative after the int
        // cast.
        int sourceStart = Math.floorMod((int) transferCycle, network.sources.size());
        int sinkStart = Math.floorMod((int) (transferCycle / 3L), network.sinks.size());

        for (int sourceOffset = 0; sourceOffset < network.sources.size() && remaining > 0; sourceOffset++) {
            Endpoint source = network.sources.get((sourceStart + sourceOffset) % network.sources.size());
            // Priority 0 is a sink whose cable side has a non-blacklist filter, 1 is a blacklist
            // filter and 2 is no filter, so filtered sinks are filled before unfiltered ones.
            for (int priority = 0; priority <= 2 && remaining > 0; priority++) {
                for (int sinkOffset = 0; sinkOffset < network.sinks.size() && remaining > 0; sinkOffset++) {
                    Endpoint sink = network.sinks.get((sinkStart + sinkOffset) % network.sinks.size());
                    // Skips a sink at the same block position as the source, and any sink outside
                    // the current priority pass.
                    if (source.pos.equals(sink.pos) || endpointFilterPriority(level, sink) != priority) {
                        continue;
                    }
                    // A stack must pass the filter on the source's cable side and the filter on
                    // the sink's cable side.
                    Predicate<class_1799> filter = stack -> endpointAllows(level, source, stack)
                            && endpointAllows(level, sink, stack);
                    // The transfer result is subtracted from the shared budget, so later sources
                    // and sinks only get what is left.
                    remaining -= PlatformInventory.transfer(level, source.pos, source.side,
                            sink.pos, sink.side, remaining, filter);
                }
            }
        }
    }

    /**
     * Breadth-first search from the start position, capped at 4096 cables; past the cap the rest
     * of a larger network is left out.
     */
    private static Network discover(class_3218 level, class_2338 start) {
        Set<class_2338> cables = new HashSet<>();
        Set<Endpoint> sourceSet = new HashSet<>();
        Set<Endpoint> sinkSet = new HashSet<>();
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        open.add(start.method_10062());

        while (!open.isEmpty() && cables.size() < MAX_NETWORK_SIZE) {
            class_2338 cablePos = open.removeFirst();
            // A position already visited is skipped, so loops in the cable graph end.
            if (!cables.add(cablePos)) {
                continue;
            }
            class_2680 state = level.method_8320(cablePos);
            // A queued position that is not a cable block, including a start position whose cable
            // is gone, is dropped and yields no endpoints.
            if (!(state.method_26204() instanceof ItemCableBlock)) {
                cables.remove(cablePos);
                continue;
            }

            for (class_2350 direction : class_2350.values()) {
                ItemCableConnection connection = state.method_11654(ItemCableBlock.property(direction));
                if (connection == ItemCableConnection.NONE) {
                    continue;
                }

                class_2338 targetPos = cablePos.method_10093(direction);
                class_2350 targetSide = direction.method_10153();
                // A neighbouring cable joins only if its own side facing back is also connected. A
                // non-cable neighbour becomes an endpoint only for EXTRACT or INSERT; other
                // connection modes add nothing.
                if (level.method_8320(targetPos).method_26204() instanceof ItemCableBlock) {
                    class_2680 targetState = level.method_8320(targetPos);
                    if (targetState.method_11654(ItemCableBlock.property(targetSide)) != ItemCableConnection.NONE) {
                        open.add(targetPos.method_10062());
                    }
                } else if (connection == ItemCableConnection.EXTRACT) {
                    sourceSet.add(new Endpoint(targetPos.method_10062(), targetSide, cablePos.method_10062(),
                            direction));
                } else if (connection == ItemCableConnection.INSERT) {
                    sinkSet.add(new Endpoint(targetPos.method_10062(), targetSide, cablePos.method_10062(),
                            direction));
                }
            }
        }

        // The sets drop duplicate endpoints. List order follows the HashSet's iteration order, and
        // the rotation in tick works on that order.
        return new Network(cables, new ArrayList<>(sourceSet), new ArrayList<>(sinkSet));
    }

    private static boolean endpointAllows(class_3218 level, Endpoint endpoint, class_1799 stack) {
        // With no cable block entity at the endpoint's cable position, every stack is allowed.
        return !(level.method_8321(endpoint.cablePos) instanceof ItemCableBlockEntity cable)
                || cable.allowsItem(endpoint.cableSide, stack);
    }

    private static int endpointFilterPriority(class_3218 level, Endpoint endpoint) {
        if (level.method_8321(endpoint.cablePos) instanceof ItemCableBlockEntity cable
                && cable.hasFilter(endpoint.cableSide)) {
            return cable.isFilterBlacklist(endpoint.cableSide) ? 1 : 0;
        }
        return 2;
    }

    /**
     * The inventory position and side to transfer through, plus the cable position and side whose
     * filter applies.
     */
    private record Endpoint(class_2338 pos, class_2350 side, class_2338 cablePos, class_2350 cableSide) {
    }

    private record Network(Set<class_2338> cables, List<Endpoint> sources, List<Endpoint> sinks) {
    }

    private static final class TickCache {
        /**
         * Starts at Long.MIN_VALUE, so the first transfer tick never matches and always clears the
         * set.
         */
        private long gameTime = Long.MIN_VALUE;
        private final Set<class_2338> processed = new HashSet<>();
    }
}
