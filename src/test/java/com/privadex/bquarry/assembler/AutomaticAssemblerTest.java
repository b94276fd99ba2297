/*
 * Drives the automatic assembler through its menu, its block entity and JEI. Slots 0 to 8 form a
 * ghost pattern of one item each that consumes nothing put there; slots 9 to 17 hold real
 * ingredients and SLOT_OUTPUT takes the result. On server ticks the assembler matches the pattern
 * to a recipe, checks ingredients, output room and energy, and the menu syncs a status naming what
 * stops it. The tests set energy directly on the block entity and run 100 ticks before reading
 * results.
 */
package com.privadex.bquarry.assembler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.menu.AutomaticAssemblerMenu;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.standin.JeiHost;

import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1869;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3955;

import org.junit.jupiter.api.Test;

/** The automatic assembler crafting from its ghost pattern, and JEI setting that pattern. */
class AutomaticAssemblerTest {
    /**
     * One position serves every test, with stone placed below it so the block can stand.
     */
    private static final class_2338 POS = new class_2338(0, 64, 2);
    private final TestGame game = new TestGame();
    private final class_310 client = class_310.method_1551();

    private AutomaticAssemblerBlockEntity openAssembler() {
        game.world.method_8652(POS.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("automatic_assembler", 1));
        game.player.placeBlock(POS);
        game.player.method_31548().selectedSlot = 8;
        game.player.useOnBlock(POS, class_2350.field_11036);
        return (AutomaticAssemblerBlockEntity) game.world.method_8321(POS);
    }

    private AutomaticAssemblerMenu clientMenu() {
        return (AutomaticAssemblerMenu) client.field_1724.field_7512;
    }

    /**
     * Clicks go through the client's interaction path with the open menu's sync id, as a player's
     * clicks would; button 0 is a left click and 1 a right click.
     */
    private void click(int slot, int button) {
        client.field_1761.clickSlot(clientMenu().field_7763, slot, button, class_1713.field_7790, client.field_1724);
    }

    /**
     * Joins slots 0 to 8 as "count item" with commas, giving for example "1 oak_planks,0 air,..."
     * for the pattern.
     */
    private static String pattern(AutomaticAssemblerBlockEntity assembler) {
        StringBuilder out = new StringBuilder();
        for (int slot = 0; slot < 9; slot++) {
            out.append(assembler.method_5438(slot)).append(slot < 8 ? "," : "");
        }
        return out.toString();
    }

    @Test
    void craftsSticksFromThePatternSetInItsGhostSlots() {
        game.player.method_31548().method_5447(1, TestGame.stack("minecraft:oak_planks", 10));
        AutomaticAssemblerBlockEntity assembler = openAssembler();
        click(49, 0);               // planks from the hotbar onto the cursor
        // Left clicks on ghost slots 0, 3 and 4 each set one plank without taking any from the
        // cursor, as the later count of 10 in slot 9 shows.
        click(0, 0);
        click(3, 0);
        click(4, 0);
        click(4, 1);                // a right click clears that ghost again
        click(9, 0);                // the planks go into the first ingredient slot
        // With ghost 4 cleared, planks remain at 0 and 3, one above the other, which is the stick
        // recipe.
        assertEquals("1 oak_planks,0 air,0 air,1 oak_planks,0 air,0 air,0 air,0 air,0 air", pattern(assembler));
        assertEquals(10, assembler.method_5438(9).method_7947());
        game.server.tick();
        // Recipe and ingredients are present but energy is zero, so the status is NO_ENERGY.
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_NO_ENERGY, clientMenu().getStatus());

        // With 10 000 FE and 100 ticks, one craft happens: 4 sticks from 2 of the 10 planks,
        // leaving 8, and 4 000 FE spent, leaving 6 000.
        assembler.getEnergyStorage().setAmount(10_000);
        game.server.runTicks(100);
        assertEquals("4 stick", assembler.method_5438(AutomaticAssemblerBlockEntity.SLOT_OUTPUT).toString());
        assertEquals(8, assembler.method_5438(9).method_7947());
        assertEquals(6_000, assembler.getEnergyStorage().getAmount());
        assertTrue(client.renderScreen(0, 0).texts().contains("Status: Crafting"));
    }

    @Test
    void leavesRemaindersAndStopsForEachMissingCondition() {
        AutomaticAssemblerBlockEntity assembler = openAssembler();
        game.server.tick();
        // An empty pattern gives IDLE.
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_IDLE, clientMenu().getStatus());
        assembler.setGhostItem(0, TestGame.stack("minecraft:diamond", 1));
        game.server.tick();
        // A lone diamond in the pattern matches no recipe.
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_NO_RECIPE, clientMenu().getStatus());
        // Two worn pickaxes match only the special repair recipe, which the assembler never uses.
        class_1799 pickaxe = TestGame.stack("minecraft:diamond_pickaxe", 1);
        pickaxe.setDamage(1000);
        assembler.setGhostItem(0, pickaxe);
        assembler.setGhostItem(1, pickaxe);
        game.server.tick();
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_NO_RECIPE, clientMenu().getStatus());

        // configureRecipe fills the pattern from the recipe id and returns true; the cake's 3x3
        // shape lands row by row in slots 0 to 8.
        assertTrue(assembler.configureRecipe(new class_2960("minecraft", "cake")));
        assertEquals("1 milk_bucket,1 milk_bucket,1 milk_bucket,1 sugar,1 egg,1 sugar,1 wheat,1 wheat,1 wheat", pattern(assembler));
        // One cake needs three milk buckets, two sugar, one egg and three wheat; the loop stops
        // one short, so every input but the wheat goes into slots 9 to 13.
        String[] inputs = {"milk_bucket", "milk_bucket", "milk_bucket", "sugar", "egg", "wheat"};
        int[] counts = {1, 1, 1, 2, 1, 3};
        for (int i = 0; i < inputs.length - 1; i++) {
            assembler.method_5447(9 + i, TestGame.stack("minecraft:" + inputs[i], counts[i]));
        }
        game.server.tick();
        // Without the wheat the status is MISSING_INGREDIENTS.
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_MISSING_INGREDIENTS, clientMenu().getStatus());
        assembler.method_5447(14, TestGame.stack("minecraft:wheat", 3));
        // A cake already in the output leaves no room for another, since cakes do not stack: the
        // status is OUTPUT_FULL and none of the 10 000 FE is taken.
        assembler.method_5447(AutomaticAssemblerBlockEntity.SLOT_OUTPUT, TestGame.stack("minecraft:cake", 1));
        assembler.getEnergyStorage().setAmount(10_000);
        game.server.tick();
        assertEquals(AutomaticAssemblerBlockEntity.STATUS_OUTPUT_FULL, clientMenu().getStatus());
        assertEquals(10_000, assembler.getEnergyStorage().getAmount());

        // Emptying the output lets the craft go ahead.
        assembler.method_5447(AutomaticAssemblerBlockEntity.SLOT_OUTPUT, class_1799.field_8037);
        game.server.runTicks(100);
        assertEquals("1 cake", assembler.method_5438(AutomaticAssemblerBlockEntity.SLOT_OUTPUT).toString());
        // Each milk bucket leaves its empty bucket in the slot it came from; the rest is used up.
        for (int i = 0; i < 9; i++) {
            assertEquals(i < 3 ? "1 bucket" : "0 air", assembler.method_5438(9 + i).toString(), "input " + i);
        }
    }

    @Test
    void jeiSetsGhostsAndPatternsAndRefusesSpecialOrLargeRecipes() {
        AutomaticAssemblerBlockEntity assembler = openAssembler();
        JeiHost jei = JeiHost.fromEntrypoints().start();
        // JEI offers one ghost drop target per pattern slot; accepting target 4 with a stack of 5
        // diamonds sends a packet.
        var targets = jei.ghostTargets(client.currentScreen, TestGame.stack("minecraft:diamond", 5));
        assertEquals(9, targets.size());
        targets.get(4).accept(null);
        assertEquals(class_1799.field_8037, assembler.method_5438(4), "the packet runs on the next tick");
        game.server.tick();
        // The ghost holds a single diamond, not the dragged count of 5.
        assertEquals("1 diamond", assembler.method_5438(4).toString());

        class_3955 planks = (class_3955) game.world.method_8433().method_8130(new class_2960("minecraft", "oak_planks")).orElseThrow();
        // With the last flag false the transfer is only checked: null means the recipe is usable,
        // and nothing is sent.
        assertNull(jei.transfer(clientMenu(), RecipeTypes.CRAFTING, planks, client.field_1724, false, false));
        game.server.tick();
        assertEquals("1 diamond", assembler.method_5438(4).toString(), "checking the button sends nothing");
        // With the flag true the pattern is sent, and the planks recipe replaces the whole pattern
        // with one log in slot 0, dropping the diamond.
        assertNull(jei.transfer(clientMenu(), RecipeTypes.CRAFTING, planks, client.field_1724, false, true));
        game.server.tick();
        assertEquals("1 oak_log,0 air,0 air,0 air,0 air,0 air,0 air,0 air,0 air", pattern(assembler));

        class_3955 repair = (class_3955) game.world.method_8433().method_8130(new class_2960("minecraft", "repair_item")).orElseThrow();
        // A shaped recipe 4 wide and 1 high, larger than the assembler's 3x3 pattern.
        class_1869 wide = new class_1869(new class_2960("test", "wide"), "", 4, 1,
                class_2371.copyOf(class_1856.field_9017, class_1856.ofItems(class_1802.STICK), class_1856.ofItems(class_1802.STICK),
                        class_1856.ofItems(class_1802.STICK), class_1856.ofItems(class_1802.STICK)), TestGame.stack("minecraft:diamond", 1));
        // The special repair recipe and the wide one are both refused with the same user-facing
        // message.
        for (class_3955 refused : new class_3955[] {repair, wide}) {
            IRecipeTransferError error = jei.transfer(clientMenu(), RecipeTypes.CRAFTING, refused, client.field_1724, false, true);
            assertEquals(IRecipeTransferError.Type.USER_FACING, error.getType());
            assertEquals("This recipe can't be used here (special recipe or larger than 3x3)",
                    ((JeiHost.TransferError) error).message().getString());
        }
        game.server.tick();
        // Neither refusal sent anything: the planks pattern is still in place.
        assertEquals("1 oak_log", assembler.method_5438(0).toString());
    }
}
