// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1798, AliasedBlockItem).
package net.minecraft;

/** A block item named as an item (seeds, carrots) rather than after the block it places. */
public class class_1798 extends class_1747 {
    public class_1798(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public String getTranslationKey() {
        return "item." + class_7923.field_41178.method_10221(this).toTranslationKey();
    }
}
