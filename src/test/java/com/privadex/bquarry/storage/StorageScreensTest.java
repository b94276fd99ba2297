/*
 * Checks that the terminal, drive and crafting terminal screens show their values as English text.
 * draw asserts the expected screen is open, renders it and saves a PNG under /tmp. It then fails
 * if any text still looks like a raw translation key containing ".bquarry.", and closes the screen
 * and returns the drawn texts for each test to match.
 */
package com.privadex.bquarry.storage;

import static com.privadex.bquarry.storage.StorageNetworkTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.client.screen.DigitalCraftingTerminalScreen;
import com.privadex.bquarry.client.screen.DigitalStorageTerminalScreen;
import com.privadex.bquarry.client.screen.StorageDriveScreen;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The terminal, crafting terminal and drive screens, opened by right-click and drawn. */
class StorageScreensTest {
    static List<String> draw(String name, Class<?> screen) {
        class_310 client = class_310.method_1551();
        assertInstanceOf(screen, client.currentScreen);
        class_310.RenderedScreen drawn = client.renderScreen(0, 0);
        drawn.writePng(Path.of("/tmp/storage-" + name + ".png"));
        // A lowercase prefix followed by ".bquarry." marks an untranslated key, and the supplier
        // prints every drawn text when the check fails.
        assertTrue(drawn.texts().stream().noneMatch(text -> text.matches(".*[a-z]+\\.bquarry\\..*")), drawn.texts()::toString);
        client.closeScreen();
        return drawn.texts();
    }

    @Test
    void terminalCraftingTerminalAndDriveScreensShowTheirValuesInEnglish() {
        TestGame g = new TestGame();
        // The 4k and 16k cells give 4096 + 16384 = 20480 capacity, shown as "20.5K", and 63 + 127
        // = 190 types.
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal", "storage_cell_4k", "storage_cell_16k");
        // 1500 diamonds and 7 dirt make "Items: 1507", and the diamond entry itself displays as
        // "1.5K".
        terminal.insertDigital(TestGame.stack("minecraft:diamond", 1500), false, true);
        terminal.insertDigital(TestGame.stack("minecraft:dirt", 7), false, true);
        open(g, TERMINAL);
        // The tick after opening comes before drawing, so the screen has the network's values to
        // show.
        g.server.tick();
        List<String> texts = draw("terminal", DigitalStorageTerminalScreen.class);
        assertTrue(texts.containsAll(List.of("Digital Storage Terminal", "Sort: Name", "Energy", "Input", "Items: 1507",
                "Capacity: 20.5K", "Types: 2 / 190", "Drives: 1", "Cells: 2", "1 / 1", "Diamond", "1.5K", "Dirt", "7")), texts::toString);

        open(g, DRIVE);
        texts = draw("drive", StorageDriveScreen.class);
        assertTrue(texts.containsAll(List.of("Storage Drive", "Storage Cells", "Inventory", "4k Storage Cell", "16k Storage Cell")), texts::toString);

        // The storage terminal at TERMINAL is replaced with class_2246.field_10124 so network can
        // put a crafting terminal there; the drive keeps its two cells, as "Cells: 2" confirms.
        g.world.method_8652(TERMINAL, class_2246.field_10124.method_9564(), 3);
        network(g, "digital_crafting_terminal");
        open(g, TERMINAL);
        g.server.tick();
        texts = draw("crafting", DigitalCraftingTerminalScreen.class);
        assertTrue(texts.containsAll(List.of("Digital Crafting Terminal", "Crafting", "Items: 1507", "Cells: 2")), texts::toString);

        // totals past 16 bits reach the screen whole
        drive(g).method_5447(2, TestGame.stack("storage_cell_64k", 1));
        ((DigitalStorageTerminalBlockEntity) g.world.method_8321(TERMINAL)).insertDigital(TestGame.stack("minecraft:cobblestone", 40_000), false, true);
        // Reopening picks up the third cell and the new cobblestone.
        open(g, TERMINAL);
        g.server.tick();
        texts = draw("crafting-large", DigitalCraftingTerminalScreen.class);
        // 1507 + 40000 = 41507 items shows as "41.5K" and 20480 + 65536 = 86016 capacity as
        // "86.0K", both above 65535.
        assertTrue(texts.containsAll(List.of("Items: 41.5K", "Capacity: 86.0K", "Cells: 3")), texts::toString);
    }
}
