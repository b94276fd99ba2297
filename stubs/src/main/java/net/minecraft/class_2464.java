// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2464, BlockRenderType).
package net.minecraft;

public enum class_2464 {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    field_11458
}
