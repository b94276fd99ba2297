// Stand-in for Minecraft 1.20.1 (net.minecraft.class_167, AdvancementProgress).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One player's progress on one advancement: done once every criterion is obtained. */
public class class_167 {
    private final Map<String, Boolean> obtained = new LinkedHashMap<>();

    public class_167(class_161 advancement) {
        for (String criterion : advancement.getCriteria()) {
            obtained.put(criterion, false);
        }
    }

    public boolean method_740() {
        return !obtained.isEmpty() && !obtained.containsValue(false);
    }

    public Iterable<String> method_731() {
        List<String> missing = new ArrayList<>();
        obtained.forEach((name, done) -> {
            if (!done) {
                missing.add(name);
            }
        });
        return missing;
    }

    /** Marks the criterion obtained; false if it is unknown or was already obtained. */
    public boolean obtain(String criterion) {
        if (Boolean.FALSE.equals(obtained.get(criterion))) {
            obtained.put(criterion, true);
            return true;
        }
        return false;
    }
}
