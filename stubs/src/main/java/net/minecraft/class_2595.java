// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2595, ChestBlockEntity).
package net.minecraft;

/** A single chest: 27 plain slots, saved as "Items". */
public class class_2595 extends StandInContainerBlockEntity {
    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.CHEST, pos, state, 27, "container.chest");
    }
}
