// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3218, ServerWorld).
package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private class_26 persistentStateManager = new class_26();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long nextTickOrder;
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

    /** Shown to every player in this world; returns how many that is. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        // Unlike Minecraft, which counts and sends to only the players within 32 blocks, this
        // counts every player in this world; the deltas and speed are dropped.
        getParticles().add(new ParticleRecord(null, particle, x, y, z, count));
        return (int) server.method_3760().getPlayerList().stream().filter(player -> player.method_37908() == this).count();
    }

    /** Shown to one player when it is in this world within 32 blocks (512 when forced). */
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z,
                                                       int count, double deltaX, double deltaY, double deltaZ, double speed) {
        if (viewer.method_37908() != this) return false;
        double dx = viewer.getX() - x, dy = viewer.getY() - y, dz = viewer.getZ() - z, range = force ? 512.0 : 32.0;
        if (dx * dx + dy * dy + dz * dz >= range * range) return false;
        getParticles().add(new ParticleRecord(viewer, particle, x, y, z, count));
        return true;
    }

    // Ticking.

    private record ScheduledTick(long time, long order, class_2338 pos, class_2248 block) {
    }

    /** A block tick at pos after delay ticks, unless one for the same block and position is already waiting. */
    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.block() == block && tick.pos().equals(pos)) return;
        }
        scheduledTicks.add(new ScheduledTick(time + delay, nextTickOrder++, pos.method_10062(), block));
    }

    /** One server tick: time, due block ticks, then every block entity's ticker. */
    public void tick() {
        // Minecraft also ticks weather, entities and random block ticks, and advances the time of
        // day only under the daylight-cycle game rule; none of that happens here.
        time++;
        timeOfDay++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(tick -> tick.time() <= time)
                .sorted(Comparator.comparingLong(ScheduledTick::time).thenComparingLong(ScheduledTick::order)).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            class_2680 state = method_8320(tick.pos());
            if (state.method_27852(tick.block())) tick.block().method_9588(state, this, tick.pos(), field_9229);
        }
        for (class_2586 blockEntity : getBlockEntities()) {
            if (!blockEntity.isRemoved() && method_8321(blockEntity.method_11016()) == blockEntity) tickBlockEntity(blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T blockEntity) {
        class_2680 state = method_8320(blockEntity.method_11016());
        if (!blockEntity.getType().supports(state) || !(state.method_26204() instanceof class_2343 provider)) return;
        class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
    }

    /** The client follows the overworld of the server it is bound to. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        // Minecraft marks the position to be sent to each player watching its chunk; this stub
        // instead pushes it straight into the client's world, and only for the overworld.
        class_310 client = class_310.method_1551();
        if (client.server == server && client.field_1687 != null && server.method_30002() == this) {
            client.field_1687.receiveBlockUpdate(this, pos);
        }
    }

    // Saving.

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10544("time", time);
        nbt.method_10544("timeOfDay", timeOfDay);
        nbt.method_10556("raining", raining);
        nbt.method_10556("thundering", thundering);
        writeBlocks(nbt);
        persistentStateManager.save();
        class_2487 data = new class_2487();
        persistentStateManager.getSaved().forEach((id, saved) -> data.method_10566(id, saved.method_10553()));
        nbt.method_10566("data", data);
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        time = nbt.method_10537("time");
        timeOfDay = nbt.method_10537("timeOfDay");
        setWeather(nbt.method_10577("raining"), nbt.method_10577("thundering"));
        readBlocks(nbt);
        Map<String, class_2487> saved = new HashMap<>();
        class_2487 data = nbt.method_10562("data");
        for (String id : data.method_10541()) saved.put(id, data.method_10562(id).method_10553());
        persistentStateManager = new class_26(saved);
    }
}
