// Stand-in for Minecraft 1.20.1 (net.minecraft.class_181, LootContextParameters).
package net.minecraft;

/**
 * Holds nine loot context parameters; Minecraft also defines explosion_radius, which this stub
 * lacks.
 */
public final class class_181 {
    public static final class_169<class_1297> field_1226 = register("this_entity");
    public static final class_169<class_1657> field_1233 = register("last_damage_player");
    public static final class_169<class_1282> field_1231 = register("damage_source");
    public static final class_169<class_1297> field_1230 = register("killer_entity");
    public static final class_169<class_1297> field_1227 = register("direct_killer_entity");
    public static final class_169<class_243> field_24424 = register("origin");
    public static final class_169<class_2680> BLOCK_STATE = register("block_state");
    public static final class_169<class_2586> field_1228 = register("block_entity");
    public static final class_169<class_1799> field_1229 = register("tool");

    private class_181() {
    }

    private static <T> class_169<T> register(String name) {
        return new class_169<>(new class_2960("minecraft", name));
    }
}
