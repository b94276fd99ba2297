// Stand-in for Minecraft 1.20.1 (net.minecraft.class_5455, DynamicRegistryManager).
package net.minecraft;

public interface class_5455 {
    /** The stand-in has only the static registries. */
    class_5455 STATIC = new class_5455() {
    };

    default <T> class_2378<T> get(class_5321<? extends class_2378<T>> key) {
        return class_7923.get(key);
    }
}
