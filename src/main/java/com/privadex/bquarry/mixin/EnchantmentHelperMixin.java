/*
 * Makes the mob looting level read from the biological looting context whenever a level is active,
 * so simulated kills can use a chosen looting level instead of the entity's gear.
 */
package com.privadex.bquarry.mixin;

import com.privadex.bquarry.biological.BiologicalLootingContext;

import net.minecraft.class_1309;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1890.class)
public abstract class EnchantmentHelperMixin {
    // A non-negative simulator looting level overrides the entity's own looting
    @Inject(method = "getMobLooting", at = @At("HEAD"), cancellable = true)
    private static void bquarry$useSimulatorLooting(class_1309 entity, CallbackInfoReturnable<Integer> callback) {
        int level = BiologicalLootingContext.activeLevel();
        // A negative level leaves the callback uncancelled, so the normal looting lookup runs.
        if (level >= 0) {
            callback.setReturnValue(level);
        }
    }
}
