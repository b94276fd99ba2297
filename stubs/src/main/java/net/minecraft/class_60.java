// Stand-in for Minecraft 1.20.1 (net.minecraft.class_60, LootManager).
package net.minecraft;

public class class_60 {
    public class_52 getLootTable(class_2960 id) {
        throw new UnsupportedOperationException("stand-in: not yet");
    }
}
