// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2513, StemBlock).
package net.minecraft;

import java.util.List;

public class class_2513 extends class_2248 implements class_2256 {
    public static final class_2758 AGE = class_2741.AGE_7;
    private final class_2248 gourdBlock;

    public class_2513(class_2248 gourdBlock, class_4970.class_2251 settings) {
        super(settings);
        this.gourdBlock = gourdBlock;
        method_9590(field_10647.method_11664().method_11657(AGE, 0));
    }

    public class_2248 getGourdBlock() {
        return gourdBlock;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AGE);
    }

    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
        return state.method_11654(AGE) != 7;
    }

    /** Grows 2 to 5 stages, up to 7; a full-grown stem then tries to grow its gourd. */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        int age = Math.min(7, state.method_11654(AGE) + 2 + random.method_43048(4));
        world.method_8652(pos, state.method_11657(AGE, age), 2);
        // Minecraft instead random-ticks the full-grown stem, which needs light of 9 or more and a
        // moisture-based chance to make a gourd.
        if (age == 7) growGourd(world, random, pos);
    }

    /** The gourd on one random side if that spot is air over farmland, dirt or grass; the stem bends to it. */
    public void growGourd(class_3218 world, class_5819 random, class_2338 pos) {
        List<class_2350> sides = List.copyOf(class_2741.HORIZONTAL_FACING.method_11898());
        class_2350 side = sides.get(random.method_43048(sides.size()));
        class_2338 gourdPos = pos.method_10093(side);
        class_2680 ground = world.method_8320(gourdPos.method_10074());
        // Minecraft accepts farmland or any dirt-tag block, such as podzol or mud.
        if (!world.method_8320(gourdPos).method_26215() || !(ground.method_27852(class_2246.FARMLAND)
                || ground.method_27852(class_2246.DIRT) || ground.method_27852(class_2246.GRASS_BLOCK))) return;
        for (class_2248 block : class_7923.field_41175) {
            if (block instanceof class_2195 attached && attached.getGourdBlock() == gourdBlock) {
                world.method_8652(gourdPos, gourdBlock.method_9564(), 3);
                world.method_8652(pos, attached.method_9564().method_11657(class_2195.field_9873, side), 3);
                return;
            }
        }
    }
}
