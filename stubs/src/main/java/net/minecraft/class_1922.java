// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1922, BlockView).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1922 {
    @Nullable
    class_2586 method_8321(class_2338 pos);

    class_2680 method_8320(class_2338 pos);

    /**
     * Abstract in vanilla; taken from the block state here.
     */
    default class_3610 getFluidState(class_2338 pos) {
        return method_8320(pos).method_26227();
    }
}
