// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1863;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_60;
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

    public List<class_3218> getWorlds() {
        return List.copyOf(worlds);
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

    public void tick() {
        throw new UnsupportedOperationException("stand-in: not yet");
    }
}
