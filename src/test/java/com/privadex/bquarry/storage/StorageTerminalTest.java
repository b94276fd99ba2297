/*
 * Tests the storage terminal's item grid: deposits and withdrawals by cursor clicks, the input
 * slot, pages, sorting and searching from the screen, and sort modes saved per player. It also
 * covers deposits refused for a missing cell, full cell limits or low energy. Clicks go through
 * the client, and shown reads the client's display slots as name=count, so assertions check what
 * the player would see. deposit drops a cursor stack on grid slot 0 and reports what is left,
 * while tagged makes items that differ by an "n" tag so each counts as a separate type.
 */
package com.privadex.bquarry.storage;

import static com.privadex.bquarry.storage.StorageNetworkTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.DigitalStorageTerminalBlock;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** The terminal's view of the network and the clicks that move items in and out. */
class StorageTerminalTest {
    static final int HOTBAR = 88; // menu index of hotbar slot 0

    /** What the client's menu shows, name=count per filled grid slot. */
    static List<String> shown() {
        // Reads the client player's open menu, so it shows only what has reached the client.
        var menu = (DigitalStorageTerminalMenu) class_310.method_1551().field_1724.field_7512;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < DigitalStorageTerminalMenu.DISPLAY_SLOTS; i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            // Counts come from displayCount, which can exceed a normal stack, e.g. Stone=100.
            if (!stack.method_7960()) out.add(stack.method_7964().getString() + "=" + DigitalStorageTerminalMenu.displayCount(stack));
        }
        return out;
    }

    @Test
    void aPoweredTerminalTakesAndGivesItemsByClicks() {
        TestGame g = new TestGame();
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal", "storage_cell_4k");
        // With energy at zero, only the generator south of the terminal can power it, and after 20
        // ticks burning one coal LIT shows that it does.
        terminal.getEnergyStorage().setAmount(0);
        place(g, "combustion_generator", TERMINAL.add(0, 0, 1)); // faces north, into the terminal
        ((CombustionGeneratorBlockEntity) g.world.method_8321(TERMINAL.add(0, 0, 1)))
                .method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 1));
        g.server.runTicks(20);
        assertTrue(g.world.method_8320(TERMINAL).method_11654(DigitalStorageTerminalBlock.LIT));

        class_1661 inventory = g.player.method_31548();
        inventory.method_5447(0, TestGame.stack("minecraft:cobblestone", 64));
        inventory.method_5447(1, TestGame.stack("minecraft:dirt", 10));
        class_1703 menu = open(g, TERMINAL);
        click(g, HOTBAR, 0, class_1713.field_7790);     // cobblestone onto the cursor
        click(g, 0, 1, class_1713.field_7790);          // right click: one in
        assertEquals(63, menu.method_34255().method_7947());
        click(g, 0, 0, class_1713.field_7790);          // left click: the rest
        assertTrue(menu.method_34255().method_7960());
        click(g, HOTBAR + 1, 0, class_1713.field_7794); // shift: dirt to the input slot, which pushes it in
        g.server.runTicks(2);
        assertTrue(terminal.method_5438(0).method_7960());
        assertEquals(List.of("Cobblestone=64", "Dirt=10"), shown());

        // A left click on stored cobblestone takes at most one full stack, here all 64.
        click(g, 0, 0, class_1713.field_7790);          // left: a full stack
        assertEquals(64, menu.method_34255().method_7947());
        // The cobblestone goes back to hotbar 0 so the cursor is free.
        click(g, HOTBAR, 0, class_1713.field_7790);
        // With all cobblestone out, dirt is first in the grid, so a right click on slot 0 gives
        // one dirt.
        click(g, 0, 1, class_1713.field_7790);          // right: one
        assertEquals("1 dirt", menu.method_34255().toString());
        // That single dirt goes to hotbar slot 2.
        click(g, HOTBAR + 2, 0, class_1713.field_7790);
        click(g, 0, 0, class_1713.field_7794);          // shift: the rest into the inventory
        g.server.tick();
        assertEquals(List.of(), shown());
        // The one right-clicked and the nine shift-clicked dirt stack together: 10 in slot 2.
        assertEquals("10 dirt", inventory.method_5438(2).toString());
        // Comparing against a fresh 64 cobblestone checks that the withdrawn stack carries nothing
        // extra.
        assertTrue(class_1799.method_7973(TestGame.stack("minecraft:cobblestone", 64), inventory.method_5438(0)), "no display tag left");
    }

    @Test
    void pagesSortingSavedPerPlayerAndSearchFromTheScreen() {
        TestGame g = new TestGame();
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal", "storage_cell_16k");
        // 61 tagged dirt plus stone and the wrench make 63 types, enough for two pages.
        for (int i = 0; i < 61; i++) terminal.insertDigital(tagged("minecraft:dirt", i), false, true);
        terminal.insertDigital(TestGame.stack("minecraft:stone", 100), false, true);
        terminal.insertDigital(TestGame.stack("quarry_wrench", 1), false, true);
        DigitalStorageTerminalMenu menu = (DigitalStorageTerminalMenu) open(g, TERMINAL);
        g.server.tick();
        class_437 screen = class_310.method_1551().currentScreen;
        // Centring a 350 by 250 area in 640 by 360 gives left 145 and top 55, and the clicks below
        // are offsets from that corner.
        int left = (640 - 350) / 2, top = (360 - 250) / 2;
        assertEquals(2, menu.getTotalPages());
        assertEquals("Dirt=1", shown().get(0));
        screen.method_25402(left + 320, top + 130, 0); // ">"
        g.server.tick();
        // Sorted by name the 61 dirt come first, so page two begins with a dirt followed by Quarry
        // Wrench and Stone.
        assertEquals(List.of("Quarry Wrench=1", "Stone=100"), shown().subList(1, 3));

        screen.method_25402(left + 210, top + 30, 0);  // sort: quantity
        g.server.tick();
        // Each click on the sort button advances the mode, and by quantity Stone's 100 leads.
        assertEquals("Stone=100", shown().get(0));
        screen.method_25402(left + 210, top + 30, 0);  // sort: mod
        g.server.tick();
        assertEquals("Quarry Wrench=1", shown().get(0));

        screen.method_25402(left + 20, top + 30, 0);   // the search box
        // The typed text includes the namespace, and only Stone=100 remains.
        for (char c : "minecraft:st".toCharArray()) screen.method_25400(c, 0);
        g.server.tick();
        assertEquals(List.of("Stone=100"), shown());

        MinecraftServer again = MinecraftServer.loadGame(g.server.saveGame());
        class_3222 steve = again.addPlayer("Steve");
        steve.useOnBlock(TERMINAL, class_2350.field_11036);
        // After reload, the player who changed the sort, taken here to be Steve, still gets the
        // mod sort.
        assertEquals(DigitalStorageTerminalMenu.SORT_MOD, ((DigitalStorageTerminalMenu) steve.field_7512).getSortMode());
        class_3222 alex = again.addPlayer("Alex");
        alex.useOnBlock(TERMINAL, class_2350.field_11036);
        // Alex never changed the sort, so he gets the default name sort.
        assertEquals(DigitalStorageTerminalMenu.SORT_NAME, ((DigitalStorageTerminalMenu) alex.field_7512).getSortMode());
    }

    /** Carries the stack to the grid and left-clicks it; returns what stays on the cursor. */
    static int deposit(TestGame g, String item, int count) {
        g.player.field_7512.method_34254(TestGame.stack(item, count));
        click(g, 0, 0, class_1713.field_7790);
        return g.player.field_7512.method_34255().method_7947();
    }

    static class_1799 tagged(String item, int n) {
        class_1799 stack = TestGame.stack(item, 1);
        stack.method_7948().method_10569("n", n);
        return stack;
    }

    @Test
    void depositsAreRefusedWithoutACellPastACellsLimitsAndWithoutEnergy() {
        TestGame g = new TestGame();
        DigitalStorageTerminalBlockEntity terminal = network(g, "digital_storage_terminal");
        open(g, TERMINAL);
        // With no cell in the drive, all 64 stay on the cursor.
        assertEquals(64, deposit(g, "minecraft:dirt", 64), "no cell");
        class_310.method_1551().closeScreen();

        drive(g).method_5447(0, TestGame.stack("storage_cell_4k", 1));
        // 62 tagged stone types fill a 4k cell to one below its 63 types.
        for (int i = 0; i < 62; i++) assertTrue(terminal.insertDigital(tagged("minecraft:stone", i), false, true).method_7960());
        open(g, TERMINAL);
        // Dirt is type 63, so all 64 fit.
        assertEquals(0, deposit(g, "minecraft:dirt", 64), "the 63rd type");
        // Cobblestone would be type 64, so all 5 stay on the cursor.
        assertEquals(5, deposit(g, "minecraft:cobblestone", 5), "a 64th type");
        for (int i = 0; i < 62; i++) terminal.insertDigital(TestGame.stack("minecraft:dirt", 64), false, true);
        // 62 stone plus 63 × 64 dirt = 4094 of 4096, so only 2 fit and 62 stay on the cursor.
        assertEquals(62, deposit(g, "minecraft:dirt", 64), "the item limit: 62 + 63 * 64 stored, room for 2");
        // At 4096 items the cell takes nothing more.
        assertEquals(64, deposit(g, "minecraft:dirt", 64), "a full cell");

        // Taking 64 dirt out frees room, so the next refusal can come only from energy.
        terminal.extractDigital(TestGame.stack("minecraft:dirt", 1), 64, false, true);
        // One below ENERGY_PER_OPERATION, so no deposit can be paid for after the tick.
        terminal.getEnergyStorage().setAmount(DigitalStorageTerminalBlockEntity.ENERGY_PER_OPERATION - 1);
        g.server.tick();
        assertEquals(64, deposit(g, "minecraft:dirt", 64), "too little energy");
        // With too little energy the grid also shows nothing.
        assertEquals(List.of(), shown());
    }
}
