// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1299, EntityType).
package net.minecraft;

import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> ITEM = register("item", class_1542::new, 0.25F, 0.25F, 0.0F);
    public static final class_1299<class_1303> EXPERIENCE_ORB = register("experience_orb", class_1303::new, 0.5F, 0.5F, 0.0F);
    public static final class_1299<class_1657> PLAYER = register("player", null, 0.6F, 1.8F, 20.0F);
    public static final class_1299<class_1309> PIG = register("pig", class_1309::new, 0.9F, 0.9F, 10.0F);
    public static final class_1299<class_1309> COW = register("cow", class_1309::new, 0.9F, 1.4F, 10.0F);
    public static final class_1299<class_1309> ZOMBIE = register("zombie", class_1309::new, 0.6F, 1.95F, 20.0F);
    public static final class_1299<class_1309> IRON_GOLEM = register("iron_golem", class_1309::new, 1.4F, 2.7F, 100.0F);
    public static final class_1299<class_1528> WITHER = register("wither", class_1528::new, 0.9F, 3.5F, 300.0F);

    @Nullable private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float defaultMaxHealth;

    public class_1299(@Nullable EntityFactory<T> factory, float width, float height, float defaultMaxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.defaultMaxHealth = defaultMaxHealth;
    }

    private static <T extends class_1297> class_1299<T> register(String path, @Nullable EntityFactory<T> factory,
            float width, float height, float maxHealth) {
        return class_2378.register(class_7923.field_41177, new class_2960("minecraft", path),
                new class_1299<>(factory, width, height, maxHealth));
    }

    /** A new entity of this type in the world, or null for a type that cannot be created on its own (players). */
    @Nullable
    public T method_5883(class_1937 world) {
        // There is no feature-flag check here, while vanilla also returns null when the type is
        // not enabled in the world's feature set.
        return factory == null ? null : factory.create(this, world);
    }

    public class_2960 getId() {
        return class_7923.field_41177.method_10221(this);
    }

    public String getTranslationKey() {
        class_2960 id = getId();
        return "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_5897() {
        return class_2561.method_43471(getTranslationKey());
    }

    public class_2960 getLootTableId() {
        class_2960 id = getId();
        return new class_2960(id.method_12836(), "entities/" + id.method_12832());
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Base maximum health of living entities of this type. */
    public float getDefaultMaxHealth() {
        return defaultMaxHealth;
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.isIn(tag, this);
    }

    public static Optional<class_1299<?>> method_5898(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null ? Optional.empty() : class_7923.field_41177.method_17966(parsed);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
