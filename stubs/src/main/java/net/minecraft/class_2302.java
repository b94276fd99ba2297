// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2302, CropBlock).
package net.minecraft;

/** An aged crop on farmland (wheat, carrots); its pick stack is its seed item. */
public class class_2302 extends class_2248 implements class_2256 {
    public static final class_2758 AGE = class_2741.AGE_7;
    private final class_2960 seedItem;

    public class_2302(class_2960 seedItem, class_4970.class_2251 settings) {
        super(settings);
        this.seedItem = seedItem;
        method_9590(field_10647.method_11664().method_11657(AGE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AGE);
    }

    @Override
    public boolean canPlaceAt(class_2680 state, class_4538 world, class_2338 pos) {
        // Minecraft's crop also needs light level 8 or more, or open sky, at this position; this
        // stub checks only for farmland below.
        return world.method_8320(pos.method_10074()).method_27852(class_2246.FARMLAND);
    }

    @Override
    public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) {
        return new class_1799(class_7923.field_41178.method_10223(seedItem));
    }

    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
        return state.method_11654(AGE) < 7;
    }

    /** Bone meal: 2 to 5 stages, up to 7. */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        int age = Math.min(7, state.method_11654(AGE) + 2 + random.method_43048(4));
        world.method_8652(pos, state.method_11657(AGE, age), 2);
    }
}
