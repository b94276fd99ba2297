// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2281, ChestBlock).
package net.minecraft;

/** A single chest facing the placer; its contents scatter when it is removed. */
public class class_2281 extends class_2383 implements class_2343 {
    public class_2281(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only facing is added here. Minecraft's chest also has chest-type and waterlogged
        // properties, so this stub never forms double chests.
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2595(pos, state);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof class_1263 inventory) {
            class_1264.method_5451(world, pos, inventory);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
