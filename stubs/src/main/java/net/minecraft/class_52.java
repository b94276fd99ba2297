// Stand-in for Minecraft 1.20.1 (net.minecraft.class_52, LootTable).
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class class_52 {
    public ObjectArrayList<class_1799> method_51878(class_8567 parameters) {
        throw new UnsupportedOperationException("stand-in: not yet");
    }
}
