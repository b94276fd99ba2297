// Stand-in for Architectury API (dev.architectury.networking.NetworkManager).
package dev.architectury.networking;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

/**
 * One process plays both sides, so a sent buffer is handed (as a copy) straight to the receiver registered on the
 * other side; work a receiver queues runs when the stand-in game calls runQueuedTasks (its next tick).
 */
public final class NetworkManager {
    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);
    }

    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new EnumMap<>(Side.class);
    private static final List<Runnable> QUEUED = new ArrayList<>();

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    public static void sendToServer(class_2960 id, class_2540 buf) {
        class_3222 player = class_310.method_1551().getServerPlayer();
        if (player == null) {
            throw new IllegalStateException("No server player for the client");
        }
        deliver(Side.C2S, id, buf, player);
    }

    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        // Only the one local client can receive; a player without a client gets nothing.
        class_1657 clientPlayer = class_310.method_1551().field_1724;
        if (clientPlayer != null && clientPlayer.method_5667().equals(player.method_5667())) {
            deliver(Side.S2C, id, buf, clientPlayer);
        }
    }

    /** An id nobody registered on that side is dropped, as the host does with unknown channels. */
    private static void deliver(Side side, class_2960 id, class_2540 buf, class_1657 player) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver == null) {
            return;
        }
        receiver.receive(new class_2540(buf.copy()), new PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable runnable) {
                QUEUED.add(runnable);
            }
        });
    }

    public static void runQueuedTasks() {
        List<Runnable> tasks = new ArrayList<>(QUEUED);
        QUEUED.clear();
        tasks.forEach(Runnable::run);
    }
}
