// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2513, StemBlock).
package net.minecraft;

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

    @Override
    public boolean canGrow(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
        return true;
    }

    /** Grows 2 to 5 stages, up to 7. */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        int age = Math.min(7, state.method_11654(AGE) + 2 + random.method_43048(4));
        world.method_8652(pos, state.method_11657(AGE, age), 2);
    }
}
