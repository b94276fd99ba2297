// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2378, Registry).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/** Identifier <-> value, raw ids in registration order, tags filled by data loading. */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<T> byRawId = new ArrayList<>();
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();
    private final Map<T, Integer> rawIdOf = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<T>> tags = new HashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    public static <V, T extends V> T register(class_2378<V> registry, String id, T entry) {
        return register(registry, new class_2960(id), entry);
    }

    /**
     * Minecraft's registries reject additions once frozen. This stub is never frozen, so entries
     * can be added at any time.
     */
    protected void add(class_2960 id, T entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Null value for " + id + " in " + key.getValue());
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.getValue());
        }
        if (idOf.containsKey(entry)) {
            throw new IllegalStateException("Value registered twice in " + key.getValue() + ": " + id + " and " + idOf.get(entry));
        }
        rawIdOf.put(entry, byRawId.size());
        byRawId.add(entry);
        byId.put(id, entry);
        idOf.put(entry, id);
    }

    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    @Nullable
    public class_2960 method_10221(T value) {
        return idOf.get(value);
    }

    @Nullable
    public T method_10223(@Nullable class_2960 id) {
        return byId.get(id);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Optional<T> method_17966(@Nullable class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    public int method_10206(@Nullable T value) {
        Integer raw = value == null ? null : rawIdOf.get(value);
        return raw == null ? -1 : raw;
    }

    @Nullable
    public T method_10200(int rawId) {
        return rawId >= 0 && rawId < byRawId.size() ? byRawId.get(rawId) : null;
    }

    /** The tag's members as registry entries, empty when the tag is not known. */
    public Optional<List<class_6880<T>>> method_40266(class_6862<T> tag) {
        // This stub returns a plain list of entries, where Minecraft returns a named entry list
        // for the tag.
        Set<T> members = tags.get(tag);
        if (members == null) {
            return Optional.empty();
        }
        List<class_6880<T>> entries = new ArrayList<>();
        for (T value : members) {
            entries.add(class_6880.of(value));
        }
        return Optional.of(entries);
    }

    public boolean isIn(class_6862<T> tag, T value) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    /** Replaces a tag's members (data loading). */
    public void setTag(class_6862<T> tag, Collection<T> members) {
        tags.put(tag, new LinkedHashSet<>(members));
    }

    public void clearTags() {
        tags.clear();
    }

    /** Replaces the tags with data/<ns>/tags/<directory>/**.json on the class path ("values": ids and #tag ids). */
    public void loadTags(String directory) {
        Map<class_2960, List<String>> files = new LinkedHashMap<>();
        class_60.readDataFiles("tags/" + directory).forEach((id, json) -> {
            List<String> values = new ArrayList<>();
            json.getAsJsonObject().getAsJsonArray("values").forEach(value -> values.add(value.isJsonObject()
                    ? value.getAsJsonObject().get("id").getAsString() : value.getAsString()));
            files.put(id, values);
        });
        clearTags();
        files.keySet().forEach(id -> setTag(class_6862.method_40092(key, id), tagMembers(id, files, new HashSet<>())));
    }

    private Set<T> tagMembers(class_2960 id, Map<class_2960, List<String>> files, Set<class_2960> seen) {
        Set<T> members = new LinkedHashSet<>();
        if (!seen.add(id)) return members;
        // Ids missing from this registry are skipped silently, and a tag that was already visited
        // adds nothing. Minecraft instead reports missing references and cyclic tags as errors.
        for (String value : files.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) members.addAll(tagMembers(new class_2960(value.substring(1)), files, seen));
            else if (byId.containsKey(new class_2960(value))) members.add(byId.get(new class_2960(value)));
        }
        return members;
    }

    public int size() {
        return byRawId.size();
    }

    public List<class_2960> ids() {
        return List.copyOf(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(byRawId).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.getValue() + "]";
    }
}
