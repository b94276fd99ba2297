// Stand-in for Minecraft 1.20.1 (net.minecraft.class_26, PersistentStateManager).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Keeps a world's saved data by name; save() writes the dirty ones into the saved compounds, which later lookups read. */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved;

    public class_26() {
        this(new HashMap<>());
    }

    /** A manager over previously saved compounds (as returned by getSaved of an earlier manager). */
    public class_26(Map<String, class_2487> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> supplier, String id) {
        class_18 existing = loaded.get(id);
        if (existing != null) return (T) existing;
        class_2487 data = saved.get(id);
        T state = data != null ? reader.apply(data) : supplier.get();
        loaded.put(id, state);
        return state;
    }

    public void save() {
        loaded.forEach((id, state) -> {
            if (state.isDirty()) {
                saved.put(id, state.method_75(new class_2487()));
                state.setDirty(false);
            }
        });
    }

    public Map<String, class_2487> getSaved() {
        return saved;
    }
}
