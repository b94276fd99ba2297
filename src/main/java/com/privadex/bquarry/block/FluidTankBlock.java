/*
 * Defines a facing tank block whose behaviour is handed to FluidTankNetwork and
 * FluidTankBlockEntity. Being added to the world, placement and any neighbour change each call
 * level.method_39279(pos, this, 1), and method_9588 then calls FluidTankNetwork.reconcile for that
 * position. A click without the quarry wrench opens the tank's extended menu on the server, with
 * the block position written into the menu data. method_17454 also returns the block entity as the
 * menu provider.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import com.privadex.bquarry.fluid.FluidTankNetwork;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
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
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class FluidTankBlock extends class_2383 implements class_2343 {
    public FluidTankBlock() {
        super(class_4970.class_2251.method_9637().method_9626(class_2498.field_11533).method_9629(3.0F, 12.0F));
        // Default facing is field_11043; method_9605 instead sets it opposite to the placement
        // context's method_8042 direction.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Nullable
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
        // Rotation and mirroring only move the facing value, the single property this block
        // stores.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        super.method_9615(state, level, pos, oldState, movedByPiston);
        // Skips calls where the block stays a tank, so a change of facing alone does not schedule
        // a reconcile.
        if (!oldState.method_27852(state.method_26204())) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        level.method_39279(pos, this, 1);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 level,
            class_2338 pos, class_2338 neighborPos) {
        // Returns the state unchanged; the neighbour's effect is dealt with by the later
        // reconcile.
        level.method_39279(pos, this, 1);
        return state;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        FluidTankNetwork.reconcile(level, pos);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand,
            class_3965 hit) {
        // A wrench click returns field_5811 without opening the menu.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }
        if (!(level.method_8321(pos) instanceof FluidTankBlockEntity tank)) {
            return class_1269.field_5811;
        }
        // The client only returns field_5812; the menu opens on the server, where the player is
        // cast to class_3222.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        // Writes pos into the extra data sent with the menu.
        MenuRegistry.openExtendedMenu((class_3222) player, tank, buf -> buf.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        // Returns null when the block entity at pos is missing or is not a class_3908.
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FluidTankBlockEntity(pos, state);
    }
}
