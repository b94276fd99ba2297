// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2985, PlayerAdvancementTracker).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_161, class_167> progress = new HashMap<>();

    /**
     * The owner is ignored; progress is never loaded or saved.
     */
    public class_2985(class_3222 owner) {
    }

    public class_167 method_12882(class_161 advancement) {
        return progress.computeIfAbsent(advancement, class_167::new);
    }

    public boolean method_12878(class_161 advancement, String criterion) {
        return method_12882(advancement).obtain(criterion);
    }
}
