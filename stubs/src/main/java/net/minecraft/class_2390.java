// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2390, DustParticleEffect).
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private static final class_2960 TYPE = new class_2960("minecraft", "dust");
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public Vector3f getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public class_2960 getTypeId() {
        return TYPE;
    }
}
