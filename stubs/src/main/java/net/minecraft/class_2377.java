// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2377, HopperBlock).
package net.minecraft;

/** A hopper (without facing or item movement in the stand-in); its contents scatter when it is removed. */
public class class_2377 extends class_2248 implements class_2343 {
    public class_2377(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2614(pos, state);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof class_1263 inventory) {
            class_1264.method_5451(world, pos, inventory);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
