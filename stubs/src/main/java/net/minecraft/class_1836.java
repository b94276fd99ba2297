// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1836, TooltipContext).
package net.minecraft;

public interface class_1836 {
    class_1836 BASIC = () -> false;
    class_1836 ADVANCED = () -> true;

    boolean isAdvanced();
}
