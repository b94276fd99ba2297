// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2523, SugarCaneBlock).
package net.minecraft;

public class class_2523 extends class_2248 {
    public class_2523(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9541(2, 0, 2, 14, 16, 14);
    }

    /** On sugar cane, or on dirt, grass or sand next to water. */
    @Override
    public boolean canPlaceAt(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 groundPos = pos.method_10074();
        class_2680 ground = world.method_8320(groundPos);
        if (ground.method_27852(this)) return true;
        // Minecraft also accepts red sand and any dirt-tag block, with frosted ice beside as well
        // as water.
        if (!ground.method_27852(class_2246.DIRT) && !ground.method_27852(class_2246.GRASS_BLOCK) && !ground.method_27852(class_2246.SAND)) {
            return false;
        }
        for (class_2350 side : class_2741.HORIZONTAL_FACING.method_11898()) {
            class_3611 fluid = world.method_8320(groundPos.method_10093(side)).method_26227().method_15772();
            if (fluid == class_3612.field_15910 || fluid == class_3612.field_15909) return true;
        }
        return false;
    }
}
