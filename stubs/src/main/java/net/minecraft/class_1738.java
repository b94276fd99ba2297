// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1738, ArmorItem).
package net.minecraft;

/** A piece of armour: the items protection enchantments accept. */
public class class_1738 extends class_1792 {
    public class_1738(class_1792.class_1793 settings) {
        super(settings);
    }
}
