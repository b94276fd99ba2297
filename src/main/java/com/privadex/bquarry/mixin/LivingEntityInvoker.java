/*
 * Invoker exposing the living entity's dropCustomDeathLoot, so callers can trigger custom death
 * drops with an explicit looting level and recent-hit flag.
 */
package com.privadex.bquarry.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface LivingEntityInvoker {
    @Invoker("dropCustomDeathLoot")
    void bquarry$invokeDropCustomDeathLoot(class_1282 source, int looting, boolean recentlyHit);
}
