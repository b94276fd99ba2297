// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2989, ServerAdvancementLoader).
package net.minecraft;

import com.google.gson.JsonElement;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    /** Each data/<ns>/advancements/**.json file: its id and the names of its "criteria". */
    public void load(Map<class_2960, JsonElement> files) {
        // Only criteria names are kept; Minecraft also parses parent, display, rewards and
        // requirements.
        files.forEach((id, json) -> add(new class_161(id, List.copyOf(json.getAsJsonObject().getAsJsonObject("criteria").keySet()))));
    }

    public void add(class_161 advancement) {
        advancements.put(advancement.getId(), advancement);
    }

    @Nullable
    public class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
