// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2346, FallingBlock).
package net.minecraft;

/**
 * A block that falls when nothing holds it: placing it or a change next to it schedules a tick 2 ticks later; the tick
 * moves it down to the first position below that is not air, fluid or replaceable (the stand-in has no falling entity).
 */
public class class_2346 extends class_2248 {
    public class_2346(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        world.method_39279(pos, this, 2);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                  class_2338 pos, class_2338 neighborPos) {
        world.method_39279(pos, this, 2);
        return state;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2338 landing = pos;
        while (landing.method_10264() > world.method_31607() && canFallThrough(world.method_8320(landing.method_10074()))) {
            landing = landing.method_10074();
        }
        if (landing.equals(pos)) return;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8652(landing, state, 3);
    }

    public static boolean canFallThrough(class_2680 state) {
        return state.method_26215() || !state.method_26227().method_15769() || state.isReplaceable();
    }
}
