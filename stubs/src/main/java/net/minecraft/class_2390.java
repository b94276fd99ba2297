// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2390, DustParticleEffect).
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    public class_2390(Vector3f color, float scale) {
    }
}
