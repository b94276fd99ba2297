// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3829, Clearable).
package net.minecraft;

public interface class_3829 {
    void method_5448();
}
