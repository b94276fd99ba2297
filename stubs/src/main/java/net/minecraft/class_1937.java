// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1937, World).
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** A world: entities, time and weather here; block states per position come with the world simulation. */
public abstract class class_1937 implements class_1936 {
    public final class_5819 field_9229 = class_5819.create();
    private final boolean client;
    private final class_2874 dimension;
    private final class_8109 damageSources = new class_8109();
    private final List<class_1297> entities = new ArrayList<>();
    private class_7699 enabledFeatures = class_7699.VANILLA;
    protected long time;
    protected long timeOfDay;
    protected boolean raining;
    protected boolean thundering;

    protected class_1937(boolean client, class_2874 dimension) {
        this.client = client;
        this.dimension = dimension;
    }

    private static UnsupportedOperationException notYet() {
        return new UnsupportedOperationException("stand-in: not yet");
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

    public void setEnabledFeatures(class_7699 features) {
        this.enabledFeatures = features;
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

    public void setTime(long time) {
        this.time = time;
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
            if (entityClass.isInstance(entity) && !entity.isSpectator() && entity.getBoundingBox().intersects(box)) {
                found.add(entityClass.cast(entity));
            }
        }
        return found;
    }

    // Blocks: the world simulation (a later task).

    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        throw notYet();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        throw notYet();
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        throw notYet();
    }

    @Override
    public boolean method_22352(class_2338 pos, boolean drop) {
        throw notYet();
    }

    public void removeBlockEntity(class_2338 pos) {
        throw notYet();
    }

    @Override
    public boolean method_22340(class_2338 pos) {
        throw notYet();
    }

    @Override
    public boolean method_8311(class_2338 pos) {
        throw notYet();
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        throw notYet();
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        throw notYet();
    }

    public void method_8452(class_2338 pos, class_2248 sourceBlock) {
        throw notYet();
    }

    public void method_8455(class_2338 pos, class_2248 block) {
        throw notYet();
    }

    public boolean method_49803(class_2338 pos) {
        throw notYet();
    }

    @Override
    public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        throw notYet();
    }

    @Override
    public class_5455 method_30349() {
        return class_5455.STATIC;
    }
}
