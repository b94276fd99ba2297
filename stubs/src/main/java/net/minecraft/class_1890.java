// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1890, EnchantmentHelper).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1890 {
    private class_1890() {
    }

    public static class_2487 createNbt(class_2960 id, int level) {
        class_2487 tag = new class_2487();
        tag.method_10582("id", String.valueOf(id));
        tag.putShort("lvl", (short) level);
        return tag;
    }

    /** Enchantments of a stack ("StoredEnchantments" for enchanted books), in stored order. */
    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        class_2499 list = stack.method_31574(class_1802.field_8598) ? class_1772.getStored(stack) : stack.getEnchantments();
        Map<class_1887, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            // Levels go into the map as stored, without the 0 to 255 clamp that vanilla applies
            // here and getLevel below applies.
            class_7923.field_41176.method_17966(class_2960.method_12829(tag.method_10558("id")))
                    .ifPresent(e -> map.put(e, tag.method_10550("lvl")));
        }
        return map;
    }

    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
        class_2499 list = new class_2499();
        boolean book = stack.method_31574(class_1802.field_8598);
        for (Map.Entry<class_1887, Integer> e : enchantments.entrySet()) {
            if (e.getKey() != null) {
                list.add(createNbt(class_7923.field_41176.method_10221(e.getKey()), e.getValue()));
                if (book) {
                    class_1772.method_7807(stack, new class_1889(e.getKey(), e.getValue()));
                }
            }
        }
        if (list.isEmpty()) {
            stack.method_7983("Enchantments");
        } else if (!book) {
            stack.method_7948().method_10566("Enchantments", list);
        }
    }

    /** Level of an enchantment in a stack's "Enchantments" list (0 when absent). */
    public static int getLevel(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960()) {
            return 0;
        }
        class_2960 id = class_7923.field_41176.method_10221(enchantment);
        class_2499 list = stack.getEnchantments();
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            if (id != null && id.equals(class_2960.method_12829(tag.method_10558("id")))) {
                return Math.max(0, Math.min(255, tag.method_10550("lvl")));
            }
        }
        return 0;
    }

    /** getMobLooting: the looting level of the entity's main-hand stack. */
    public static int method_8226(class_1309 entity) {
        return getLevel(class_1893.LOOTING, entity.getMainHandStack());
    }
}
