// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3610, FluidState).
package net.minecraft;

import java.util.Map;

public final class class_3610 extends class_2688<class_3611, class_3610> {
    public class_3610(class_3611 fluid, Map<class_2769<?>, Comparable<?>> entries) {
        super(fluid, entries);
    }

    public class_3611 method_15772() {
        return owner;
    }

    public boolean method_15769() {
        return owner.isEmpty();
    }

    public boolean method_15771() {
        return owner.isStill(this);
    }

    public class_2680 getBlockState() {
        return owner.toBlockState(this);
    }
}
