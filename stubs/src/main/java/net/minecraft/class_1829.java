// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1829, SwordItem).
package net.minecraft;

/** A sword: the item weapon enchantments accept. */
public class class_1829 extends class_1792 {
    public class_1829(class_1792.class_1793 settings) {
        super(settings);
    }
}
