/*
 * StorageDriveBlock couples a block with a StorageDriveBlockEntity and keeps field_11177 as its
 * only state property. Unlike the other three blocks, it overrides no method_31645, gives no value
 * to method_9631, and has no state-dependent properties. Interaction, the class_3908 lookup and
 * removal follow the same sequence as its siblings, but they pattern-match directly on the result
 * of method_8321 instead of holding it in a local first.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.StorageDriveBlockEntity;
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
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public final class StorageDriveBlock extends class_2383 implements class_2343 {
    public StorageDriveBlock() {
        // The settings chain stops after method_9629, with no per-state method_9631 function,
        // because there is no state property it could depend on.
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(3.0f, 12.0f));
        // The default state sets only field_11177, to class_2350.field_11043.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        // This returns the constant 15 for every state and position, as the quarry and matrix
        // blocks do.
        return 15;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placement stores method_10153() of context.method_8042(), like RunicMatrixBlock and
        // SolarGeneratorBlock.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // field_11177 is the only registered property. Any new property would have to be added
        // here before the constructor could set it.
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
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Holding QUARRY_WRENCH returns field_5811 at once, on both sides, so the wrench never
        // opens the drive's menu.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) return class_1269.field_5811;
        if (!(level.method_8321(pos) instanceof StorageDriveBlockEntity drive)) return class_1269.field_5811;
        // The client returns field_5812. Only the server casts player to class_3222 and opens the
        // menu with pos in the buffer.
        if (level.method_8608()) return class_1269.field_5812;
        MenuRegistry.openExtendedMenu((class_3222) player, drive, buffer -> buffer.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        // Any class_3908 at pos is returned. A missing or non-provider entity gives null.
        return level.method_8321(pos) instanceof class_3908 menuProvider ? menuProvider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new StorageDriveBlockEntity(pos, state);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // Both conditions share one test: the block must change, and the entity at pos must be a
        // StorageDriveBlockEntity. Otherwise only the superclass call runs.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof StorageDriveBlockEntity drive) {
            class_1264.method_5451(level, pos, drive);
        }
        super.method_9536(state, level, pos, newState, moving);
    }
}
