/*
 * Specialises the storage terminal block into a crafting terminal that creates its own block
 * entity type and reuses the storage terminal's server tick. When the block is replaced by a
 * different block, its crafting grid is dropped before the inherited replacement handling runs.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.DigitalCraftingTerminalBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class DigitalCraftingTerminalBlock extends DigitalStorageTerminalBlock {
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DigitalCraftingTerminalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returns null on the client or for any other entity type, which guarantees the cast in
        // the lambda matches the entity actually ticking.
        if (level.method_8608() || type != ModBlockEntities.DIGITAL_CRAFTING_TERMINAL.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> DigitalStorageTerminalBlockEntity.serverTick(tickLevel, pos, tickState, (DigitalCraftingTerminalBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // Only the crafting grid is dropped here; everything else is left to the superclass, which
        // runs afterwards. A state-only change on the same block drops nothing.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof DigitalCraftingTerminalBlockEntity terminal) {
            terminal.dropCraftingGrid(level, pos);
        }
        super.method_9536(state, level, pos, newState, moving);
    }
}
