// Stand-in for Minecraft 1.20.1 (net.minecraft.class_4538, WorldView).
package net.minecraft;

public interface class_4538 extends class_1922 {
    boolean method_8608();

    class_2874 method_8597();

    default int method_31607() {
        return method_8597().minY();
    }

    default int getHeight() {
        return method_8597().height();
    }

    boolean method_22340(class_2338 pos);

    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    boolean method_8311(class_2338 pos);

    class_5455 method_30349();

    class_7699 method_45162();
}
