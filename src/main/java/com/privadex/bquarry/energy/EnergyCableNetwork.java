/*
 * Moves energy through cable networks once per game tick per network. A tick from any cable floods
 * outward through cables that connect to each other, collecting neighbours on OUTPUT sides as
 * sources and on CONNECTED sides as sinks. It then pushes up to a fixed budget from sources to
 * sinks through the platform energy layer. A per-level cache of cables already handled this tick
 * makes the other cables of the same network return early, so ticking every cable still transfers
 * once per network.
 */
package com.privadex.bquarry.energy;

import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.block.EnergyCableConnection;
import com.privadex.bquarry.platform.PlatformEnergy;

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

public final class EnergyCableNetwork {
    public static final long MAX_TRANSFER_PER_TICK = EnergyBalance.ENERGY_CABLE_TRANSFER;
    private static final int MAX_NETWORK_SIZE = 4096;
    /**
     * Weak keys let a level's cache be released once nothing else refers to that level.
     */
    private static final WeakHashMap<class_3218, TickCache> TICK_CACHE = new WeakHashMap<>();

    private EnergyCableNetwork() {
    }

    public static void tick(class_3218 level, class_2338 start) {
        TickCache cache = TICK_CACHE.computeIfAbsent(level, ignored -> new TickCache());
        long gameTime = level.method_8510();
        // A new game time clears the processed set, so each network is serviced again on the next
        // tick.
        if (cache.gameTime != gameTime) {
            cache.gameTime = gameTime;
            cache.processed.clear();
        }
        if (cache.processed.contains(start)) {
            return;
        }

        Network network = discover(level, start);
        cache.processed.addAll(network.cables);
        // Cables are marked processed before this check, so a network with nothing to move is
        // still not rediscovered by its other cables this tick.
        if (network.sources.isEmpty() || network.sinks.isEmpty()) {
            return;
        }

        long remaining = MAX_TRANSFER_PER_TICK;
        // Start points rotate so that no endpoint is always tried first: sources shift by one each
        // tick and sinks every third tick. With 4 sources at game time 10, source index 2 is tried
        // first.
        int sourceStart = Math.floorMod((int) gameTime, network.sources.size());
        int sinkStart = Math.floorMod((int) (gameTime / 3L), network.sinks.size());
        for (int sourceOffset = 0; sourceOffset < network.sources.size() && remaining > 0L; sourceOffset++) {
            Endpoint source = network.sources.get((sourceStart + sourceOffset) % network.sources.size());
            for (int sinkOffset = 0; sinkOffset < network.sinks.size() && remaining > 0L; sinkOffset++) {
                Endpoint sink = network.sinks.get((sinkStart + sinkOffset) % network.sinks.size());
                // A block wired as both source and sink would otherwise transfer energy to itself.
                if (source.pos.equals(sink.pos)) {
                    continue;
                }
                // The budget shrinks by the amount the platform reports as moved, and both loops
                // stop once it reaches zero.
                remaining -= PlatformEnergy.transfer(level, source.pos, source.side, sink.pos, sink.side, remaining);
            }
        }
    }

    private static Network discover(class_3218 level, class_2338 start) {
        Set<class_2338> cables = new HashSet<>();
        List<Endpoint> sources = new ArrayList<>();
        List<Endpoint> sinks = new ArrayList<>();
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        open.add(start.method_10062());

        // Traversal stops once 4096 cables are collected, so cables beyond that limit are neither
        // scanned nor marked processed.
        while (!open.isEmpty() && cables.size() < MAX_NETWORK_SIZE) {
            class_2338 cablePos = open.removeFirst();
            if (!cables.add(cablePos)) {
                continue;
            }
            class_2680 state = level.method_8320(cablePos);
            // A position that is not a cable, including a start that no longer holds one, is
            // removed again so it is neither counted nor marked processed.
            if (!(state.method_26204() instanceof EnergyCableBlock)) {
                cables.remove(cablePos);
                continue;
            }

            for (class_2350 direction : class_2350.values()) {
                EnergyCableConnection connection = state.method_11654(EnergyCableBlock.property(direction));
                if (connection == EnergyCableConnection.NONE) {
                    continue;
                }
                class_2338 targetPos = cablePos.method_10093(direction);
                class_2350 targetSide = direction.method_10153();
                // Two cables link only when both facing sides are not NONE, and a neighbouring
                // cable is never recorded as an endpoint.
                if (level.method_8320(targetPos).method_26204() instanceof EnergyCableBlock) {
                    class_2680 targetState = level.method_8320(targetPos);
                    if (targetState.method_11654(EnergyCableBlock.property(targetSide)) != EnergyCableConnection.NONE) {
                        open.add(targetPos.method_10062());
                    }
                } else if (connection == EnergyCableConnection.OUTPUT) {
                    sources.add(new Endpoint(targetPos.method_10062(), targetSide));
                } else if (connection == EnergyCableConnection.CONNECTED) {
                    sinks.add(new Endpoint(targetPos.method_10062(), targetSide));
                }
            }
        }
        return new Network(cables, sources, sinks);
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
