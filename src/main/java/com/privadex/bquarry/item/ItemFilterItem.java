/*
 * Item used on an item cable or a storage interface block to put a filter on one side and open its
 * editing menu. On the server it checks that the side is a valid endpoint, installs the filter on
 * the block entity and opens the menu, writing the position and side for the client. The client
 * only returns the result.
 */
package com.privadex.bquarry.item;

import com.privadex.bquarry.block.DigitalStorageInterfaceBlock;
import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.ItemCableConnection;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.inventory.SidedItemFilter;
import com.privadex.bquarry.menu.ItemCableFilterMenu;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public final class ItemFilterItem extends TooltipItem {

    public ItemFilterItem() {
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903),
                "tooltip.bquarry.item_filter.use",
                "tooltip.bquarry.item_filter.constraint");
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = level.method_8320(pos);
        boolean cableBlock = state.method_26204() instanceof ItemCableBlock;
        boolean interfaceBlock = state.method_26204() instanceof DigitalStorageInterfaceBlock;
        // Any other block lets the use pass through.
        if (!cableBlock && !interfaceBlock) {
            return class_1269.field_5811;
        }

        // On a cable the side comes from where on the block the click landed and the clicked face;
        // on an interface it is the clicked face.
        class_2350 direction = cableBlock
                ? ItemCableBlock.resolveClickedConnection(
                level, pos, context.method_17698(), context.method_8038())
                : context.method_8038();
        SidedItemFilter filterHost = level.method_8321(pos) instanceof SidedItemFilter host
                ? host : null;
        // A cable side is valid only if it touches an external inventory and is set to INSERT or
        // EXTRACT. An interface side is valid only if its block entity can export there.
        boolean validEndpoint = cableBlock
                ? ItemCableBlock.hasExternalInventory(level, pos, direction)
                && (state.method_11654(ItemCableBlock.property(direction)) == ItemCableConnection.INSERT
                || state.method_11654(ItemCableBlock.property(direction)) == ItemCableConnection.EXTRACT)
                : filterHost instanceof DigitalStorageInterfaceBlockEntity storageInterface
                && storageInterface.canExport(direction);
        // All checks with side effects, the message and the menu run only on the server.
        if (!level.method_8608()) {
            if (!validEndpoint || filterHost == null) {
                // The message is sent only when a player made the use.
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.item_filter.invalid_endpoint"), true);
                }
                return class_1269.field_21466;
            }

            // The filter is installed even when the user is not a server player, in which case no
            // menu opens.
            filterHost.installFilter(direction);
            if (context.method_8036() instanceof class_3222 serverPlayer) {
                class_747 provider = new class_747(
                        (id, inventory, player) -> new ItemCableFilterMenu(
                                id, inventory, filterHost, direction),
                        class_2561.method_43471("container.bquarry.item_filter"));
                // The position is written before the direction's index byte, and the reader must
                // take them in that order.
                MenuRegistry.openExtendedMenu(serverPlayer, provider, buffer -> {
                    buffer.method_10807(pos);
                    buffer.writeByte(direction.method_10146());
                });
            }
        }
        // The returned result depends on whether this side is the client.
        return class_1269.method_29236(level.method_8608());
    }
}
