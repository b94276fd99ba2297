// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1772, EnchantedBookItem).
package net.minecraft;

public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) {
        super(settings);
    }

    public static class_2499 getStored(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt != null ? nbt.method_10554("StoredEnchantments", class_2520.COMPOUND) : new class_2499();
    }

    /** Adds (or raises) an entry in the book's "StoredEnchantments". */
    public static void method_7807(class_1799 stack, class_1889 entry) {
        class_2499 list = getStored(stack);
        class_2960 id = class_7923.field_41176.method_10221(entry.enchantment);
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            if (id != null && id.equals(class_2960.method_12829(tag.method_10558("id")))) {
                // The stored level is compared as read here; vanilla clamps it to 0..255 before
                // comparing.
                if (tag.method_10550("lvl") < entry.level) {
                    tag.putShort("lvl", (short) entry.level);
                }
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(class_1890.createNbt(id, entry.level));
        }
        stack.method_7948().method_10566("StoredEnchantments", list);
    }
}
