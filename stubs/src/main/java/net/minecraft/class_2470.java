// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2470, BlockRotation).
package net.minecraft;

public enum class_2470 {
    NONE,
    field_11463,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    public class_2350 method_10503(class_2350 direction) {
        if (direction.getAxis() == class_2350.Axis.Y) return direction;
        return switch (this) {
            case NONE -> direction;
            case field_11463 -> direction.method_10170();
            case CLOCKWISE_180 -> direction.method_10153();
            case COUNTERCLOCKWISE_90 -> direction.rotateYCounterclockwise();
        };
    }
}
