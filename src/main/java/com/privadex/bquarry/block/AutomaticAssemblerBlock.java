/*
 * Ties a block that has field_11177 and an ACTIVE flag to an AutomaticAssemblerBlockEntity, with
 * placement and the default state starting ACTIVE as false. A right-click without the quarry
 * wrench opens the assembler's menu, and the ticker runs AutomaticAssemblerBlockEntity.serverTick
 * only where method_8608 is false. On removal it does not hand the assembler to
 * class_1264.method_5451 directly. Instead it copies a fixed selection of slots (the inputs plus
 * the speed, energy-efficiency and output slots) into a separate 12-entry class_1277 and passes
 * that.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.platform.PlatformBlockEntities;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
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

public final class AutomaticAssemblerBlock extends class_2383 implements class_2343 {
    public static final class_2746 ACTIVE = class_2741.field_12548;

    public AutomaticAssemblerBlock() {
        // method_9629 gets 3.0F and 12.0F, and the method_9631 lambda gives 4 for an ACTIVE state
        // and 0 otherwise. The default state below pins field_11177 to class_2350.field_11043.
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(3.0F, 12.0F)
                .method_9631(state -> state.method_11654(ACTIVE) ? 4 : 0));
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(ACTIVE, false));
    }

    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 15;
    }

    /**
     * field_11177 comes from method_10153 of the context's method_8042 direction. ACTIVE is forced
     * to false, so a newly placed assembler gives 0 from the method_9631 lambda.
     */
    public class_2680 method_9605(class_1750 context) {
        return method_9564()
                .method_11657(field_11177, context.method_8042().method_10153())
                .method_11657(ACTIVE, false);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
    }

    /**
     * Only field_11177 changes under rotation; ACTIVE is carried over as is.
     */
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    /**
     * A quarry wrench in the used hand returns field_5811 before any lookup. The menu opens only
     * where method_8608 is false, with the player cast to class_3222 and the position written into
     * the buffer.
     */
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }
        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof AutomaticAssemblerBlockEntity assembler) {
            if (level.method_8608()) {
                return class_1269.field_5812;
            }
            MenuRegistry.openExtendedMenu((class_3222) player, assembler, buffer -> buffer.method_10807(pos));
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    /**
     * Returns whatever block entity sits at pos if it implements class_3908, not only an
     * assembler, and null otherwise.
     */
    @Nullable
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return PlatformBlockEntities.createAutomaticAssembler(pos, state);
    }

    /**
     * The type comparison guards the cast inside the lambda; a mismatching type or the method_8608
     * side gets null and no ticking.
     */
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        if (level.method_8608() || type != ModBlockEntities.AUTOMATIC_ASSEMBLER.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) ->
                AutomaticAssemblerBlockEntity.serverTick(tickLevel, tickPos, tickState, (AutomaticAssemblerBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
        // Slot copying runs only when the block itself is replaced, not when just its state
        // changes.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof AutomaticAssemblerBlockEntity assembler) {
                // Indices 0 up to INPUT_COUNT hold the inputs read from INPUT_START onward, then
                // 9, 10 and 11 hold speed, energy efficiency and output. For the inputs and these
                // fixed indices not to overlap, INPUT_COUNT must be at most 9. An assembler slot
                // not listed here is not copied.
                class_1277 drops = new class_1277(12);
                for (int i = 0; i < AutomaticAssemblerBlockEntity.INPUT_COUNT; i++) {
                    drops.method_5447(i, assembler.method_5438(AutomaticAssemblerBlockEntity.INPUT_START + i));
                }
                drops.method_5447(9, assembler.method_5438(AutomaticAssemblerBlockEntity.SLOT_SPEED));
                drops.method_5447(10, assembler.method_5438(AutomaticAssemblerBlockEntity.SLOT_ENERGY_EFFICIENCY));
                drops.method_5447(11, assembler.method_5438(AutomaticAssemblerBlockEntity.SLOT_OUTPUT));
                class_1264.method_5451(level, pos, drops);
            }
        }
        super.method_9536(state, level, pos, newState, moving);
    }
}
