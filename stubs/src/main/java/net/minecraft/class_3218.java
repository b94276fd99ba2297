// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3218, ServerWorld).
package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager = new class_26();
    private final LongSet forcedChunks = new LongOpenHashSet();

    public class_3218(MinecraftServer server) {
        this(server, class_2874.OVERWORLD);
    }

    public class_3218(MinecraftServer server, class_2874 dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    /** The packed ChunkPos of every chunk kept loaded by force. */
    public LongSet method_17984() {
        return forcedChunks;
    }

    /** Returns whether the forced set changed. */
    public boolean method_17988(int x, int z, boolean forced) {
        long chunk = class_1923.toLong(x, z);
        return forced ? forcedChunks.add(chunk) : forcedChunks.remove(chunk);
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        throw new UnsupportedOperationException("stand-in: not yet");
    }

    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z,
                                                       int count, double deltaX, double deltaY, double deltaZ, double speed) {
        throw new UnsupportedOperationException("stand-in: not yet");
    }
}
