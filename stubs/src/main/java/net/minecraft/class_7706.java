// Stand-in for Minecraft 1.20.1 (net.minecraft.class_7706, ItemGroups).
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 = register("tools_and_utilities", "itemGroup.tools", class_1802.field_8377);

    private class_7706() {
    }

    private static class_5321<class_1761> register(String id, String titleKey, class_1792 icon) {
        class_5321<class_1761> key = class_5321.of(class_7924.field_44688, new class_2960("minecraft", id));
        // Unlike Minecraft's groups, this one gets no item entries.
        class_2378.register(class_7923.ITEM_GROUP, key.getValue(), new class_1761(class_2561.method_43471(titleKey), () -> new class_1799(icon)));
        return key;
    }
}
