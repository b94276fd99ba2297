// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import dev.architectury.networking.NetworkManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_1863;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_60;
import net.minecraft.class_7923;
import org.jetbrains.annotations.Nullable;

/** Holds the worlds, the players and the data managers of one game. */
public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_60 lootManager = new class_60();
    private final class_2989 advancementLoader = new class_2989();
    private final class_1863 recipeManager = new class_1863();

    /** Adds a world; the first one added is the overworld. */
    public void addWorld(class_3218 world) {
        worlds.add(world);
    }

    @Nullable
    public class_3218 method_30002() {
        return worlds.isEmpty() ? null : worlds.get(0);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_60 method_3857() {
        return lootManager;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_1863 getRecipeManager() {
        return recipeManager;
    }

    /** Starts the mod once, then a new game: a server with an overworld, its data, and the client bound to it. */
    public static MinecraftServer startGame() {
        StandInLoader.start();
        MinecraftServer server = new MinecraftServer();
        server.addWorld(new class_3218(server));
        class_7923.field_41178.loadTags("items");
        class_7923.field_41177.loadTags("entity_types");
        Map<class_2960, JsonObject> recipes = new LinkedHashMap<>();
        class_60.readDataFiles("recipes").forEach((id, json) -> recipes.put(id, json.getAsJsonObject()));
        server.recipeManager.load(recipes);
        server.advancementLoader.load(class_60.readDataFiles("advancements"));
        class_310 client = class_310.method_1551();
        client.server = server;
        client.field_1687 = new class_638(client);
        client.field_1724 = null;
        client.setScreen(null);
        return server;
    }

    /** A new game with the worlds' blocks, block entities, time and saved data read back from saveGame. */
    public static MinecraftServer loadGame(class_2487 saved) {
        MinecraftServer server = startGame();
        class_2499 worlds = saved.method_10554("worlds", 10);
        for (int i = 0; i < worlds.size(); i++) {
            class_3218 world = i < server.worlds.size() ? server.worlds.get(i) : new class_3218(server);
            if (i >= server.worlds.size()) server.addWorld(world);
            world.readNbt(worlds.method_10602(i));
            for (class_2338 pos : world.getBlockPositions()) world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 2);
        }
        return server;
    }

    public class_2487 saveGame() {
        class_2499 list = new class_2499();
        worlds.forEach(world -> list.add(world.writeNbt()));
        class_2487 saved = new class_2487();
        saved.method_10566("worlds", list);
        return saved;
    }

    /** Joins a player (offline UUID from the name) at 0.5, 64, 0.5 facing south; it becomes the client's player. */
    public class_3222 addPlayer(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(this, method_30002(), profile);
        player.setPosition(0.5, 64, 0.5);
        player.setYaw(0);
        // The client is connected before the join event, so what the server sends on join reaches it.
        class_310 client = class_310.method_1551();
        if (client.server == this) {
            client.field_1724 = new class_746(client, client.field_1687, profile);
            client.field_1724.setPosition(0.5, 64, 0.5);
        }
        playerManager.onPlayerConnect(player);
        return player;
    }

    /** World time and block ticks, queued network tasks, each open menu's updates (or closing), then the client. */
    public void tick() {
        worlds.forEach(class_3218::tick);
        NetworkManager.runQueuedTasks();
        for (class_3222 player : playerManager.getPlayerList()) {
            if (player.field_7512 == null) continue;
            if (!player.field_7512.method_7597(player)) player.method_7346();
            else player.field_7512.method_7623();
        }
        class_310.method_1551().tick();
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }
}
