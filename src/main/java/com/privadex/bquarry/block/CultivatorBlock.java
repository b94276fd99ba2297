/*
 * Defines a block with a horizontal facing and an ACTIVE flag whose block entity holds items and
 * runs a server-side tick. Placement and rotation set the facing, ACTIVE drives the light level,
 * and using the block on the server opens the cultivator's menu. When the block is replaced by a
 * different block, the entity's contents are scattered into the world before the superclass
 * handling runs.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.platform.PlatformBlockEntities;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1264;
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
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Block entities come from PlatformBlockEntities, and ticking is delegated to
 * CultivatorBlockEntity.serverTick.
 */
public final class CultivatorBlock extends class_2383 implements class_2343 {
    public static final class_2746 ACTIVE = class_2741.field_12548;

    public CultivatorBlock() {
        // The luminance function reads ACTIVE on every state, so toggling that flag switches the
        // emitted light between 4 and 0 without any other change.
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(4.0f, 14.0f)
                .method_9631(state -> state.method_11654(ACTIVE) ? 4 : 0));
        // The default state faces field_11043 and starts inactive; method_9605 overrides the
        // facing at placement time.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(field_11177, class_2350.field_11043)
                .method_11657(ACTIVE, false));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The facing is the opposite of the direction the placement context reports, and ACTIVE is
        // always reset to false on placement.
        return this.method_9564()
                .method_11657(field_11177, context.method_8042().method_10153())
                .method_11657(ACTIVE, false);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only the facing is rotated; ACTIVE passes through unchanged.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Holding the quarry wrench makes this return field_5811 before any menu logic runs, the
        // same result as when no cultivator entity is present.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }

        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof CultivatorBlockEntity cultivator) {
            // On the client the method returns field_5812 early, so the cast of the player to
            // class_3222 below is only reached on the server.
            if (level.method_8608()) {
                return class_1269.field_5812;
            }

            // The block position is written into the extra-data buffer that accompanies the
            // menu-open request.
            MenuRegistry.openExtendedMenu((class_3222) player, cultivator, buffer -> buffer.method_10807(pos));
            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        // Any block entity at the position that implements class_3908 is returned, not only a
        // cultivator; otherwise null.
        return blockEntity instanceof class_3908 menuProvider ? menuProvider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return PlatformBlockEntities.createCultivator(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker is returned on the client or for a mismatched type; that type check is what
        // makes the unchecked cast inside the lambda hold.
        if (level.method_8608() || type != ModBlockEntities.CULTIVATOR.get()) {
            return null;
        }

        return (tickLevel, pos, tickState, blockEntity) -> CultivatorBlockEntity.serverTick(tickLevel, pos, tickState, (CultivatorBlockEntity) blockEntity);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // The contents are dropped only when the block itself changes, so a state-only change such
        // as flipping ACTIVE or the facing keeps the inventory. They are read before the super
        // call.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof CultivatorBlockEntity cultivator) {
                class_1264.method_5451(level, pos, cultivator);
            }
        }

        super.method_9536(state, level, pos, newState, moving);
    }
}
