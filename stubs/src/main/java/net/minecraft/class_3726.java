// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3726, ShapeContext).
package net.minecraft;

public interface class_3726 {
    /** The context used when no entity asks for the shape. */
    static class_3726 absent() {
        return Absent.INSTANCE;
    }

    enum Absent implements class_3726 { INSTANCE }
}
