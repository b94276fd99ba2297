/*
 * Defines a directional energy cell block that keeps a facing in field_11177. That facing is set
 * at placement to the opposite of context.method_8042() and is carried through the rotation and
 * mirror hooks. Using the block opens the EnergyCellBlockEntity's menu through
 * MenuRegistry.openExtendedMenu unless the hand holds the quarry wrench. The block entity is
 * created here and ticked through EnergyCellBlockEntity.serverTick only where level.method_8608()
 * is false.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class EnergyCellBlock extends class_2383 implements class_2343 {
    public EnergyCellBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(3.0F, 12.0F)
                .method_9631(state -> 4));
        // Default facing is field_11043; method_9605 replaces it on every placement.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        // A held wrench returns field_5811 before the block entity is looked up, the same result
        // as when no cell is present, so the menu never opens for it.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }

        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof EnergyCellBlockEntity cell) {
            if (level.method_8608()) {
                return class_1269.field_5812;
            }
            // The buffer carries pos with the menu, and the player cast runs only after the
            // method_8608 branch has returned.
            MenuRegistry.openExtendedMenu((class_3222) player, cell, buffer -> buffer.method_10807(pos));
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        // Returns the block entity only if it implements class_3908; a missing or other entity
        // yields null.
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new EnergyCellBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // As with the cable, a ticker is returned only when method_8608 is false and the type is
        // ENERGY_CELL, which is what makes the cast in the lambda hold.
        if (!level.method_8608() && type == ModBlockEntities.ENERGY_CELL.get()) {
            return (tickLevel, tickPos, tickState, blockEntity) ->
                    EnergyCellBlockEntity.serverTick(tickLevel, tickPos, tickState, (EnergyCellBlockEntity) blockEntity);
        }
        return null;
    }
}
