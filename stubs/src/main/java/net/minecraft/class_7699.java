// Stand-in for Minecraft 1.20.1 (net.minecraft.class_7699, FeatureSet).
package net.minecraft;

import java.util.Set;

/** A set of feature flag names. */
public final class class_7699 {
    public static final class_7699 EMPTY = new class_7699(Set.of());
    public static final class_7699 VANILLA = new class_7699(Set.of("vanilla"));
    /**
     * Flags are free strings here, unlike Minecraft, which keeps a bit mask of registered flags.
     */
    private final Set<String> flags;

    private class_7699(Set<String> flags) {
        this.flags = flags;
    }

    public static class_7699 of(String... flags) {
        return new class_7699(Set.of(flags));
    }

    public boolean isSubsetOf(class_7699 other) {
        return other.flags.containsAll(flags);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_7699 f && flags.equals(f.flags);
    }

    @Override
    public int hashCode() {
        return flags.hashCode();
    }

    @Override
    public String toString() {
        return "FeatureSet" + flags;
    }
}
