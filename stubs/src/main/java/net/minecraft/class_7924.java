// Stand-in for Minecraft 1.20.1 (net.minecraft.class_7924, RegistryKeys).
package net.minecraft;

/**
 * Holds only these eleven of Minecraft's registry keys, with ids that match the game's.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = of("block");
    public static final class_5321<class_2378<class_1792>> field_41197 = of("item");
    public static final class_5321<class_2378<class_3611>> FLUID = of("fluid");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = of("entity_type");
    public static final class_5321<class_2378<class_2591<?>>> field_41255 = of("block_entity_type");
    public static final class_5321<class_2378<class_3917<?>>> field_41207 = of("menu");
    public static final class_5321<class_2378<class_3956<?>>> field_41217 = of("recipe_type");
    public static final class_5321<class_2378<class_1865<?>>> field_41216 = of("recipe_serializer");
    public static final class_5321<class_2378<class_1761>> field_44688 = of("creative_mode_tab");
    public static final class_5321<class_2378<class_1887>> ENCHANTMENT = of("enchantment");
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = of("sound_event");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> of(String id) {
        return class_5321.ofRegistry(new class_2960("minecraft", id));
    }
}
