/*
 * Tests the digital storage interface, whose faces each have a wrench-cycled mode and an optional
 * item filter. Mode and filter decide what item cables and any ItemStorage.SIDED lookup may insert
 * or extract through that face. As the tests show, a face starts at BOTH and then steps through
 * Disabled, Import only and Export only. storageInterface builds the shared network and places a
 * charged interface east of the drive, and filter fits a filter to a face and sets one item
 * through its menu. The tests also check that an aborted transaction changes neither items nor
 * energy, and that modes and filters survive save and reload.
 */
package com.privadex.bquarry.storage;

import static com.privadex.bquarry.storage.StorageNetworkTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.menu.ItemCableFilterMenu;
import java.util.List;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** The storage interface's faces, for item cables and anything else reaching it through ItemStorage. */
class StorageInterfaceTest {
    /**
     * The three positions continue the row east of DRIVE one block apart, so the cable sits
     * between the interface on its west and the chest on its east.
     */
    static final class_2338 INTERFACE = DRIVE.add(1, 0, 0), ITEM_CABLE = DRIVE.add(2, 0, 0), CHEST = DRIVE.add(3, 0, 0);
    static final class_2350 EAST = class_2350.field_11034, WEST = class_2350.field_11039, UP = class_2350.field_11036;

    static DigitalStorageInterfaceBlockEntity storageInterface(TestGame g) {
        // network charges only the terminal, so the interface's own energy is filled separately,
        // using the terminal's capacity constant.
        network(g, "digital_storage_terminal", "storage_cell_4k");
        place(g, "digital_storage_interface", INTERFACE);
        DigitalStorageInterfaceBlockEntity itf = (DigitalStorageInterfaceBlockEntity) g.world.method_8321(INTERFACE);
        itf.getEnergyStorage().setAmount(DigitalStorageTerminalBlockEntity.ENERGY_CAPACITY);
        return itf;
    }

    /** An item filter used on the face, with one item set in it through its menu. */
    static void filter(TestGame g, class_2350 face, String item) {
        // Using the filter item on a face opens the filter menu, and the click puts the cursor
        // item into its slot 0.
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("item_filter", 1));
        g.player.useOnBlock(INTERFACE, face);
        g.player.field_7512.method_34254(TestGame.stack(item, 1));
        click(g, 0, 0, class_1713.field_7790);
        // Clearing the cursor afterwards leaves no stack behind for the next step.
        g.player.field_7512.method_34254(class_1799.field_8037);
    }

    @Test
    void facesCycleWithTheWrenchAndItemCablesImportAndExportThroughAFilter() {
        TestGame g = new TestGame();
        DigitalStorageInterfaceBlockEntity itf = storageInterface(g);
        place(g, "item_cable", ITEM_CABLE);
        place(g, "minecraft:chest", CHEST);
        class_1263 chest = (class_1263) g.world.method_8321(CHEST);
        // Dirt goes in chest slot 0 and cobblestone in slot 1; after the filtered export,
        // cobblestone comes back into the then empty slot 0.
        chest.method_5447(0, TestGame.stack("minecraft:dirt", 6));
        chest.method_5447(1, TestGame.stack("minecraft:cobblestone", 6));
        g.server.tick();
        g.wrench(ITEM_CABLE, EAST, true); // the cable pulls from the chest
        // The first wrench on the east face moves it from the default to Disabled.
        g.wrench(INTERFACE, EAST, false);
        assertEquals("Face set to: Disabled", lastMessage(g));
        g.server.runTicks(40);
        // Forty ticks with the face disabled bring nothing into the network, and the chest keeps
        // its dirt.
        assertEquals(List.of(), contents(itf));
        assertEquals("6 dirt", chest.method_5438(0).toString());
        g.wrench(INTERFACE, EAST, false);
        assertEquals("Face set to: Import only", lastMessage(g));
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        // Using the face empty-handed reports its mode without changing it.
        g.player.useOnBlock(INTERFACE, EAST);
        assertEquals("This face: Import only", lastMessage(g));
        g.server.runTicks(80);
        // Once the face is Import only, all twelve items from the chest arrive.
        assertEquals(List.of("cobblestone=6", "dirt=6"), contents(itf));

        g.wrench(INTERFACE, EAST, false);
        assertEquals("Face set to: Export only", lastMessage(g));
        // Wrenching the cable's east face again stops it pulling from the chest, before its west
        // face is set.
        g.wrench(ITEM_CABLE, EAST, true);
        g.wrench(ITEM_CABLE, WEST, true); // now the cable pulls from the interface into the chest
        // The cobblestone filter on the export face lets only cobblestone out, so the dirt stays
        // behind.
        filter(g, EAST, "minecraft:cobblestone");
        class_310.method_1551().closeScreen();
        g.server.runTicks(80);
        assertEquals(List.of("dirt=6"), contents(itf));
        assertEquals("6 cobblestone", chest.method_5438(0).toString());
    }

    @Test
    void eachFaceGivesOnlyWhatItsModeAndFilterAllowAndAnAbortedMoveUndoesEverything() {
        TestGame g = new TestGame();
        DigitalStorageInterfaceBlockEntity itf = storageInterface(g);
        ItemVariant dirt = ItemVariant.of(TestGame.stack("minecraft:dirt", 1)), stone = ItemVariant.of(TestGame.stack("minecraft:stone", 1));
        // Face UP is still at BOTH, so one lookup both inserts and extracts.
        var both = ItemStorage.SIDED.find(g.world, INTERFACE, UP);
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(10, both.insert(dirt, 10, t));
            assertEquals(5, both.insert(stone, 5, t));
            t.commit();
        }
        // Energy is read after the committed inserts so the aborted extract can be shown to cost
        // nothing.
        long energy = itf.getEnergyStorage().getAmount();
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(4, both.extract(dirt, 4, t));
        } // aborted
        // The transaction closed without commit, so the extract rolled back: all ten dirt remain
        // and the energy is unchanged.
        assertEquals(List.of("dirt=10", "stone=5"), contents(itf));
        assertEquals(energy, itf.getEnergyStorage().getAmount());

        g.wrench(INTERFACE, UP, false);
        try (Transaction t = Transaction.openOuter()) { // disabled: not even into the input slot behind it
            assertEquals(0, ItemStorage.SIDED.find(g.world, INTERFACE, UP).insert(dirt, 1, t));
        }
        // A second wrench makes the face Import only: extraction gives 0, and the iterator is
        // empty, so no contents can be seen through the face.
        g.wrench(INTERFACE, UP, false);
        try (Transaction t = Transaction.openOuter()) { // import only
            assertEquals(0, ItemStorage.SIDED.find(g.world, INTERFACE, UP).extract(dirt, 1, t));
            assertFalse(ItemStorage.SIDED.find(g.world, INTERFACE, UP).iterator().hasNext());
        }
        // A third wrench makes the face Export only before the dirt filter is fitted.
        g.wrench(INTERFACE, UP, false);
        filter(g, UP, "minecraft:dirt");
        // The filter menu's toggle-mode button turns the dirt filter into a blacklist.
        class_310.method_1551().field_1761.method_2900(g.player.field_7512.field_7763, ItemCableFilterMenu.BUTTON_TOGGLE_MODE); // blacklist
        class_310.method_1551().closeScreen();
        var exportOnly = ItemStorage.SIDED.find(g.world, INTERFACE, UP);
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(0, exportOnly.insert(dirt, 1, t));
            assertEquals(0, exportOnly.extract(dirt, 1, t));
            // Export only refuses any insert and the blacklist refuses dirt, while stone passes, 2
            // of its 5.
            assertEquals(2, exportOnly.extract(stone, 2, t));
        }

        // Saving and loading into a new server checks that modes and filters are stored with the
        // block entity.
        var loaded = (DigitalStorageInterfaceBlockEntity) MinecraftServer.loadGame(g.server.saveGame()).method_30002().method_8321(INTERFACE);
        assertFalse(loaded.allowsItem(UP, dirt.toStack()));
        assertEquals(DigitalStorageInterfaceMode.IMPORT, loaded.cycleMode(UP, true)); // back from export: the filter goes
        assertFalse(loaded.hasFilter(UP));
        // EAST was never wrenched in this test, so it still holds the default BOTH.
        assertEquals(DigitalStorageInterfaceMode.BOTH, loaded.getMode(EAST));
    }
}
