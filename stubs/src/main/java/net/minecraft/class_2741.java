// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2741, Properties).
package net.minecraft;

public final class class_2741 {
    public static final class_2746 field_12548 = class_2746.of("lit");
    public static final class_2746 FALLING = class_2746.of("falling");
    public static final class_2753 HORIZONTAL_FACING = class_2753.of("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2758 AGE_3 = class_2758.method_11867("age", 0, 3);
    public static final class_2758 AGE_7 = class_2758.method_11867("age", 0, 7);
    public static final class_2758 LEVEL_15 = class_2758.method_11867("level", 0, 15);
    public static final class_2758 LEVEL_1_8 = class_2758.method_11867("level", 1, 8);

    private class_2741() {
    }
}
