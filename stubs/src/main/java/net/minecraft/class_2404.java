// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2404, FluidBlock).
package net.minecraft;

/** The block holding a fluid: LEVEL 0 is the source, 1-7 flowing, 8 and up falling. */
public class class_2404 extends class_2248 {
    public static final class_2758 LEVEL = class_2741.LEVEL_15;
    protected final class_3609 fluid;

    public class_2404(class_3609 fluid, class_4970.class_2251 settings) {
        super(settings);
        this.fluid = fluid;
        method_9590(field_10647.method_11664().method_11657(LEVEL, 0));
    }

    public class_3609 getFluid() {
        return fluid;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LEVEL);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    @Override
    public class_3610 getFluidState(class_2680 state) {
        int level = state.method_11654(LEVEL);
        if (level == 0) return fluid.getStill(false);
        return level >= 8 ? fluid.getFlowing(8, true) : fluid.getFlowing(8 - level, false);
    }
}
