// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2398, ParticleTypes).
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11205 = class_2394.simple("crit");
    public static final class_2394 field_11211 = class_2394.simple("happy_villager");
    public static final class_2394 field_11214 = class_2394.simple("portal");
    public static final class_2394 field_11251 = class_2394.simple("smoke");

    private class_2398() {
    }
}
