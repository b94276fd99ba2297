// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3324, PlayerManager).
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3324 {
    private final MinecraftServer server;
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** A player joins: gets a connection, enters its world, then the Architectury join event fires. */
    public void onPlayerConnect(class_3222 player) {
        // Minecraft also loads saved player data, sends join packets and broadcasts a join
        // message; none happens here.
        new class_3244(server, player);
        players.put(player.method_5667(), player);
        player.method_37908().spawnEntity(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    public void remove(class_3222 player) {
        players.remove(player.method_5667());
        player.method_31472();
    }

    @Nullable
    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }

    public List<class_3222> getPlayerList() {
        return new ArrayList<>(players.values());
    }
}
