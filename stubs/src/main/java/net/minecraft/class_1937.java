// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1937, World).
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** A world: entities, time and weather, block states and block entities per position. */
public abstract class class_1937 implements class_1936 {
    public final class_5819 field_9229 = class_5819.create();
    private final boolean client;
    private final class_2874 dimension;
    private final class_8109 damageSources = new class_8109();
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<Long, class_2680> states = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<ParticleRecord> particles = new ArrayList<>();
    private final List<SoundRecord> sounds = new ArrayList<>();
    private class_7699 enabledFeatures = class_7699.VANILLA;
    protected long time;
    protected long timeOfDay;
    protected boolean raining;
    protected boolean thundering;

    protected class_1937(boolean client, class_2874 dimension) {
        this.client = client;
        this.dimension = dimension;
    }

    @Override
    public boolean method_8608() {
        return client;
    }

    @Override
    public class_2874 method_8597() {
        return dimension;
    }

    @Nullable
    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_7699 method_45162() {
        return enabledFeatures;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    /** The server's recipes (a world without a server has none here). */
    public class_1863 method_8433() {
        MinecraftServer server = method_8503();
        if (server == null) throw new UnsupportedOperationException("stand-in: no recipe manager in a world without a server");
        return server.getRecipeManager();
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public boolean isRaining() {
        return raining && dimension.hasSkyLight() && !dimension.hasCeiling();
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean method_8546() {
        return isRaining() && thundering;
    }

    /** Rain falls on a position open to the sky while it rains. */
    public boolean method_8520(class_2338 pos) {
        return isRaining() && method_8311(pos);
    }

    // Entities.

    /** Adds an entity unless a listener of Architectury's EntityEvent.ADD refuses it. */
    public boolean spawnEntity(class_1297 entity) {
        if (EntityEvent.ADD.invoker().add(entity, this).isFalse()) return false;
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    public List<class_1297> getEntities() {
        entities.removeIf(class_1297::isRemoved);
        return entities;
    }

    @Override
    public <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entityClass.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                found.add(entityClass.cast(entity));
            }
        }
        return found;
    }

    // Blocks: states and block entities per packed position; positions never set are air.

    /** Shape updates go out in this order (vanilla's), neighbour updates in the next one. */
    private static final class_2350[] SHAPE_UPDATE_ORDER = {class_2350.field_11039, class_2350.field_11034,
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11033, class_2350.field_11036};
    private static final class_2350[] NEIGHBOR_UPDATE_ORDER = {class_2350.field_11039, class_2350.field_11034,
            class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035};

    public boolean isInBuildLimit(class_2338 pos) {
        return pos.method_10264() >= method_31607() && pos.method_10264() < method_31607() + getHeight();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos.method_10063());
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos.method_10063());
    }

    /** Every block entity, in the order they were added. */
    public List<class_2586> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        class_2586 old = blockEntities.put(blockEntity.method_11016().method_10063(), blockEntity);
        if (old != null && old != blockEntity) old.markRemoved();
    }

    public void removeBlockEntity(class_2338 pos) {
        class_2586 old = blockEntities.remove(pos.method_10063());
        if (old != null) old.markRemoved();
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return setBlockState(pos, state, flags, 512);
    }

    /**
     * Vanilla's order: the old state's onStateReplaced, the new state's onBlockAdded (both server side only), its block
     * entity created or given the new state; then flag 2 updateListeners, flag 1 neighbour updates, and unless flag 16
     * shape updates of the six neighbours. Flag 64 = moved.
     */
    public boolean setBlockState(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (!isInBuildLimit(pos)) return false;
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        boolean moved = (flags & 64) != 0;
        if (state.method_26215()) states.remove(pos.method_10063()); else states.put(pos.method_10063(), state);
        if (!method_8608()) old.method_26204().method_9536(old, this, pos, state, moved);
        else if (old.hasBlockEntity() && !old.method_27852(state.method_26204())) removeBlockEntity(pos);
        if (!method_8320(pos).method_27852(state.method_26204())) return false;
        if (!method_8608()) state.method_26204().method_9615(state, this, pos, old, moved);
        if (state.hasBlockEntity()) {
            class_2586 blockEntity = method_8321(pos);
            if (blockEntity == null) {
                blockEntity = ((class_2343) state.method_26204()).method_10123(pos, state);
                if (blockEntity != null) addBlockEntity(blockEntity);
            } else {
                blockEntity.setCachedState(state);
            }
        }
        if (method_8320(pos) == state) {
            if ((flags & 2) != 0) method_8413(pos, old, state, flags);
            if ((flags & 1) != 0) {
                method_8452(pos, old.method_26204());
                if (!method_8608() && state.method_26204().method_9498(state)) method_8455(pos, state.method_26204());
            }
            if ((flags & 16) == 0 && maxUpdateDepth > 0) updateShapes(pos, state, flags & ~(1 | 32), maxUpdateDepth - 1);
        }
        return true;
    }

    /** Each neighbour's getStateForNeighborUpdate; a changed neighbour is set (or broken when it turns to air). */
    private void updateShapes(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        for (class_2350 direction : SHAPE_UPDATE_ORDER) {
            class_2338 neighborPos = pos.method_10093(direction);
            class_2680 neighbor = method_8320(neighborPos);
            class_2680 updated = neighbor.method_26204().method_9559(neighbor, direction.method_10153(), state, this, neighborPos, pos);
            if (updated == neighbor) continue;
            if (!updated.method_26215()) setBlockState(neighborPos, updated, flags & ~32, maxUpdateDepth);
            else if (!method_8608()) breakBlock(neighborPos, (flags & 32) == 0, maxUpdateDepth);
        }
    }

    /** Each of the six neighbours gets neighborUpdate (method_9612). */
    public void method_8452(class_2338 pos, class_2248 sourceBlock) {
        for (class_2350 direction : NEIGHBOR_UPDATE_ORDER) {
            class_2338 neighborPos = pos.method_10093(direction);
            class_2680 neighbor = method_8320(neighborPos);
            neighbor.method_26204().method_9612(neighbor, this, neighborPos, sourceBlock, pos, false);
        }
    }

    /** Vanilla updates comparators next to pos; the stand-in has no comparator block, so nothing listens. */
    public void method_8455(class_2338 pos, class_2248 block) {
    }

    @Override
    public boolean method_22352(class_2338 pos, boolean drop) {
        return breakBlock(pos, drop, 512);
    }

    /** Drops the block's loot (server side, when asked), then puts its fluid (usually air) in its place. */
    private boolean breakBlock(class_2338 pos, boolean drop, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 serverWorld) {
            class_2586 blockEntity = state.hasBlockEntity() ? method_8321(pos) : null;
            for (class_1799 stack : class_2248.method_9562(state, serverWorld, pos, blockEntity)) dropStack(pos, stack);
        }
        return setBlockState(pos, state.method_26227().getBlockState(), 3, maxUpdateDepth);
    }

    /** An item entity with the stack at the centre of pos (server side). */
    public void dropStack(class_2338 pos, class_1799 stack) {
        if (method_8608() || stack.method_7960()) return;
        spawnEntity(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    /** Every chunk is loaded in the stand-in. */
    @Override
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /** No non-air block at or above pos up to the top of the world (and the dimension has a sky). */
    @Override
    public boolean method_8311(class_2338 pos) {
        if (!method_8597().hasSkyLight()) return false;
        for (int y = pos.method_10264(); y < method_31607() + getHeight(); y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) return false;
        }
        return true;
    }

    /** Only a server world schedules block ticks. */
    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
    }

    /** Sends a changed block to the clients: only the server world has a client to tell. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** Takes the state and block entity at pos from the server's world, as the client does from update packets. */
    public void receiveBlockUpdate(class_1937 from, class_2338 pos) {
        class_2680 state = from.method_8320(pos);
        setBlockState(pos, state, 2 | 16, 0);
        class_2586 source = from.method_8321(pos);
        if (source == null) {
            if (!state.hasBlockEntity()) removeBlockEntity(pos);
            return;
        }
        class_2586 blockEntity = method_8321(pos);
        if (blockEntity == null || blockEntity.getType() != source.getType()) {
            blockEntity = source.getType().instantiate(pos, state);
            if (blockEntity == null) return;
            addBlockEntity(blockEntity);
        }
        blockEntity.method_11014(source.method_16887());
    }

    // Redstone: weak power from each side; a solid block passes on the strong power it receives.

    public boolean method_49803(class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (getEmittedRedstonePower(pos.method_10093(direction), direction) > 0) return true;
        }
        return false;
    }

    /** The power the block at pos gives toward the block on its 'direction.getOpposite()' side. */
    public int getEmittedRedstonePower(class_2338 pos, class_2350 direction) {
        class_2680 state = method_8320(pos);
        int power = state.method_26204().getWeakRedstonePower(state, this, pos, direction);
        if (!state.isOpaque() || !state.getOutlineShape(this, pos).isFullCube()) return power;
        for (class_2350 side : class_2350.values()) {
            class_2680 neighbor = method_8320(pos.method_10093(side));
            power = Math.max(power, neighbor.method_26204().getStrongRedstonePower(neighbor, this, pos.method_10093(side), side));
        }
        return power;
    }

    // Records of what players would see and hear.

    public record ParticleRecord(@Nullable class_3222 viewer, class_2394 particle, double x, double y, double z, int count) {
    }

    public record SoundRecord(class_2338 pos, class_3414 sound, class_3419 category) {
    }

    public List<ParticleRecord> getParticles() {
        return particles;
    }

    public List<SoundRecord> getSounds() {
        return sounds;
    }

    @Override
    public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new SoundRecord(pos.method_10062(), sound, category));
    }

    // Saving: states by block id and property names, block entities as createNbtWithIdentifyingData.

    public void writeBlocks(class_2487 nbt) {
        class_2499 blocks = new class_2499();
        states.forEach((packed, state) -> {
            class_2487 entry = new class_2487();
            entry.method_10544("pos", packed);
            entry.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
            class_2487 properties = new class_2487();
            state.getEntries().forEach((property, value) -> properties.method_10582(property.method_11899(), valueName(property, value)));
            entry.method_10566("Properties", properties);
            blocks.add(entry);
        });
        nbt.method_10566("blocks", blocks);
        class_2499 saved = new class_2499();
        blockEntities.values().forEach(blockEntity -> saved.add(blockEntity.method_38242()));
        nbt.method_10566("block_entities", saved);
    }

    /** Puts saved states and block entities back without any block callbacks, as loading a chunk does. */
    public void readBlocks(class_2487 nbt) {
        for (class_2520 element : nbt.method_10554("blocks", 10)) {
            class_2487 entry = (class_2487) element;
            class_2248 block = class_7923.field_41175.method_10223(new class_2960(entry.method_10558("Name")));
            class_2487 properties = entry.method_10562("Properties");
            for (class_2680 state : block.getStateManager().getStates()) {
                if (state.getEntries().entrySet().stream().allMatch(e ->
                        valueName(e.getKey(), e.getValue()).equals(properties.method_10558(e.getKey().method_11899())))) {
                    states.put(entry.method_10537("pos"), state);
                    break;
                }
            }
        }
        for (class_2520 element : nbt.method_10554("block_entities", 10)) {
            class_2487 saved = (class_2487) element;
            class_2338 pos = new class_2338(saved.method_10550("x"), saved.method_10550("y"), saved.method_10550("z"));
            class_2591<?> type = class_7923.BLOCK_ENTITY_TYPE.method_10223(new class_2960(saved.method_10558("id")));
            class_2586 blockEntity = type == null ? null : type.instantiate(pos, method_8320(pos));
            if (blockEntity == null) continue;
            blockEntity.method_11014(saved);
            addBlockEntity(blockEntity);
        }
    }

    /** Every non-air position. */
    public List<class_2338> getBlockPositions() {
        return states.keySet().stream().map(class_2338::method_10092).toList();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }

    @Override
    public class_5455 method_30349() {
        return class_5455.STATIC;
    }
}
