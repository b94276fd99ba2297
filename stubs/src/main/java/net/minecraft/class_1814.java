// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1814, Rarity).
package net.minecraft;

public enum class_1814 {
    field_8906,
    field_8907,
    field_8903,
    field_8904
}
