// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3609, FlowableFluid).
package net.minecraft;

/** A fluid that comes as a still source and a flowing variant (with LEVEL 1-8); both have FALLING. */
public abstract class class_3609 extends class_3611 {
    public static final class_2746 FALLING = class_2741.FALLING;
    public static final class_2758 LEVEL = class_2741.LEVEL_1_8;

    public abstract class_3609 getFlowing();

    public abstract class_3609 getStill();

    public abstract class_2248 getBlock();

    @Override
    public boolean isStill(class_3610 state) {
        return this == getStill();
    }

    /** The state of the flowing variant at the given level. */
    public class_3610 getFlowing(int level, boolean falling) {
        return getFlowing().getDefaultState().method_11657(LEVEL, level).method_11657(FALLING, falling);
    }

    public class_3610 getStill(boolean falling) {
        return getStill().getDefaultState().method_11657(FALLING, falling);
    }

    @Override
    protected void appendProperties(class_2689.class_2690<class_3611, class_3610> builder) {
        builder.method_11667(FALLING);
    }

    /** Source: block level 0; flowing: 8 when falling, else 8 - level. */
    @Override
    public class_2680 toBlockState(class_3610 state) {
        int blockLevel = isStill(state) ? 0 : state.method_11654(FALLING) ? 8 : 8 - state.method_11654(LEVEL);
        return getBlock().method_9564().method_11657(class_2404.LEVEL, blockLevel);
    }
}
