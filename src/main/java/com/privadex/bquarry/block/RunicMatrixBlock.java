/*
 * RunicMatrixBlock follows the same block-to-entity pattern as QuarryBlock, but it keeps a boolean
 * ACTIVE alongside field_11177 instead of an integer mode. Its entity comes from
 * PlatformBlockEntities.createRunicMatrix rather than a constructor. The ticker runs
 * RunicMatrixBlockEntity.serverTick on the server, and only for ModBlockEntities.RUNIC_MATRIX.
 * Interaction opens an extended menu whose buffer carries the block position. Replacing the block
 * with a different one only drops the entity's contents: there is no anchor release and no
 * method_8455 call as in QuarryBlock.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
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

public final class RunicMatrixBlock extends class_2383 implements class_2343 {
    /**
     * ACTIVE reuses the shared class_2741.field_12548 property, which SolarGeneratorBlock also
     * uses, so both blocks read the same property object.
     */
    public static final class_2746 ACTIVE = class_2741.field_12548;

    public RunicMatrixBlock() {
        // The lambda given to method_9631 yields 9 while ACTIVE is true and 0 while it is false.
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(4.0f, 15.0f)
                .method_9631(state -> state.method_11654(ACTIVE) ? 9 : 0));
        // The default state is class_2350.field_11043 with ACTIVE false, matching what method_9605
        // produces apart from field_11177.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(ACTIVE, false));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placement stores method_10153() of context.method_8042(), which is the reverse of what
        // QuarryBlock stores. A freshly placed matrix always has ACTIVE false.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153()).method_11657(ACTIVE, false);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties are added here, because the default state and method_9605 set each of
        // them.
        builder.method_11667(field_11177, ACTIVE);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation changes only field_11177, so ACTIVE carries over unchanged.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Holding QUARRY_WRENCH returns field_5811 before any entity lookup, so the wrench never
        // opens the menu.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) return class_1269.field_5811;
        var blockEntity = level.method_8321(pos);
        if (!(blockEntity instanceof RunicMatrixBlockEntity matrix)) return class_1269.field_5811;
        // The client returns field_5812 without opening anything. Only the server path casts
        // player to class_3222 and sends the menu.
        if (level.method_8608()) return class_1269.field_5812;
        MenuRegistry.openExtendedMenu((class_3222) player, matrix, buffer -> buffer.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        var blockEntity = level.method_8321(pos);
        // Any class_3908 at pos is returned. No entity, or a non-provider, yields null.
        return blockEntity instanceof class_3908 menuProvider ? menuProvider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The entity comes from the platform factory, while the ticker checks RUNIC_MATRIX. The
        // ticker's cast in method_31645 depends on those matching.
        return PlatformBlockEntities.createRunicMatrix(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Matching RUNIC_MATRIX is what guards the cast in the lambda. The client gets no ticker.
        if (level.method_8608() || type != ModBlockEntities.RUNIC_MATRIX.get()) return null;
        return (tickLevel, pos, tickState, blockEntity) -> RunicMatrixBlockEntity.serverTick(tickLevel, pos, tickState, (RunicMatrixBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // Only a switch to a different block drops contents. Flipping ACTIVE keeps the same block
        // and leaves the entity untouched.
        if (!state.method_27852(newState.method_26204())) {
            var blockEntity = level.method_8321(pos);
            if (blockEntity instanceof RunicMatrixBlockEntity matrix) {
                class_1264.method_5451(level, pos, matrix);
            }
        }
        super.method_9536(state, level, pos, newState, moving);
    }
}
