// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1923, ChunkPos).
package net.minecraft;

public class class_1923 {
    /** The packed position of a chunk far outside the world, used as "no chunk". */
    public static final long field_17348 = toLong(1875066, 1875066);
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    public class_1923(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    public static long toLong(int x, int z) {
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public long method_8324() {
        return toLong(field_9181, field_9180);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        // Vanilla mixes x and z with its own hash formula, so hash values here differ from
        // vanilla's.
        return Long.hashCode(method_8324());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
