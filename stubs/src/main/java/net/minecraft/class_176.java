// Stand-in for Minecraft 1.20.1 (net.minecraft.class_176, LootContextType).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Which parameters a loot context of this type must have, and which it may have. */
public class class_176 {
    private final Set<class_169<?>> required;
    private final Set<class_169<?>> allowed;

    public class_176(Set<class_169<?>> required, Set<class_169<?>> optional) {
        this.required = Set.copyOf(required);
        Set<class_169<?>> all = new HashSet<>(required);
        all.addAll(optional);
        this.allowed = Set.copyOf(all);
    }

    public Set<class_169<?>> getRequired() {
        return required;
    }

    public Set<class_169<?>> getAllowed() {
        return allowed;
    }
}
