// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3830, SweetBerryBushBlock).
package net.minecraft;

public class class_3830 extends class_2248 implements class_2256 {
    public static final class_2758 field_17000 = class_2741.AGE_3;

    public class_3830(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_17000, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_17000);
    }

    @Override
    public boolean canPlaceAt(class_2680 state, class_4538 world, class_2338 pos) {
        // Only dirt and grass count here; SweetBerryBushBlock also accepts farmland and every
        // dirt-tagged block, such as podzol.
        class_2680 ground = world.method_8320(pos.method_10074());
        return ground.method_27852(class_2246.DIRT) || ground.method_27852(class_2246.GRASS_BLOCK);
    }

    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient) {
        return state.method_11654(field_17000) < 3;
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        int age = Math.min(3, state.method_11654(field_17000) + 1);
        world.method_8652(pos, state.method_11657(field_17000, age), 2);
    }
}
