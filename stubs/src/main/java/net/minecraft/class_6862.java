// Stand-in for Minecraft 1.20.1 (net.minecraft.class_6862, TagKey).
package net.minecraft;

public final class class_6862<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // Unlike Minecraft, which interns tag keys, this makes a new key on each call, so compare
        // keys with equals, not ==.
        return new class_6862<>(registry, id);
    }

    public class_5321<? extends class_2378<T>> registry() {
        return registry;
    }

    public class_2960 id() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6862<?> t && registry.equals(t.registry) && id.equals(t.id);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + id.hashCode();
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.getValue() + " / " + id + "]";
    }
}
