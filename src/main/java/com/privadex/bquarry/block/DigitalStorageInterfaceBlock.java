/*
 * Specialises the storage terminal block into a storage interface that creates its own block
 * entity type and ticks with the storage terminal's server tick. Using it with an empty or
 * unrelated hand reports, on the server, the interface's mode for the face that was clicked.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class DigitalStorageInterfaceBlock extends DigitalStorageTerminalBlock {
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The wrench and the item filter both pass through here, so this block does not treat
        // their use as a status query.
        if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())
                || player.method_5998(hand).method_31574(ModItems.ITEM_FILTER.get())) {
            return class_1269.field_5811;
        }

        if (!(level.method_8321(pos) instanceof DigitalStorageInterfaceBlockEntity storageInterface)) {
            return class_1269.field_5811;
        }

        if (!level.method_8608()) {
            // The mode is looked up per face using the side from the hit result, so different
            // faces can report different modes; the mode's translation key selects the message
            // text.
            String mode = storageInterface.getMode(hit.method_17780()).translationKey();
            player.method_7353(class_2561.method_43469("message.bquarry.digital_storage_interface.status",
                    class_2561.method_43471("message.bquarry.digital_storage_interface." + mode)), true);
        }

        // Returns the success result on the client and the consume result on the server.
        return class_1269.method_29236(level.method_8608());
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DigitalStorageInterfaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // The ticker exists only on the server and only for the interface entity type, which keeps
        // the cast in the lambda valid.
        if (level.method_8608() || type != ModBlockEntities.DIGITAL_STORAGE_INTERFACE.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> DigitalStorageTerminalBlockEntity.serverTick(tickLevel, pos, tickState, (DigitalStorageInterfaceBlockEntity) blockEntity);
    }
}
