// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2614, HopperBlockEntity).
package net.minecraft;

/** A hopper's 5 slots, open from every side. It does not move items on its own in the stand-in. */
public class class_2614 extends StandInContainerBlockEntity {
    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.HOPPER, pos, state, 5, "container.hopper");
    }
}
