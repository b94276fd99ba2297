/*
 * Builds small layouts of chests, hoppers, item cables and the electric furnace on a stone floor,
 * then ticks the server and counts items to check how cables move stacks. The helpers floor,
 * inventory, count and chestCableHopper build and read that world. Each test places blocks and
 * ticks once so new cables link to their neighbours. It then changes a side with the wrench, the
 * item filter or the machine screen before ticking further. Rates are checked as item counts after
 * fixed tick runs, and the expected counts assume four items moved per 20 ticks.
 */
package com.privadex.bquarry.inventory;

import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.ItemCableConnection;
import com.privadex.bquarry.block.entity.ItemCableBlockEntity;
import com.privadex.bquarry.client.screen.ItemCableFilterScreen;
import com.privadex.bquarry.menu.ItemCableFilterMenu;
import mezz.jei.standin.JeiHost;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1263;
import net.minecraft.class_1713;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

/** Item cables between vanilla inventories and the mod's machines, and the item filter on a cable side. */
class ItemCableTest {
    private static final class_2350 UP = class_2350.field_11036, DOWN = class_2350.field_11033, WEST = class_2350.field_11039,
            EAST = class_2350.field_11034;
    /**
     * JUnit builds a new instance for each test method, so each test gets its own TestGame.
     */
    private final TestGame g = new TestGame();
    /**
     * The client is used to read the open screen and to send slot clicks and button presses on the
     * player's behalf.
     */
    private final class_310 client = class_310.method_1551();

    /** Two layers of stone floor (y 62-63); blocks placed at y 64 stand on it. */
    private void floor() {
        // Covers x and z from -3 to 8, which holds every position the tests use, including the
        // furnace test's lower cable and hopper at y 63.
        for (int x = -3; x <= 8; x++) for (int z = -3; z <= 8; z++) for (int y = 62; y <= 63; y++) {
            g.world.method_8652(new class_2338(x, y, z), class_2246.STONE.method_9564(), 3);
        }
    }

    private class_1263 inventory(class_2338 pos) {
        // The cast expects an inventory block entity at pos; count relies on it for every position
        // it is given.
        return (class_1263) g.world.method_8321(pos);
    }

    private int count(class_2338 pos, String id) {
        class_1263 inventory = inventory(pos);
        int count = 0;
        // Sums stack sizes over every slot holding the item, so split stacks add up and an
        // inventory without it gives 0.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(TestGame.item(id))) count += inventory.method_5438(slot).method_7947();
        }
        return count;
    }

    private String lastMessage() {
        // Reads the newest chat message and expects at least one to have been sent.
        return g.player.getMessages().get(g.player.getMessages().size() - 1).text().getString();
    }

    /** chest, cable (extracting from the chest), hopper, in a row from x 2. */
    private class_2338 chestCableHopper() {
        // The chest goes at (2, 64, 0), the cable east of it at x 3 and the hopper at x 4.
        floor();
        class_2338 chest = new class_2338(2, 64, 0), cable = chest.method_10093(EAST);
        g.place("minecraft:chest", chest);
        g.place("minecraft:hopper", cable.method_10093(EAST));
        g.place("item_cable", cable);
        // The tick lets the new cable connect to its neighbours before the wrench changes its west
        // side.
        g.server.tick();
        g.wrench(cable, WEST, true);
        // Items go in after the wrench: 6 cobblestone in slot 0 and 6 raw iron in slot 1, 12 in
        // all.
        inventory(chest).method_5447(0, TestGame.stack("minecraft:cobblestone", 6));
        inventory(chest).method_5447(1, TestGame.stack("minecraft:raw_iron", 6));
        return cable;
    }

    @Test
    void cablesFeedAFurnaceFromAChestAndEmptyItsOutputIntoAHopper() {
        floor();
        // Layout: furnace at (4, 64, 0), the top cable above it, the chest west of that cable, the
        // bottom cable below the furnace and the hopper east of the bottom cable.
        class_2338 furnace = new class_2338(4, 64, 0), top = furnace.method_10084(), chest = top.method_10093(WEST),
                bottom = furnace.method_10074(), hopper = bottom.method_10093(EAST);
        // The chest sits at y 65, above the floor, so it gets its own stone block to stand on.
        g.world.method_8652(chest.method_10074(), class_2246.STONE.method_9564(), 3);
        g.place("electric_furnace", furnace);
        // The floor fills y 63, so the cells for the bottom cable and the hopper are cleared
        // first.
        g.world.method_8652(bottom, class_2246.field_10124.method_9564(), 3);
        g.world.method_8652(hopper, class_2246.field_10124.method_9564(), 3);
        g.place("minecraft:chest", chest);
        g.place("item_cable", top);
        g.place("item_cable", bottom);
        g.place("minecraft:hopper", hopper);
        g.server.tick();
        // A fresh cable's sides facing inventories start as INSERT, the side facing the chest
        // included; the wrench calls below turn the chest side and the bottom cable's furnace side
        // into EXTRACT.
        assertEquals(ItemCableConnection.INSERT, g.world.method_8320(top).method_11654(ItemCableBlock.property(WEST)));
        assertEquals(ItemCableConnection.INSERT, g.world.method_8320(top).method_11654(ItemCableBlock.property(DOWN)));
        g.wrench(top, WEST, true);
        g.wrench(bottom, UP, true);
        assertEquals(ItemCableConnection.EXTRACT, g.world.method_8320(bottom).method_11654(ItemCableBlock.property(UP)));
        // Five committed transactions of 2000 FE each offer the furnace 10,000 FE through its
        // north side.
        EnergyStorage energy = EnergyStorage.SIDED.find(g.world, furnace, class_2350.field_11043);
        for (int i = 0; i < 5; i++) {
            try (Transaction tx = Transaction.openOuter()) {
                energy.insert(2000, tx);
                tx.commit();
            }
        }
        inventory(chest).method_5447(0, TestGame.stack("minecraft:raw_iron", 64));
        g.server.runTicks(20);
        // 64 raw iron less the 4 moved in 20 ticks leaves 60.
        assertEquals(60, count(chest, "minecraft:raw_iron")); // 4 items per 20 ticks
        g.server.runTicks(200);
        // After 200 more ticks one ingot has been smelted and already pulled by the bottom cable
        // into the hopper, leaving the furnace output empty.
        assertEquals(1, count(hopper, "minecraft:iron_ingot"));
        assertEquals(0, count(furnace, "minecraft:iron_ingot"));

        g.wrench(top, WEST, false); // side off: the chest keeps the rest
        int left = count(chest, "minecraft:raw_iron");
        assertTrue(left > 0);
        // Over 40 ticks, ten batches at the old rate, the chest count must not change.
        g.server.runTicks(40);
        assertEquals(ItemCableConnection.NONE, g.world.method_8320(top).method_11654(ItemCableBlock.property(WEST)));
        assertEquals(left, count(chest, "minecraft:raw_iron"));
    }

    @Test
    void aFilterOnTheChestSideLetsOnlyItsItemsThrough() {
        class_2338 cable = chestCableHopper(), chest = cable.method_10093(WEST), hopper = cable.method_10093(EAST);
        // Using the filter item on the cable's west side installs a whitelist filter there and
        // opens its screen.
        g.hold("item_filter");
        g.player.useOnBlock(cable, WEST);
        ItemCableFilterScreen screen = assertInstanceOf(ItemCableFilterScreen.class, client.currentScreen);
        ItemCableBlockEntity host = (ItemCableBlockEntity) g.world.method_8321(cable);
        assertTrue(host.hasFilter(WEST) && !host.isFilterBlacklist(WEST));
        // The open menu's sync id, reused for every slot click in this test.
        int syncId = g.player.field_7512.field_7763;
        g.player.method_31548().method_5447(9, TestGame.stack("minecraft:raw_iron", 3));
        g.server.tick();
        // Clicking a ghost slot with a held stack stores a one-item copy and leaves the held stack
        // whole, so all 3 raw iron return to slot 9.
        client.field_1761.clickSlot(syncId, 9, 0, class_1713.field_7790, client.field_1724); // take the stack
        client.field_1761.clickSlot(syncId, 0, 0, class_1713.field_7790, client.field_1724); // ghost slot 0
        client.field_1761.clickSlot(syncId, 9, 0, class_1713.field_7790, client.field_1724); // put it back
        assertEquals(3, g.player.method_31548().method_5438(9).method_7947());
        assertEquals(1, host.getFilterItem(WEST, 0).method_7947());
        assertTrue(client.renderScreen(0, 0).texts().containsAll(java.util.List.of("Raw Iron", "Whitelist")));

        JeiHost jei = JeiHost.fromEntrypoints().start();
        // The second ghost target is slot 1, filled from a stack of 64 cobblestone, yet the filter
        // stores a count of 1.
        jei.ghostTargets(screen, TestGame.stack("minecraft:cobblestone", 64)).get(1).accept(null);
        assertTrue(host.getFilterItem(WEST, 1).method_7960()); // arrives on the server's next tick
        g.server.tick();
        assertEquals(1, host.getFilterItem(WEST, 1).method_7947());
        client.field_1761.clickSlot(syncId, 1, 0, class_1713.field_7790, client.field_1724); // empty hand clears it
        assertTrue(host.getFilterItem(WEST, 1).method_7960());

        // Whitelist of raw iron only: 4 raw iron reach the hopper in 20 ticks and no cobblestone
        // does.
        g.server.runTicks(20);
        assertEquals(4, count(hopper, "minecraft:raw_iron"));
        assertEquals(0, count(hopper, "minecraft:cobblestone"));
        // A click 10 right and 30 below ghost slot 0's corner switches the filter to blacklist;
        // then 4 cobblestone pass while raw iron stays at 4.
        screen.method_25402(screen.getGhostSlotArea(0).getX() + 10, screen.getGhostSlotArea(0).getY() + 30, 0);
        assertTrue(host.isFilterBlacklist(WEST));
        g.server.runTicks(20);
        assertEquals(4, count(hopper, "minecraft:cobblestone"));
        assertEquals(4, count(hopper, "minecraft:raw_iron"));
        // A click 100 right and 30 below the same corner removes the filter and closes the
        // player's menu.
        screen.method_25402(screen.getGhostSlotArea(0).getX() + 100, screen.getGhostSlotArea(0).getY() + 30, 0);
        assertFalse(host.hasFilter(WEST));
        assertNull(g.player.field_7512);
        // The chest holds 2 raw iron and 2 cobblestone by now, 4 items, which one 20-tick batch
        // moves out.
        g.server.runTicks(20);
        assertTrue(inventory(chest).method_5442());
    }

    @Test
    void filtersGoOnlyOnInventorySidesAndLeaveWithTheInventory() {
        // The second cable sits south of the first, so its north side faces a cable, not an
        // inventory.
        class_2338 cable = chestCableHopper(), other = cable.method_10093(class_2350.field_11035);
        g.place("item_cable", other);
        g.server.tick();
        g.hold("item_filter");
        g.player.useOnBlock(other, class_2350.field_11043); // the side facing the first cable
        assertTrue(lastMessage().startsWith("Filters go on a cable side facing an inventory"));
        assertNull(client.currentScreen);
        assertFalse(((ItemCableBlockEntity) g.world.method_8321(other)).hasFilter(class_2350.field_11043));

        // The first cable's east side faces the hopper, so a filter is accepted there.
        g.player.useOnBlock(cable, EAST);
        assertTrue(((ItemCableBlockEntity) g.world.method_8321(cable)).hasFilter(EAST));
        client.closeScreen();
        g.hold(null);
        // Breaking the hopper with an empty hand and ticking once removes the filter from the side
        // that faced it.
        g.player.breakBlock(cable.method_10093(EAST));
        g.server.tick();
        assertFalse(((ItemCableBlockEntity) g.world.method_8321(cable)).hasFilter(EAST));
    }

    @Test
    void switchingAFurnaceSideToItemInputReachesTheCableBesideIt() {
        floor();
        // Chest at (2, 64, 0), cable at x 3 and the furnace at x 4, so the cable meets the
        // furnace's west side.
        class_2338 chest = new class_2338(2, 64, 0), cable = chest.method_10093(EAST), furnace = cable.method_10093(EAST);
        g.place("minecraft:chest", chest);
        g.place("electric_furnace", furnace);
        g.place("item_cable", cable);
        g.server.tick();
        g.wrench(cable, WEST, true);
        inventory(chest).method_5447(0, TestGame.stack("minecraft:raw_iron", 8));
        g.server.runTicks(20);
        assertEquals(8, count(chest, "minecraft:raw_iron")); // its west side takes energy only
        g.hold(null);
        g.player.useOnBlock(furnace, UP);
        // The button id is 100 plus the side's ordinal, which picks the side whose mode is
        // changed.
        client.field_1761.method_2900(g.player.field_7512.field_7763, 100 + WEST.ordinal()); // energy -> item input + energy
        client.closeScreen();
        g.server.runTicks(20);
        // Once that side takes items, 4 of the 8 raw iron reach the furnace in 20 ticks.
        assertEquals(4, count(furnace, "minecraft:raw_iron"));
    }
}
