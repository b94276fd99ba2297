// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1936, WorldAccess).
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_4538 {
    @Nullable
    MinecraftServer method_8503();

    void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    /**
     * Abstract here, unlike vanilla, whose default body queues a block tick.
     */
    void method_39279(class_2338 pos, class_2248 block, int delay);

    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    boolean method_22352(class_2338 pos, boolean drop);

    <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box);
}
