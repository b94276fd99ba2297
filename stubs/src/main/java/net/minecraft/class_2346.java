// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2346, FallingBlock).
package net.minecraft;

/** A block that falls when nothing holds it (the fall itself belongs to the world simulation). */
public class class_2346 extends class_2248 {
    public class_2346(class_4970.class_2251 settings) {
        super(settings);
    }
}
