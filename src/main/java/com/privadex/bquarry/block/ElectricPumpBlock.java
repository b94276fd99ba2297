/*
 * Implements the electric pump as a horizontally facing block whose ACTIVE flag gives it a light
 * level of 6. The constructor creates its ElectricPumpBlockEntity directly. Rotation and mirror
 * keep the facing consistent after placement. A use opens the pump's menu on the server unless the
 * quarry wrench is held, and ticking runs only on the server through the entity's static
 * serverTick. When the block is replaced by a different block, the pump's inventory is spilled
 * before the base removal runs.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.ElectricPumpBlockEntity;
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

public final class ElectricPumpBlock extends class_2383 implements class_2343 {
    /**
     * Another name for the shared class_2741.field_12548 property. In this class it only sets the
     * light level.
     */
    public static final class_2746 ACTIVE = class_2741.field_12548;

    public ElectricPumpBlock() {
        // Strength 3.0 and resistance 12.0 with the field_11533 sound. Light is 6 while ACTIVE is
        // true and 0 while it is false.
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(3.0f, 12.0f)
                .method_9631(state -> state.method_11654(ACTIVE) ? 6 : 0));
        // The default state faces field_11043 and is inactive. Both properties come from
        // method_9515, which must list them for these calls to work.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043)
                .method_11657(ACTIVE, false));
    }

    /**
     * Returns 15 regardless of state or position.
     */
    public int method_9505(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos) {
        return 15;
    }

    /**
     * The pump faces the placer: a player looking north places it facing south. ACTIVE always
     * starts false.
     */
    public class_2680 method_9605(class_1750 blockPlaceContext) {
        return method_9564()
                .method_11657(field_11177, blockPlaceContext.method_8042().method_10153())
                .method_11657(ACTIVE, false);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
    }

    /**
     * Rotation changes only field_11177. ACTIVE keeps its value.
     */
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    /**
     * The mirror is turned into a rotation based on the current facing and applied to the state.
     */
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_1269 method_9534(
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hit) {
        // With QUARRY_WRENCH in hand the click passes as field_5811 and no menu opens.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
            return class_1269.field_5811;
        }
        class_2586 blockEntity = level.method_8321(pos);
        // If the entity at pos is not a pump, or there is none, the click passes with field_5811.
        if (!(blockEntity instanceof ElectricPumpBlockEntity pump)) {
            return class_1269.field_5811;
        }
        // The client returns field_5812 only. The menu is opened on the server, where the cast to
        // class_3222 applies.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        // The pump position is sent in the extra-data buffer with the menu opening.
        MenuRegistry.openExtendedMenu((class_3222) player, pump, buffer -> buffer.method_10807(pos));
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        // Any class_3908 entity at pos is the menu provider. Without one the result is null.
        return blockEntity instanceof class_3908 provider ? provider : null;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // A new pump entity is made for the block at pos with its placed state.
        return new ElectricPumpBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level,
            class_2680 state,
            class_2591<T> blockEntityType) {
        // Gives no ticker on the client or for types other than ELECTRIC_PUMP, which keeps the
        // lambda's cast to ElectricPumpBlockEntity valid.
        if (level.method_8608() || blockEntityType != ModBlockEntities.ELECTRIC_PUMP.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) -> ElectricPumpBlockEntity.serverTick(
                tickLevel,
                tickPos,
                tickState,
                (ElectricPumpBlockEntity) blockEntity);
    }

    @Override
    public void method_9536(
            class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {
        // The inventory is spilled only when the block is replaced by a different block. A change
        // to just facing or ACTIVE leaves the contents in place.
        if (!state.method_27852(newState.method_26204())
                && level.method_8321(pos) instanceof ElectricPumpBlockEntity pump) {
            class_1264.method_5451(level, pos, pump);
        }
        // Called after the spill, since the base removal can discard the pump entity that
        // method_5451 needs.
        super.method_9536(state, level, pos, newState, moved);
    }
}
