package com.privadex.bquarry.platform;

import com.privadex.bquarry.platform.fabric.PlatformInventoryImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public final class PlatformInventory {
    /**
     * Static-only holder; never instantiated.
     */
    private PlatformInventory() {
    }

    /**
     * Inserts an item stack into a neighbor inventory side.
     *
     * @param level active level
     * @param pos neighbor position
     * @param side side of the neighbor being used as the insertion face
     * @param stack stack to insert
     * @param simulate whether the insertion should be simulated
     * @return the remaining stack that could not be inserted
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static class_1799 insert(class_1937 level, class_2338 pos, class_2350 side, class_1799 stack, boolean simulate) {
        // With simulate true neither inventory is changed, but the returned remainder still shows
        // what would be left. An empty stack gives an empty remainder, and a side with no
        // inventory gives the stack back unchanged.
        return PlatformInventoryImpl.insert(level, pos, side, stack, simulate);
    }

    /**
     * Checks whether a target side exposes an item storage.
     *
     * @param level active level
     * @param pos target position
     * @param side side of the target being probed
     * @return true when an inventory adapter exists
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static boolean hasInventory(class_1937 level, class_2338 pos, class_2350 side) {
        // Presence only; says nothing about free space or contents.
        return PlatformInventoryImpl.hasInventory(level, pos, side);
    }

    /**
     * Transfers items between item storage adapters.
     *
     * @param level active level
     * @param sourcePos source position
     * @param sourceSide side of the source being extracted from
     * @param targetPos target position
     * @param targetSide side of the target receiving insertion
     * @param maxAmount maximum amount to move
     * @param filter predicate that decides whether an item type is allowed
     * @return amount successfully moved
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static int transfer(class_1937 level, class_2338 sourcePos, class_2350 sourceSide,
                               class_2338 targetPos, class_2350 targetSide, int maxAmount,
                               Predicate<class_1799> filter) {
        // The filter judges each item type before it moves. Identical source and target positions,
        // or a non-positive maxAmount, move nothing.
        return PlatformInventoryImpl.transfer(level, sourcePos, sourceSide, targetPos, targetSide, maxAmount, filter);
    }
}
