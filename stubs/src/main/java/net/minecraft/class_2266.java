// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2266, CactusBlock).
package net.minecraft;

public class class_2266 extends class_2248 {
    public class_2266(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9541(1, 0, 1, 15, 16, 15);
    }

    /** On cactus or sand, with no solid block beside it. */
    @Override
    public boolean canPlaceAt(class_2680 state, class_4538 world, class_2338 pos) {
        // Unlike Minecraft's cactus, this stub does not check for lava beside it or liquid above
        // it.
        for (class_2350 side : class_2741.HORIZONTAL_FACING.method_11898()) {
            if (world.method_8320(pos.method_10093(side)).isOpaque()) return false;
        }
        class_2680 ground = world.method_8320(pos.method_10074());
        return ground.method_27852(this) || ground.method_27852(class_2246.SAND);
    }
}
