// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2415, BlockMirror).
package net.minecraft;

public enum class_2415 {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** The rotation that mirrors a facing: a half turn for facings across the mirror plane. */
    public class_2470 method_10345(class_2350 direction) {
        class_2350.Axis axis = direction.getAxis();
        boolean flipped = this == LEFT_RIGHT && axis == class_2350.Axis.Z || this == FRONT_BACK && axis == class_2350.Axis.X;
        return flipped ? class_2470.CLOCKWISE_180 : class_2470.NONE;
    }
}
