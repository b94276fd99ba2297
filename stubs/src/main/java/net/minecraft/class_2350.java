// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2350, Direction).
package net.minecraft;

public enum class_2350 implements class_3542 {
    field_11033(1, "down", Axis.Y, 0, -1, 0),
    field_11036(0, "up", Axis.Y, 0, 1, 0),
    field_11043(3, "north", Axis.Z, 0, 0, -1),
    field_11035(2, "south", Axis.Z, 0, 0, 1),
    field_11039(5, "west", Axis.X, -1, 0, 0),
    field_11034(4, "east", Axis.X, 1, 0, 0);

    public enum Axis { X, Y, Z }

    private final int oppositeId;
    private final String name;
    private final Axis axis;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(int oppositeId, String name, Axis axis, int offsetX, int offsetY, int offsetZ) {
        this.oppositeId = oppositeId;
        this.name = name;
        this.axis = axis;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public static class_2350 method_10143(int id) {
        class_2350[] all = values();
        return all[Math.abs(id % all.length)];
    }

    public int method_10146() {
        return ordinal();
    }

    public int method_10148() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }

    public String method_10151() {
        return name;
    }

    @Override
    public String method_15434() {
        return name;
    }

    public Axis getAxis() {
        return axis;
    }

    public class_2350 method_10153() {
        return values()[oppositeId];
    }

    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public class_2350 rotateYCounterclockwise() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    @Override
    public String toString() {
        return name;
    }
}
