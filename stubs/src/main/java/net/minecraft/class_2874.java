// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2874, DimensionType).
package net.minecraft;

public final class class_2874 {
    public static final class_2874 OVERWORLD = new class_2874(false, true, false, -64, 384);
    public static final class_2874 THE_NETHER = new class_2874(true, false, true, 0, 256);
    public static final class_2874 THE_END = new class_2874(true, false, false, 0, 256);

    /**
     * Only whether time is fixed is kept; Minecraft's dimension type also holds the fixed time of
     * day.
     */
    private final boolean fixedTime;
    private final boolean hasSkyLight;
    private final boolean hasCeiling;
    private final int minY;
    private final int height;

    public class_2874(boolean fixedTime, boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
        this.fixedTime = fixedTime;
        this.hasSkyLight = hasSkyLight;
        this.hasCeiling = hasCeiling;
        this.minY = minY;
        this.height = height;
    }

    public boolean method_29960() {
        return fixedTime;
    }

    public boolean hasSkyLight() {
        return hasSkyLight;
    }

    public boolean hasCeiling() {
        return hasCeiling;
    }

    public int minY() {
        return minY;
    }

    public int height() {
        return height;
    }
}
