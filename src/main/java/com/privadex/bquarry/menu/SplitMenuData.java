package com.privadex.bquarry.menu;

import net.minecraft.class_3913;

/**
 * Carries each value of a menu's data as two 16-bit halves, even index low and odd index high,
 * because the host syncs menu data to the client as shorts. Each half that arrives on the client
 * is written back into the wrapped data, so the menu keeps reading whole ints from it.
 */
final class SplitMenuData implements class_3913 {
    private final class_3913 data;

    SplitMenuData(class_3913 data) {
        this.data = data;
    }

    @Override
    public int method_17390(int index) {
        int value = data.method_17390(index / 2);
        return index % 2 == 0 ? value & 0xFFFF : value >>> 16;
    }

    @Override
    public void method_17391(int index, int half) {
        int value = data.method_17390(index / 2);
        data.method_17391(index / 2, index % 2 == 0 ? value & 0xFFFF0000 | half & 0xFFFF : value & 0xFFFF | half << 16);
    }

    @Override
    public int method_17389() {
        return data.method_17389() * 2;
    }
}
