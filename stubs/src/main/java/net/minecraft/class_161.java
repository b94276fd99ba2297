// Stand-in for Minecraft 1.20.1 (net.minecraft.class_161, Advancement).
package net.minecraft;

import java.util.List;

public class class_161 {
    private final class_2960 id;
    /**
     * Bare names, not Minecraft's name-to-criterion map.
     */
    private final List<String> criteria;

    public class_161(class_2960 id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    public class_2960 getId() {
        return id;
    }

    public List<String> getCriteria() {
        return criteria;
    }
}
