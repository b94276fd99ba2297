// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1766, MiningToolItem).
package net.minecraft;

/** A pickaxe, axe, shovel or hoe: the items digging enchantments accept. */
public class class_1766 extends class_1792 {
    public class_1766(class_1792.class_1793 settings) {
        super(settings);
    }
}
