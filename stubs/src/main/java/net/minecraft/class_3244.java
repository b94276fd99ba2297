// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3244, ServerPlayNetworkHandler).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

/** The server side of a player's connection; packets sent to the client are queued here in order. */
public class class_3244 {
    public final MinecraftServer server;
    public final class_3222 player;
    private final List<class_2596<?>> sentPackets = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        player.field_13987 = this;
    }

    public void method_14364(class_2596<?> packet) {
        sentPackets.add(packet);
    }

    /** Returns and clears the packets sent since the last call. */
    public List<class_2596<?>> drainSentPackets() {
        List<class_2596<?>> drained = new ArrayList<>(sentPackets);
        sentPackets.clear();
        return drained;
    }
}
