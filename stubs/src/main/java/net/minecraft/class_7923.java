// Stand-in for Minecraft 1.20.1 (net.minecraft.class_7923, Registries).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The static registries. Vanilla content registers itself from its own holders' static init (see bootstrap). */
public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> ROOT = new LinkedHashMap<>();

    public static final class_7922<class_2248> field_41175 = add(new class_7922<>(class_7924.field_41254, new class_2960("air")));
    public static final class_7922<class_1792> field_41178 = add(new class_7922<>(class_7924.field_41197, new class_2960("air")));
    public static final class_7922<class_3611> field_41173 = add(new class_7922<>(class_7924.FLUID, new class_2960("empty")));
    public static final class_7922<class_1299<?>> field_41177 = add(new class_7922<>(class_7924.field_41266, new class_2960("pig")));
    public static final class_2378<class_2591<?>> BLOCK_ENTITY_TYPE = add(new class_2378<>(class_7924.field_41255));
    public static final class_2378<class_3917<?>> SCREEN_HANDLER = add(new class_2378<>(class_7924.field_41207));
    public static final class_2378<class_3956<?>> RECIPE_TYPE = add(new class_2378<>(class_7924.field_41217));
    public static final class_2378<class_1865<?>> RECIPE_SERIALIZER = add(new class_2378<>(class_7924.field_41216));
    public static final class_2378<class_1761> ITEM_GROUP = add(new class_2378<>(class_7924.field_44688));
    public static final class_2378<class_1887> field_41176 = add(new class_2378<>(class_7924.ENCHANTMENT));
    public static final class_2378<class_3414> SOUND_EVENT = add(new class_2378<>(class_7924.SOUND_EVENT));

    private class_7923() {
    }

    private static <R extends class_2378<?>> R add(R registry) {
        ROOT.put(registry.getKey(), registry);
        return registry;
    }

    /** The registry a registry key names (DeferredRegister uses this). */
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> get(class_5321<? extends class_2378<T>> key) {
        class_2378<?> registry = ROOT.get(key);
        if (registry == null) {
            throw new IllegalArgumentException("No registry " + key.getValue());
        }
        return (class_2378<T>) registry;
    }

    /** Loads the vanilla content holders in a fixed order so their static inits fill the registries. */
    public static void bootstrap() {
        // This only loads the listed holders so that their static inits register content;
        // Minecraft's bootstrap also freezes the registries afterwards, which this method does not
        // do.
        for (String holder : new String[] {"class_2246", "class_3612", "class_1802", "class_2591", "class_1299", "class_1893",
                "class_3956", "class_1865", "class_7706", "class_3417"}) {
            try {
                Class.forName("net.minecraft." + holder, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla content holder " + holder, e);
            }
        }
    }
}
