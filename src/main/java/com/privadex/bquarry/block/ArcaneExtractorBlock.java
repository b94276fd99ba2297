/*
 * Ties a block that has a field_11177 property and an ACTIVE flag to an
 * ArcaneExtractorBlockEntity. The default state and placement both start with ACTIVE false,
 * rotation and mirroring rewrite only field_11177, and the ACTIVE flag alone decides the value
 * from the method_9631 lambda. A right-click without the quarry wrench opens the extractor's menu
 * through MenuRegistry with the block position attached. The ticker calls serverTick only where
 * method_8608 is false, and replacing the block with a different one passes the extractor to
 * class_1264.method_5451 before the superclass runs.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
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

public final class ArcaneExtractorBlock extends class_2383 implements class_2343 {
    /**
     * Reuses the shared class_2741.field_12548 boolean, the same property the other three blocks
     * in this package declare as ACTIVE or LIT.
     */
    public static final class_2746 ACTIVE = class_2741.field_12548;

    /**
     * The method_9631 lambda maps ACTIVE true to 7 and false to 0, and method_9629 gets 4.0F and
     * 15.0F. The default state pins field_11177 to class_2350.field_11043 and ACTIVE to false.
     */
    public ArcaneExtractorBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(4.0F, 15.0F)
                .method_9631(state -> state.method_11654(ACTIVE) ? 7 : 0));
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(ACTIVE, false));
    }

    /**
     * Returns 15 for every state and position, ignoring its arguments.
     */
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    public class_2680 method_9605(class_1750 context) {
        return method_9564()
                .method_11657(field_11177, context.method_8042().method_10153())
                .method_11657(ACTIVE, false);
    }

    /**
     * Both properties must be added here, since the constructor and method_9605 set them with
     * method_11657, which fails on a state that lacks the property.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    /**
     * The wrench test runs before the block entity lookup, so the quarry wrench in the used hand
     * always yields field_5811 and never opens a menu. When method_8608 is true, field_5812 is
     * returned at once. The menu opens only on the other branch, where the player is cast to
     * class_3222 and pos is written into the extra-data buffer.
     */
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }
        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof ArcaneExtractorBlockEntity extractor) {
            if (level.method_8608()) {
                return class_1269.field_5812;
            }
            MenuRegistry.openExtendedMenu((class_3222) player, extractor, buffer -> buffer.method_10807(pos));
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    @Nullable
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return PlatformBlockEntities.createArcaneExtractor(pos, state);
    }

    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returning null on the method_8608 side or for another type means no ticker; the type
        // check is what makes the cast inside the lambda hold.
        if (level.method_8608() || type != ModBlockEntities.ARCANE_EXTRACTOR.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) ->
                ArcaneExtractorBlockEntity.serverTick(tickLevel, tickPos, tickState, (ArcaneExtractorBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // Contents are handed out only when the block itself changes. A new state of the same
        // block, such as ACTIVE flipping, skips this and goes straight to the superclass.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof ArcaneExtractorBlockEntity extractor) {
                class_1264.method_5451(level, pos, extractor);
            }
        }
        super.method_9536(state, level, pos, newState, moving);
    }
}
