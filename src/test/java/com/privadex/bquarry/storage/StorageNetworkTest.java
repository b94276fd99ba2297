/*
 * Tests how network cables link a terminal to storage drives and how storage cells keep their
 * contents, and holds the set-up helpers the other storage tests import statically. place lays
 * stone under a spot and has the player place a block there by id. network places terminal, cable
 * and drive in a row, loads cells, charges the terminal and ticks once so the cable links. open,
 * click and lastMessage act as the player and read chat, while linked and contents read back a
 * cable's connected sides and a terminal's items.
 */
package com.privadex.bquarry.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.DigitalNetworkCableBlock;
import com.privadex.bquarry.block.DigitalNetworkCableConnection;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.block.entity.StorageDriveBlockEntity;
import com.privadex.bquarry.item.DigitalStorageCellItem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** Cables linking the network, drives and cells. Also holds the small set-up steps the storage tests share. */
class StorageNetworkTest {
    /**
     * The three positions lie one block apart along x, so the cable touches the terminal on its
     * west and the drive on its east.
     */
    static final class_2338 TERMINAL = new class_2338(0, 64, 3), CABLE = new class_2338(1, 64, 3), DRIVE = new class_2338(2, 64, 3);

    static void place(TestGame g, String id, class_2338 pos) {
        // Stone goes into the 3x3 layer below pos first, giving the player a surface to place on.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) g.world.method_8652(pos.add(x, -1, z), class_2246.STONE.method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        g.player.placeBlock(pos);
        // Emptying the hand afterwards makes later useOnBlock calls act empty-handed unless a test
        // gives an item.
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
    }

    /** Terminal, cable and drive in a row, linked; the drive holds the cells and the terminal is charged full. */
    @SuppressWarnings("unchecked")
    static <T extends DigitalStorageTerminalBlockEntity> T network(TestGame g, String terminal, String... cells) {
        place(g, terminal, TERMINAL);
        place(g, "digital_network_cable", CABLE);
        place(g, "storage_drive", DRIVE);
        // Cell i goes into drive slot i, and with no cells the drive stays empty, which the
        // deposit test relies on.
        for (int i = 0; i < cells.length; i++) drive(g).method_5447(i, TestGame.stack(cells[i], 1));
        // The cast to T is unchecked, so a terminal id of the wrong type fails only where the
        // caller uses the result.
        T t = (T) g.world.method_8321(TERMINAL);
        t.getEnergyStorage().setAmount(DigitalStorageTerminalBlockEntity.ENERGY_CAPACITY);
        // Cables link only after a tick, as the first test shows, so this tick returns an already
        // connected network.
        g.server.tick();
        return t;
    }

    static StorageDriveBlockEntity drive(TestGame g) {
        return (StorageDriveBlockEntity) g.world.method_8321(DRIVE);
    }

    static class_1703 open(TestGame g, class_2338 pos) {
        // The block is used from its top face, and whatever menu that opens is returned for
        // callers to cast.
        g.player.useOnBlock(pos, class_2350.field_11036);
        return g.player.field_7512;
    }

    /** A click on the open menu as the person at the client does it. */
    static void click(TestGame g, int slot, int button, class_1713 type) {
        class_310 client = class_310.method_1551();
        // The click goes through the client, with the open menu's id, rather than straight to the
        // menu.
        client.field_1761.clickSlot(g.player.field_7512.field_7763, slot, button, type, client.field_1724);
    }

    static String lastMessage(TestGame g) {
        var messages = g.player.getMessages();
        // This throws when the player has no messages, so call it only after an action that
        // reports.
        return messages.get(messages.size() - 1).text().getString();
    }

    /** The linked sides of a network cable, e.g. "west east". */
    static String linked(class_1937 world, class_2338 cable) {
        StringBuilder out = new StringBuilder();
        // Sides are appended in the order class_2350.values() gives them, separated by single
        // spaces, so an unlinked cable yields "".
        for (class_2350 side : class_2350.values())
            if (world.method_8320(cable).method_11654(DigitalNetworkCableBlock.property(side)) == DigitalNetworkCableConnection.CONNECTED)
                out.append(out.isEmpty() ? "" : " ").append(side.method_10151());
        return out.toString();
    }

    static List<String> contents(DigitalStorageTerminalBlockEntity terminal) {
        // Invalidating first makes the listing reflect changes since the last snapshot, such as a
        // removed cell.
        terminal.invalidateSnapshot();
        // Each entry becomes item=count, e.g. "dirt=5".
        return terminal.snapshot().entries().stream().map(e -> e.stack().method_7909() + "=" + e.count()).toList();
    }

    @Test
    void cablesLinkATickAfterPlacingAndTheWrenchCutsASide() {
        TestGame g = new TestGame();
        place(g, "digital_storage_terminal", TERMINAL);
        place(g, "digital_network_cable", CABLE);
        place(g, "storage_drive", DRIVE);
        var terminal = (DigitalStorageTerminalBlockEntity) g.world.method_8321(TERMINAL);
        // Right after placing, before any tick, the cable has no links.
        assertEquals("", linked(g.world, CABLE));
        g.server.tick();
        assertEquals("west east", linked(g.world, CABLE));
        // With the cable linked through to the drive, the terminal's snapshot counts one drive.
        assertEquals(1, terminal.snapshot().drives());

        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        // The wrench on the east face cuts that side at once, leaving only west toward the
        // terminal.
        g.player.useOnBlock(CABLE, class_2350.field_11034);
        assertEquals("west", linked(g.world, CABLE));
        assertEquals("Network cable side: disconnected", lastMessage(g));
        g.server.runTicks(10);
        // Ten ticks after the cut the terminal no longer sees the drive.
        assertEquals(0, terminal.snapshot().drives());
        // A second wrench on the same face reconnects it.
        g.player.useOnBlock(CABLE, class_2350.field_11034);
        assertEquals("Network cable side: connected", lastMessage(g));
        g.server.runTicks(10);
        assertEquals(1, terminal.snapshot().drives());
    }

    @Test
    void aCutLinkBetweenCablesHoldsOnBothEndsThroughUpdatesAndReload() {
        TestGame g = new TestGame();
        place(g, "digital_storage_terminal", TERMINAL);
        place(g, "digital_network_cable", CABLE);
        // Here DRIVE holds a second cable, so the cut lies between two cables and the drive sits
        // one further east.
        place(g, "digital_network_cable", DRIVE);
        place(g, "storage_drive", DRIVE.add(1, 0, 0));
        g.server.tick();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        // This cuts CABLE's east side, the one facing the second cable.
        g.player.useOnBlock(CABLE, class_2350.field_11034);
        g.world.method_8652(DRIVE.add(0, 0, -1), class_2246.STONE.method_9564(), 3); // the cable looks again; stone never links
        g.server.tick();
        // The second cable keeps its west side cut and links only east, so the cut holds on both
        // ends.
        assertEquals("east", linked(g.world, DRIVE));

        MinecraftServer again = MinecraftServer.loadGame(g.server.saveGame());
        // After reload, stone placed next to CABLE makes it look at its sides again.
        again.method_30002().method_8652(CABLE.method_10084(), class_2246.STONE.method_9564(), 3);
        again.runTicks(10);
        assertEquals("west", linked(again.method_30002(), CABLE));
        // The cut survived the reload: CABLE links only west, and the terminal sees no drive.
        assertEquals(0, ((DigitalStorageTerminalBlockEntity) again.method_30002().method_8321(TERMINAL)).snapshot().drives());
    }

    @Test
    void aCellGetsItsIdentityOnTheNetworkAndCarriesItsContentsToAnotherDriveAndThroughReload() {
        TestGame g = new TestGame();
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal");
        g.player.method_31548().method_5447(0, TestGame.stack("storage_cell_4k", 1));
        open(g, DRIVE);
        click(g, 35, 0, class_1713.field_7794); // hotbar 0 into the drive
        assertTrue(DigitalStorageCellItem.isCell(drive(g).method_5438(0)));
        // A fresh cell has no storage id until the network has ticked with it.
        assertNull(DigitalStorageCellItem.getStorageId(drive(g).method_5438(0)));
        class_310.method_1551().closeScreen();
        g.server.runTicks(10);
        // Ten ticks later the cell has an id, which the later asserts compare against.
        var id = DigitalStorageCellItem.getStorageId(drive(g).method_5438(0));
        assertNotNull(id);
        // An empty returned stack is taken as all 20 cobblestone stored in the cell.
        assertTrue(terminal.insertDigital(TestGame.stack("minecraft:cobblestone", 20), false, true).method_7960());

        open(g, DRIVE); // out of this drive, into the drive of a second network
        click(g, 0, 0, class_1713.field_7794);
        class_310.method_1551().closeScreen();
        // With the cell gone the first terminal lists nothing, because the items travel with the
        // cell.
        assertEquals(List.of(), contents(terminal));
        // A second row at z + 4 forms a separate network.
        place(g, "digital_storage_terminal", TERMINAL.add(0, 0, 4));
        place(g, "digital_network_cable", CABLE.add(0, 0, 4));
        place(g, "storage_drive", DRIVE.add(0, 0, 4));
        g.server.tick();
        open(g, DRIVE.add(0, 0, 4));
        click(g, 43, 0, class_1713.field_7794); // hotbar 8, where the cell came back to
        class_310.method_1551().closeScreen();

        MinecraftServer again = MinecraftServer.loadGame(g.server.saveGame());
        class_3218 world = again.method_30002();
        // After save and reload the second network lists the 20 cobblestone, and the cell still
        // has its first id.
        assertEquals(List.of("cobblestone=20"), contents((DigitalStorageTerminalBlockEntity) world.method_8321(TERMINAL.add(0, 0, 4))));
        class_1799 moved = ((StorageDriveBlockEntity) world.method_8321(DRIVE.add(0, 0, 4))).method_5438(0);
        assertEquals(id, DigitalStorageCellItem.getStorageId(moved));
        List<class_2561> tooltip = new ArrayList<>();
        moved.method_7909().method_7851(moved, world, tooltip, class_1836.BASIC);
        // For a 4k cell the first two tooltip lines give stored items out of 4096 and types out of
        // 63.
        assertEquals(List.of("Items: 20 / 4096", "Types: 1 / 63"), tooltip.subList(0, 2).stream().map(class_2561::getString).toList());
    }

    @Test
    void aCopiedCellCountsOnceAndEveryTierAddsItsLimits() {
        TestGame g = new TestGame();
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal",
                "storage_cell_4k", "storage_cell_16k", "storage_cell_64k", "storage_cell_256k");
        // Limits add across tiers: 4096 + 16384 + 65536 + 262144 = 348160 items and 63 + 127 + 255
        // + 511 = 956 types.
        assertEquals(4096 + 16384 + 65536 + 262144, terminal.snapshot().capacity());
        assertEquals(63 + 127 + 255 + 511, terminal.snapshot().typeCapacity());
        terminal.insertDigital(TestGame.stack("minecraft:dirt", 30), false, true);
        // Drive slot 4 gets a copy of the 4k cell with the same id, and after invalidating the
        // snapshot it counts once: 4 cells and 30 items, not 60.
        drive(g).method_5447(4, drive(g).method_5438(0).method_7972()); // a copy of the 4k cell, same identity
        terminal.invalidateSnapshot();
        assertEquals(4, terminal.snapshot().cells());
        assertEquals(30, terminal.snapshot().items());
    }
}
