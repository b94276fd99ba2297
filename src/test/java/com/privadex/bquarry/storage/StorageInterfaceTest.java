package com.privadex.bquarry.storage;

import static com.privadex.bquarry.storage.StorageNetworkTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.menu.ItemCableFilterMenu;
import com.privadex.bquarry.storage.DigitalStorageInterfaceMode;
import java.util.List;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** Job 5: the storage interface's faces, for item cables and anything else reaching it through ItemStorage. */
class StorageInterfaceTest {
    static final class_2338 INTERFACE = DRIVE.add(1, 0, 0), ITEM_CABLE = DRIVE.add(2, 0, 0), CHEST = DRIVE.add(3, 0, 0);
    static final class_2350 EAST = class_2350.field_11034, WEST = class_2350.field_11039;

    static DigitalStorageInterfaceBlockEntity storageInterface(TestGame g) {
        network(g, "digital_storage_terminal", "storage_cell_4k");
        place(g, "digital_storage_interface", INTERFACE);
        DigitalStorageInterfaceBlockEntity itf = (DigitalStorageInterfaceBlockEntity) g.world.method_8321(INTERFACE);
        itf.getEnergyStorage().setAmount(DigitalStorageTerminalBlockEntity.ENERGY_CAPACITY);
        return itf;
    }

    static void wrench(TestGame g, class_2338 pos, class_2350 face, boolean sneaking) {
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.setSneaking(sneaking);
        g.player.useOnBlock(pos, face);
        g.player.setSneaking(false);
    }

    static List<String> contents(DigitalStorageTerminalBlockEntity t) {
        t.invalidateSnapshot();
        return t.snapshot().entries().stream().map(e -> e.stack().method_7909() + "=" + e.count()).toList();
    }

    @Test
    void facesCycleWithTheWrenchAndItemCablesImportAndExportThroughAFilter() {
        TestGame g = new TestGame();
        DigitalStorageInterfaceBlockEntity itf = storageInterface(g);
        place(g, "item_cable", ITEM_CABLE);
        place(g, "minecraft:chest", CHEST);
        class_1263 chest = (class_1263) g.world.method_8321(CHEST);
        chest.method_5447(0, TestGame.stack("minecraft:dirt", 6));
        chest.method_5447(1, TestGame.stack("minecraft:cobblestone", 6));
        g.server.tick();
        wrench(g, ITEM_CABLE, EAST, true); // the cable pulls from the chest
        wrench(g, INTERFACE, EAST, false);
        assertEquals("Face set to: Disabled", lastMessage(g));
        g.server.runTicks(40);
        assertEquals(List.of(), contents(itf));
        assertEquals("6 dirt", chest.method_5438(0).toString());
        wrench(g, INTERFACE, EAST, false);
        assertEquals("Face set to: Import only", lastMessage(g));
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(INTERFACE, EAST);
        assertEquals("This face: Import only", lastMessage(g));
        g.server.runTicks(80);
        assertEquals(List.of("cobblestone=6", "dirt=6"), contents(itf));

        wrench(g, INTERFACE, EAST, false);
        assertEquals("Face set to: Export only", lastMessage(g));
        wrench(g, ITEM_CABLE, EAST, true);
        wrench(g, ITEM_CABLE, WEST, true); // now the cable pulls from the interface into the chest
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("item_filter", 1));
        g.player.useOnBlock(INTERFACE, EAST);
        g.player.field_7512.method_34254(TestGame.stack("minecraft:cobblestone", 1));
        click(g, 0, 0, class_1713.field_7790);
        g.player.field_7512.method_34254(class_1799.field_8037);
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
        Storage<ItemVariant> up = ItemStorage.SIDED.find(g.world, INTERFACE, class_2350.field_11036);
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(10, up.insert(dirt, 10, t));
            assertEquals(5, up.insert(stone, 5, t));
            t.commit();
        }
        long energy = itf.getEnergyStorage().getAmount();
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(4, up.extract(dirt, 4, t));
        } // aborted
        assertEquals(List.of("dirt=10", "stone=5"), contents(itf));
        assertEquals(energy, itf.getEnergyStorage().getAmount());

        wrench(g, INTERFACE, class_2350.field_11036, false);
        try (Transaction t = Transaction.openOuter()) { // disabled: not even the input slot behind it
            assertEquals(0, ItemStorage.SIDED.find(g.world, INTERFACE, class_2350.field_11036).insert(dirt, 1, t));
        }
        wrench(g, INTERFACE, class_2350.field_11036, false);
        Storage<ItemVariant> importOnly = ItemStorage.SIDED.find(g.world, INTERFACE, class_2350.field_11036);
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(0, importOnly.extract(dirt, 1, t));
            assertFalse(importOnly.iterator().hasNext());
        }
        wrench(g, INTERFACE, class_2350.field_11036, false);
        Storage<ItemVariant> exportOnly = ItemStorage.SIDED.find(g.world, INTERFACE, class_2350.field_11036);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("item_filter", 1));
        g.player.useOnBlock(INTERFACE, class_2350.field_11036);
        g.player.field_7512.method_34254(TestGame.stack("minecraft:dirt", 1));
        click(g, 0, 0, class_1713.field_7790);
        g.player.field_7512.method_34254(class_1799.field_8037);
        class_310.method_1551().field_1761.method_2900(g.player.field_7512.field_7763, ItemCableFilterMenu.BUTTON_TOGGLE_MODE); // blacklist
        class_310.method_1551().closeScreen();
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(0, exportOnly.insert(dirt, 1, t));
            assertEquals(0, exportOnly.extract(dirt, 1, t));
            assertEquals(2, exportOnly.extract(stone, 2, t));
            t.commit();
        }

        MinecraftServer again = MinecraftServer.loadGame(g.server.saveGame());
        DigitalStorageInterfaceBlockEntity loaded = (DigitalStorageInterfaceBlockEntity) again.method_30002().method_8321(INTERFACE);
        assertEquals(DigitalStorageInterfaceMode.EXPORT, loaded.getMode(class_2350.field_11036));
        assertFalse(loaded.allowsItem(class_2350.field_11036, dirt.toStack()));
        loaded.cycleMode(class_2350.field_11036, true); // back to import: the filter goes
        assertFalse(loaded.hasFilter(class_2350.field_11036));
        assertEquals(DigitalStorageInterfaceMode.BOTH, loaded.getMode(class_2350.field_11039));
    }
}
