// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2769, Property).
package net.minecraft;

import java.util.Collection;
import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, List<T> values) {
        // Minecraft checks this only when the property is added to a state builder; here building
        // the property already throws.
        if (values.size() < 2) throw new IllegalArgumentException("Property " + name + " needs at least two values");
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public String method_11899() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public Collection<T> method_11898() {
        return values;
    }

    /** The value as written in block state strings. */
    public abstract String name(T value);

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2769<?> p && p.getClass() == getClass() && p.name.equals(name) && p.type == type && p.values.equals(values);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + type.hashCode()) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}";
    }
}
