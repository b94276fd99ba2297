/*
 * Registers the mod's custom packets and provides matching send helpers. Client-to-server packets
 * carry a container id and a ghost item, recipe id or search text for the menu the player has
 * open. The server applies a packet only if that open menu has the same type and id.
 * Server-to-client packets carry the biological loot catalog, sent when a player joins, and the
 * nine crafting ghost stacks for the digital crafting terminal. Each reader must decode fields in
 * exactly the order its sender writes them.
 */
package com.privadex.bquarry.network;

import com.privadex.bquarry.biological.BiologicalCapsuleTier;
import com.privadex.bquarry.biological.BiologicalLootCatalog;
import com.privadex.bquarry.client.BiologicalLootClientCache;
import com.privadex.bquarry.compat.recipeviewer.BiologicalSimulationRecipeView;
import com.privadex.bquarry.menu.AutomaticAssemblerMenu;
import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;
import com.privadex.bquarry.menu.ItemCableFilterMenu;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ModNetworking {
    /**
     * Each channel id names one packet type; the sender and the receiver must use the same
     * constant.
     */
    private static final class_2960 ITEM_FILTER_GHOST = new class_2960("bquarry", "item_filter_ghost");
    private static final class_2960 ASSEMBLER_GHOST = new class_2960("bquarry", "assembler_ghost");
    private static final class_2960 ASSEMBLER_RECIPE = new class_2960("bquarry", "assembler_recipe");
    private static final class_2960 BIOLOGICAL_LOOT_CATALOG = new class_2960("bquarry", "biological_loot_catalog");
    private static final class_2960 STORAGE_SEARCH = new class_2960("bquarry", "storage_search");
    private static final class_2960 DIGITAL_CRAFTING_RECIPE = new class_2960("bquarry", "digital_crafting_recipe");
    private static final class_2960 DIGITAL_CRAFTING_GHOSTS = new class_2960("bquarry", "digital_crafting_ghosts");

    private ModNetworking() {
    }

    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ITEM_FILTER_GHOST, (buffer, context) -> {
            // Fields are read at once in the handler; the menu is touched only inside
            // context.queue, which runs the work on the game thread.
            int containerId = buffer.method_10816();
            // Read as an unsigned byte to match writeByte, so the slot arrives as 0 to 255; a slot
            // of 300 would arrive as 44.
            int filterSlot = buffer.readUnsignedByte();
            class_1799 stack = buffer.method_10819();
            context.queue(() -> {
                class_1703 openMenu = context.getPlayer().field_7512;
                // The container id check drops packets sent for a menu that has since been closed
                // or replaced.
                if (openMenu instanceof ItemCableFilterMenu menu && menu.field_7763 == containerId) {
                    menu.setGhostItemFromViewer(context.getPlayer(), filterSlot, stack);
                }
            });
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ASSEMBLER_GHOST, (buffer, context) -> {
            int containerId = buffer.method_10816();
            int patternSlot = buffer.readUnsignedByte();
            class_1799 stack = buffer.method_10819();
            context.queue(() -> {
                class_1703 openMenu = context.getPlayer().field_7512;
                if (openMenu instanceof AutomaticAssemblerMenu menu && menu.field_7763 == containerId) {
                    menu.setGhostItemFromViewer(context.getPlayer(), patternSlot, stack);
                }
            });
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ASSEMBLER_RECIPE, (buffer, context) -> {
            int containerId = buffer.method_10816();
            class_2960 recipeId = buffer.method_10810();
            context.queue(() -> {
                class_1703 openMenu = context.getPlayer().field_7512;
                if (openMenu instanceof AutomaticAssemblerMenu menu && menu.field_7763 == containerId) {
                    menu.configureRecipeFromViewer(context.getPlayer(), recipeId);
                }
            });
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, BIOLOGICAL_LOOT_CATALOG, (buffer, context) -> {
            // Layout is recipe count, then for each recipe an entity id, a tier enum and an output
            // count followed by that many stacks, in the order sendBiologicalLootCatalog writes
            // them.
            int recipeCount = buffer.method_10816();
            List<BiologicalSimulationRecipeView> recipes = new ArrayList<>(recipeCount);
            for (int recipeIndex = 0; recipeIndex < recipeCount; recipeIndex++) {
                class_2960 entityId = buffer.method_10810();
                BiologicalCapsuleTier tier = buffer.method_10818(BiologicalCapsuleTier.class);
                int outputCount = buffer.method_10816();
                List<class_1799> outputs = new ArrayList<>(outputCount);
                for (int outputIndex = 0; outputIndex < outputCount; outputIndex++) {
                    outputs.add(buffer.method_10819());
                }
                // Outputs are stored as an unmodifiable copy before being handed to the client
                // cache.
                recipes.add(new BiologicalSimulationRecipeView(entityId, tier, List.copyOf(outputs)));
            }
            context.queue(() -> BiologicalLootClientCache.update(recipes));
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, STORAGE_SEARCH, (buffer, context) -> {
            int containerId = buffer.method_10816();
            // The 40-character cap matches the sender; a longer string makes the read fail.
            String query = buffer.method_10800(40);
            context.queue(() -> {
                // Searches are applied only for server-side players, with the same menu type and
                // id check as the other handlers.
                if (context.getPlayer() instanceof class_3222 player
                        && player.field_7512 instanceof DigitalStorageTerminalMenu menu
                        && menu.field_7763 == containerId) {
                    menu.setSearch(player, query);
                }
            });
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, DIGITAL_CRAFTING_RECIPE, (buffer, context) -> {
            int containerId = buffer.method_10816();
            class_2960 recipeId = buffer.method_10810();
            context.queue(() -> {
                if (context.getPlayer() instanceof class_3222 player
                        && player.field_7512 instanceof DigitalCraftingTerminalMenu menu
                        && menu.field_7763 == containerId) {
                    menu.configureRecipeFromViewer(player, recipeId);
                }
            });
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, DIGITAL_CRAFTING_GHOSTS, (buffer, context) -> {
            int containerId = buffer.method_10816();
            // Exactly nine stacks are read because sendDigitalCraftingGhosts always writes nine.
            class_1799[] ghosts = new class_1799[9];
            for (int slot = 0; slot < ghosts.length; slot++) {
                ghosts[slot] = buffer.method_10819();
            }
            context.queue(() -> {
                class_1703 openMenu = context.getPlayer().field_7512;
                if (openMenu instanceof DigitalCraftingTerminalMenu menu && menu.field_7763 == containerId) {
                    menu.setGhostRecipe(ghosts);
                }
            });
        });
        // The loot catalog is sent once on each player join, built for that player.
        PlayerEvent.PLAYER_JOIN.register(ModNetworking::sendBiologicalLootCatalog);
    }

    public static void sendItemFilterGhost(int containerId, int filterSlot, class_1799 stack) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        buffer.writeByte(filterSlot);
        // Ghost items are sent as a single item
        class_1799 ghost = stack.method_7972();
        ghost.method_7939(ghost.method_7960() ? 0 : 1);
        buffer.method_10793(ghost);
        NetworkManager.sendToServer(ITEM_FILTER_GHOST, buffer);
    }

    public static void sendAssemblerGhost(int containerId, int patternSlot, class_1799 stack) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        buffer.writeByte(patternSlot);
        class_1799 ghost = stack.method_7972();
        ghost.method_7939(ghost.method_7960() ? 0 : 1);
        buffer.method_10793(ghost);
        NetworkManager.sendToServer(ASSEMBLER_GHOST, buffer);
    }

    public static void sendAssemblerRecipe(int containerId, class_2960 recipeId) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        buffer.method_10812(recipeId);
        NetworkManager.sendToServer(ASSEMBLER_RECIPE, buffer);
    }

    public static void sendStorageSearch(int containerId, String query) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        // A null query is sent as an empty string, and the length is capped at 40 as the receiver
        // expects.
        buffer.method_10788(query == null ? "" : query, 40);
        NetworkManager.sendToServer(STORAGE_SEARCH, buffer);
    }

    public static void sendDigitalCraftingRecipe(int containerId, class_2960 recipeId) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        buffer.method_10812(recipeId);
        NetworkManager.sendToServer(DIGITAL_CRAFTING_RECIPE, buffer);
    }

    public static void sendDigitalCraftingGhosts(class_3222 player, int containerId, class_1799[] ghosts) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(containerId);
        for (int slot = 0; slot < 9; slot++) {
            // Short arrays are padded with empty stacks, so an array of 4 sends slots 4 to 8 as
            // empty; entries past 9 are ignored.
            class_1799 ghost = slot < ghosts.length ? ghosts[slot].method_7972() : class_1799.field_8037;
            if (!ghost.method_7960()) {
                // Each non-empty ghost is copied and sent with count 1, as with the other ghost
                // items.
                ghost.method_7939(1);
            }
            buffer.method_10793(ghost);
        }
        NetworkManager.sendToPlayer(player, DIGITAL_CRAFTING_GHOSTS, buffer);
    }

    private static void sendBiologicalLootCatalog(class_3222 player) {
        // The catalog is collected for this player, then written in the order the
        // BIOLOGICAL_LOOT_CATALOG reader expects.
        List<BiologicalSimulationRecipeView> recipes = BiologicalLootCatalog.collect(player);
        class_2540 buffer = new class_2540(Unpooled.buffer());
        buffer.method_10804(recipes.size());
        for (BiologicalSimulationRecipeView recipe : recipes) {
            buffer.method_10812(recipe.entityId());
            buffer.method_10817(recipe.tier());
            buffer.method_10804(recipe.outputs().size());
            for (class_1799 output : recipe.outputs()) {
                buffer.method_10793(output);
            }
        }
        NetworkManager.sendToPlayer(player, BIOLOGICAL_LOOT_CATALOG, buffer);
    }
}
