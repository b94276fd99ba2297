/*
 * Tests the crafting terminal's 3x3 grid, covering JEI recipe transfer into it, energy-limited
 * crafting from it, and the cases where transfer is refused. Each test builds a powered network
 * with network from StorageNetworkTest and opens the terminal, so the client player's open menu is
 * the crafting terminal menu. It then calls transfer, which reaches JEI through JeiHost and
 * returns null on success or an error that error unwraps to its message. grid reads the nine grid
 * slots as strings such as "1 diamond" or "0 air", so a whole grid compares as one list.
 */
package com.privadex.bquarry.storage;

import static com.privadex.bquarry.storage.StorageNetworkTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.DigitalCraftingTerminalBlockEntity;
import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.standin.JeiHost;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The crafting terminal's grid, and JEI's "+" filling it. */
class StorageCraftingTest {
    /**
     * GRID is the menu index of the first of the nine crafting slots, which grid reads as GRID to
     * GRID + 8; RESULT is the slot clicked to craft.
     */
    static final int GRID = DigitalCraftingTerminalMenu.CRAFT_START, RESULT = DigitalCraftingTerminalMenu.RESULT_SLOT, HOTBAR = 88;

    /** JEI's "+" (or, without doTransfer, its check) for a vanilla recipe on the open crafting terminal. */
    static IRecipeTransferError transfer(TestGame g, String recipe, boolean doTransfer) {
        // Resolves minecraft:<recipe> through g.world, and orElseThrow fails the test at once when
        // no recipe has that id.
        return transfer((class_3955) g.world.method_8433().method_8130(new class_2960("minecraft", recipe)).orElseThrow(), doTransfer);
    }

    static IRecipeTransferError transfer(class_3955 recipe, boolean doTransfer) {
        // The cast needs the client player's open menu, the same field open returns, to be a
        // crafting terminal, so open(g, TERMINAL) must run first.
        var menu = (DigitalCraftingTerminalMenu) class_310.method_1551().field_1724.field_7512;
        // doTransfer chooses between JEI's check and the actual move, and a null result means JEI
        // accepted the recipe.
        return JeiHost.fromEntrypoints().start().transfer(menu, RecipeTypes.CRAFTING, recipe, class_310.method_1551().field_1724, false, doTransfer);
    }

    static String error(IRecipeTransferError error) {
        // Only JeiHost's own error type is unwrapped, and a null result would throw here, so
        // callers pass only results expected to be errors.
        return ((JeiHost.TransferError) error).message().getString();
    }

    static List<String> grid(class_1703 menu) {
        List<String> out = new ArrayList<>();
        // Each slot's stack prints as count and item, e.g. "1 diamond", or "0 air" for an empty
        // slot.
        for (int i = GRID; i < GRID + 9; i++) out.add(menu.method_7611(i).method_7677().toString());
        return out;
    }

    @Test
    void jeiFillsTheGridFromEverywhereGhostsTheMissingAndTheGridCrafts() {
        TestGame g = new TestGame();
        DigitalCraftingTerminalBlockEntity terminal = network(g, "digital_crafting_terminal", "storage_cell_4k");
        terminal.insertDigital(TestGame.stack("minecraft:diamond", 2), false, true);
        terminal.insertDigital(TestGame.stack("minecraft:dirt", 5), false, true);
        // The third diamond sits in inventory slot 1, so the pickaxe's three diamonds must come
        // two from the network and one from the inventory.
        g.player.method_31548().method_5447(1, TestGame.stack("minecraft:diamond", 1));
        class_1703 menu = open(g, TERMINAL);
        // The stick on the cursor goes into grid index 8, where the pickaxe needs nothing, so the
        // transfer has to move it.
        menu.method_34254(TestGame.stack("minecraft:stick", 1));
        click(g, GRID + 8, 0, class_1713.field_7790); // one stick already in the grid, out of place
        g.server.tick();

        assertNull(transfer(g, "diamond_pickaxe", true));
        g.server.runTicks(2);
        // The stick that was at index 8 now sits at index 4, so the transfer reuses grid items as
        // well as pulling the three diamonds.
        assertEquals(List.of("1 diamond", "1 diamond", "1 diamond", "0 air", "1 stick", "0 air", "0 air", "0 air", "0 air"), grid(menu));
        // The second stick exists nowhere, so index 7 stays empty and shows it only as a ghost.
        assertEquals("1 stick", ((DigitalCraftingTerminalMenu) class_310.method_1551().field_1724.field_7512).getGhostRecipeItem(7).toString());
        assertTrue(g.player.method_31548().method_5438(1).method_7960());
        // Both network diamonds were taken, leaving only the dirt.
        assertEquals(List.of("dirt=5"), contents(terminal));
        // One stick short, the recipe is incomplete and the result slot stays empty.
        assertTrue(menu.method_7611(RESULT).method_7677().method_7960());

        // Adding the second stick at index 7 completes the recipe, and the result appears without
        // a server tick.
        menu.method_34254(TestGame.stack("minecraft:stick", 1));
        click(g, GRID + 7, 0, class_1713.field_7790);
        assertEquals("1 diamond_pickaxe", menu.method_7611(RESULT).method_7677().toString());
        // Energy is read just before the craft so the next assertion measures the cost of one
        // craft.
        long energy = terminal.getEnergyStorage().getAmount();
        click(g, RESULT, 0, class_1713.field_7794);
        assertEquals("1 diamond_pickaxe", g.player.method_31548().method_5438(8).toString());
        // One craft costs 4 energy, the same per-craft figure the shift-crafting test budgets as 3
        // * 4.
        assertEquals(energy - 4, terminal.getEnergyStorage().getAmount());
        // Every slot held exactly one ingredient and a craft takes one from each, so all nine end
        // empty.
        assertTrue(grid(menu).stream().allMatch("0 air"::equals));
    }

    @Test
    void shiftCraftingRepeatsWhileEnergyLastsAndNothingShowsWithoutIt() {
        TestGame g = new TestGame();
        DigitalCraftingTerminalBlockEntity terminal = network(g, "digital_crafting_terminal", "storage_cell_4k");
        class_1703 menu = open(g, TERMINAL);
        // Five planks at index 0 and five at index 3, one above the other, make the stick recipe,
        // which yields 4.
        menu.method_34254(TestGame.stack("minecraft:oak_planks", 5));
        click(g, GRID, 0, class_1713.field_7790);
        menu.method_34254(TestGame.stack("minecraft:oak_planks", 5));
        click(g, GRID + 3, 0, class_1713.field_7790);
        assertEquals("4 stick", menu.method_7611(RESULT).method_7677().toString());
        // Energy for exactly three crafts at 4 each, so shift-crafting stops after three although
        // the planks would allow five.
        terminal.getEnergyStorage().setAmount(3 * 4);
        click(g, RESULT, 0, class_1713.field_7794);
        // Three crafts of 4 sticks give 12, which may spread over inventory slots 8 and 7, so only
        // the sum is checked.
        assertEquals(12, g.player.method_31548().method_5438(8).method_7947() + g.player.method_31548().method_5438(7).method_7947());
        // Each craft took one plank per slot, so 5 - 3 = 2 are left.
        assertEquals("2 oak_planks", menu.method_7611(GRID).method_7677().toString());
        assertTrue(menu.method_7611(RESULT).method_7677().method_7960(), "no energy left, no result");
        // With no result shown, clicking the result slot must not hand anything to the cursor.
        click(g, RESULT, 0, class_1713.field_7790);
        assertTrue(menu.method_34255().method_7960());

        terminal.getEnergyStorage().setAmount(1000);
        // The result is recomputed only after a server tick once energy returns.
        g.server.tick();
        assertEquals("4 stick", menu.method_7611(RESULT).method_7677().toString(), "power back, result back");
        class_310.method_1551().closeScreen();
        menu = open(g, TERMINAL); // the grid stays with the terminal
        assertEquals("2 oak_planks", menu.method_7611(GRID + 3).method_7677().toString());
    }

    @Test
    void jeiRefusesSpecialRecipesAndRecipesWithNothingToFillAndItsCheckMovesNothing() {
        TestGame g = new TestGame();
        DigitalCraftingTerminalBlockEntity terminal = network(g, "digital_crafting_terminal", "storage_cell_4k");
        open(g, TERMINAL);
        // repair_item is refused by the check alone, without doTransfer.
        assertEquals("This recipe can't be used here (special recipe or larger than 3x3)", error(transfer(g, "repair_item", false)));
        // A hand-built recipe with 4 and 1 as its size and four stick ingredients is wider than
        // the grid, which exercises the size case of the same message.
        class_1869 wide = new class_1869(new class_2960("test", "wide"), "", 4, 1, class_2371.copyOf(class_1856.field_9017,
                class_1856.ofItems(class_1802.STICK), class_1856.ofItems(class_1802.STICK), class_1856.ofItems(class_1802.STICK),
                class_1856.ofItems(class_1802.STICK)), TestGame.stack("minecraft:diamond", 1));
        assertEquals("This recipe can't be used here (special recipe or larger than 3x3)", error(transfer(wide, false)));
        // With an empty network, inventory and grid, even a real transfer reports nothing to fill.
        assertEquals("No ingredients found in the grid, your inventory or the network", error(transfer(g, "diamond_pickaxe", true)));
        terminal.insertDigital(TestGame.stack("minecraft:diamond", 3), false, true);
        g.server.runTicks(10);
        // A check-only call returns null yet moves nothing, and after two ticks contents still
        // lists all three diamonds.
        assertNull(transfer(g, "diamond_pickaxe", false));
        g.server.runTicks(2);
        assertEquals(List.of("diamond=3"), contents(terminal));
    }
}
