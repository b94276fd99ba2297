// Stand-in for Minecraft 1.20.1 (net.minecraft.class_173, LootContextTypes).
package net.minecraft;

import java.util.Set;

/**
 * Only these two context types exist in this stub; Minecraft's LootContextTypes defines many more.
 */
public final class class_173 {
    public static final class_176 field_1173 = new class_176(
            Set.of(class_181.field_1226, class_181.field_24424, class_181.field_1231),
            Set.of(class_181.field_1230, class_181.field_1227, class_181.field_1233));
    public static final class_176 BLOCK = new class_176(
            Set.of(class_181.BLOCK_STATE, class_181.field_24424, class_181.field_1229),
            Set.of(class_181.field_1226, class_181.field_1228));

    private class_173() {
    }
}
