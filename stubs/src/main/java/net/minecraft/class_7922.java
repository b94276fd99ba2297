// Stand-in for Minecraft 1.20.1 (net.minecraft.class_7922, DefaultedRegistry).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A registry whose lookups of unknown ids / values / raw ids answer with its default entry. */
public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        super(key);
        this.defaultId = defaultId;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id == null ? defaultId : id;
    }

    @Override
    public T method_10223(@Nullable class_2960 id) {
        T value = super.method_10223(id);
        return value == null ? super.method_10223(defaultId) : value;
    }

    @Override
    public int method_10206(@Nullable T value) {
        int raw = super.method_10206(value);
        return raw == -1 ? super.method_10206(super.method_10223(defaultId)) : raw;
    }

    @Override
    public T method_10200(int rawId) {
        T value = super.method_10200(rawId);
        return value == null ? super.method_10223(defaultId) : value;
    }
}
