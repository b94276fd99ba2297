/*
 * QuarryBlock couples a block with a QuarryBlockEntity and stores two state properties:
 * field_11177 and an integer MODE. Interaction, the class_3908 lookup and the method_9572 value
 * all fetch the entity at pos with method_8321, and they fall back to a neutral result when it is
 * not a QuarryBlockEntity. The ticker runs QuarryBlockEntity.serverTick only on the server, and
 * only for the ModBlockEntities.QUARRY type. When the block is replaced by a different block,
 * method_9536 first releases anchor chunks on a class_3218, then drops the entity's contents, and
 * only then reaches the superclass call.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.QuarryBlockEntity;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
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
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class QuarryBlock extends class_2383 implements class_2343 {
    /**
     * MODE accepts exactly 0, 1, 2 and 3. getQuarryLightLevel covers 1 to 3 explicitly and sends 0
     * to its default branch.
     */
    public static final class_2758 MODE = class_2758.method_11867("mode", 0, 3);

    public QuarryBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(1.0f, 10.0f)
                .method_9631(QuarryBlock::getQuarryLightLevel));
        // The default state pairs class_2350.field_11043 with MODE 0, the same mode that
        // method_9605 sets on placement.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(MODE, 0));
    }

    /**
     * This is the per-state function handed to method_9631 in the constructor. For example, MODE 1
     * gives 12, 2 gives 5, 3 gives 14, and 0 reaches the default and gives 0. A wider MODE range
     * would also need the bound in MODE raised, since the property rejects values above 3.
     */
    private static int getQuarryLightLevel(class_2680 state) {
        return switch (state.method_11654(MODE)) {
            case 1 -> 12;
            case 2 -> 5;
            case 3 -> 14;
            default -> 0;
        };
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placement copies context.method_8042() unchanged and resets MODE to 0. The other three
        // blocks here store method_10153() of that value instead.
        return method_9564().method_11657(field_11177, context.method_8042()).method_11657(MODE, 0);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be added here, because the constructor and method_9605 set each of
        // them on states of this block.
        builder.method_11667(field_11177, MODE);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only field_11177 is transformed, so a rotated quarry keeps its MODE.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The wrench check comes first and returns field_5811 on client and server alike, so
        // holding QUARRY_WRENCH never opens the menu.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) return class_1269.field_5811;
        var blockEntity = level.method_8321(pos);
        if (!(blockEntity instanceof QuarryBlockEntity quarry)) return class_1269.field_5811;
        // The client stops here with field_5812. Only the server reaches openExtendedMenu, which
        // is where the cast to class_3222 is relied on.
        if (level.method_8608()) return class_1269.field_5812;
        // The extra buffer carries just pos, written with method_10807, so whatever reads it must
        // read a single position.
        MenuRegistry.openExtendedMenu((class_3222) player, quarry, buffer -> buffer.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        var blockEntity = level.method_8321(pos);
        // Any block entity that implements class_3908 is returned, not only a QuarryBlockEntity.
        // No entity, or one of another kind, yields null.
        return blockEntity instanceof class_3908 menuProvider ? menuProvider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new QuarryBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returning null on the client or for any other type means no ticker, and the type check
        // is what keeps the cast inside the lambda valid.
        if (level.method_8608() || type != ModBlockEntities.QUARRY.get()) return null;
        return (tickLevel, pos, tickState, blockEntity) -> QuarryBlockEntity.serverTick(tickLevel, pos, tickState, (QuarryBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // method_27852 tests whether newState still has this block, so a MODE-only change skips
        // cleanup and keeps the entity's contents.
        if (!state.method_27852(newState.method_26204())) {
            var blockEntity = level.method_8321(pos);
            if (blockEntity instanceof QuarryBlockEntity quarry) {
                // Releasing anchor chunks needs a class_3218, so it is skipped on other levels,
                // while the drop and method_8455 below still run.
                if (level instanceof class_3218 serverLevel) quarry.releaseAnchorChunks(serverLevel);
                class_1264.method_5451(level, pos, quarry);
                level.method_8455(pos, this);
            }
        }
        super.method_9536(state, level, pos, newState, moving);
    }

    @Override
    public boolean method_9498(class_2680 state) {
        return true;
    }

    @Override
    public int method_9572(class_2680 state, class_1937 level, class_2338 pos) {
        var blockEntity = level.method_8321(pos);
        // class_1703.method_7618 computes the value from quarry's contents. A missing or different
        // block entity gives 0.
        return blockEntity instanceof QuarryBlockEntity quarry ? class_1703.method_7618(quarry) : 0;
    }
}
