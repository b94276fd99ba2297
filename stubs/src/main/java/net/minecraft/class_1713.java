// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1713, SlotActionType).
package net.minecraft;

public enum class_1713 {
    field_7790,
    field_7794,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
