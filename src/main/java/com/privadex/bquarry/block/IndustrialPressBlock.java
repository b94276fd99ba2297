/*
 * Defines a facing machine block with an ACTIVE flag. Its block entity comes from
 * PlatformBlockEntities.createIndustrialPress and ticks only on the server through
 * IndustrialPressBlockEntity.serverTick. A click opens the press menu on the server unless the
 * player holds the quarry wrench. Replacing it with another block first hands the press to
 * class_1264.method_5451. ACTIVE starts false in the default and placement states and drives the
 * value passed to method_9631.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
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

public final class IndustrialPressBlock extends class_2383 implements class_2343 {
    /**
     * Reuses the shared boolean property class_2741.field_12548 as ACTIVE; the constructor's
     * method_9631 function gives 5 while it is true and 0 while it is false.
     */
    public static final class_2746 ACTIVE = class_2741.field_12548;

    public IndustrialPressBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(3.0F, 12.0F)
                .method_9631(state -> state.method_11654(ACTIVE) ? 5 : 0));
        // The default state faces field_11043 and is inactive.
        method_9590(field_10647.method_11664()
                .method_11657(field_11177, class_2350.field_11043)
                .method_11657(ACTIVE, false));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placement sets facing opposite to the context's method_8042 direction and always sets
        // ACTIVE to false.
        return method_9564()
                .method_11657(field_11177, context.method_8042().method_10153())
                .method_11657(ACTIVE, false);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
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
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Wrench clicks return field_5811 and never open the menu.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }

        class_2586 blockEntity = level.method_8321(pos);
        // A missing or different block entity also returns field_5811, so the menu is only opened
        // with an IndustrialPressBlockEntity.
        if (!(blockEntity instanceof IndustrialPressBlockEntity press)) {
            return class_1269.field_5811;
        }
        // The client returns field_5812 without opening anything; the server casts the player to
        // class_3222 for the menu.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        // Writes pos into the extra data sent with the menu.
        MenuRegistry.openExtendedMenu((class_3222) player, press, buf -> buf.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The block entity is created by PlatformBlockEntities rather than here, while
        // method_31645 casts whatever ticks under INDUSTRIAL_PRESS to IndustrialPressBlockEntity.
        return PlatformBlockEntities.createIndustrialPress(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returns no ticker on the client or for other types; the type check keeps the cast in the
        // lambda valid.
        if (level.method_8608() || type != ModBlockEntities.INDUSTRIAL_PRESS.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) ->
                IndustrialPressBlockEntity.serverTick(tickLevel, tickPos, tickState, (IndustrialPressBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Runs only when the block is replaced by a different block; toggling ACTIVE or turning
        // the press keeps the same block, so the press is not passed to class_1264.method_5451
        // then.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof IndustrialPressBlockEntity press) {
                class_1264.method_5451(level, pos, press);
            }
        }
        // super is called last, after the block entity has been read at pos.
        super.method_9536(state, level, pos, newState, movedByPiston);
    }
}
