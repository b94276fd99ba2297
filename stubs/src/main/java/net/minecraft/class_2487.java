// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2487, NbtCompound).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_2487 implements class_2520 {
    /**
     * Insertion order is kept, and binary writes follow it; Minecraft backs a compound with a
     * HashMap, so its key order is unspecified.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return COMPOUND;
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public int size() {
        return entries.size();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    @Nullable
    public class_2520 get(String key) {
        return entries.get(key);
    }

    public byte getType(String key) {
        class_2520 element = entries.get(key);
        return element == null ? 0 : element.getType();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        byte actual = getType(key);
        return actual == type || type == NUMBER && actual >= BYTE && actual <= DOUBLE;
    }

    @Nullable
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    private Number number(String key) {
        return entries.get(key) instanceof Value v ? v.number() : 0;
    }

    private Object value(String key, byte type) {
        return entries.get(key) instanceof Value v && v.getType() == type ? v.value() : null;
    }

    public void putByte(String key, byte value) {
        entries.put(key, class_2520.of(BYTE, value));
    }

    public void putShort(String key, short value) {
        entries.put(key, class_2520.of(SHORT, value));
    }

    public void method_10569(String key, int value) {
        entries.put(key, class_2520.of(INT, value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, class_2520.of(LONG, value));
    }

    public void method_10556(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2520.of(STRING, value));
    }

    public void putIntArray(String key, int[] value) {
        entries.put(key, class_2520.of(INT_ARRAY, value));
    }

    public void method_10564(String key, long[] value) {
        entries.put(key, class_2520.of(LONG_ARRAY, value));
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public boolean method_10577(String key) {
        return getByte(key) != 0;
    }

    public String method_10558(String key) {
        Object value = value(key, STRING);
        return value == null ? "" : (String) value;
    }

    public int[] getIntArray(String key) {
        Object value = value(key, INT_ARRAY);
        return value == null ? new int[0] : (int[]) value;
    }

    public long[] method_10565(String key) {
        Object value = value(key, LONG_ARRAY);
        return value == null ? new long[0] : (long[]) value;
    }

    public boolean method_25928(String key) {
        return getIntArray(key).length == 4;
    }

    public UUID method_25926(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** The stored compound (shared), or a new empty one when the key holds none. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The stored list (shared) when its elements are of the given type (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** Copies every entry of the other compound into this one, merging nested compounds. */
    public class_2487 copyFrom(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 own) {
                own.copyFrom(c);
            } else {
                entries.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.copy()));
        return copy;
    }

    @Override
    public class_2487 copy() {
        return method_10553();
    }

    @Override
    public String asString() {
        List<String> keys = new ArrayList<>(entries.keySet());
        Collections.sort(keys);
        StringBuilder b = new StringBuilder("{");
        for (String key : keys) {
            b.append(b.length() == 1 ? "" : ",");
            b.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2520.quote(key)).append(':').append(entries.get(key).asString());
        }
        return b.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2487 c && entries.equals(c.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
