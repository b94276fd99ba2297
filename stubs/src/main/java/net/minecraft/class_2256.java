// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2256, Fertilizable).
package net.minecraft;

/**
 * Minecraft's version of this interface also has a canGrow check that runs before grow; this stub
 * has none.
 */
public interface class_2256 {
    boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean isClient);

    void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state);
}
