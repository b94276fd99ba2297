/*
 * Tests the runic matrix, which puts a picked enchantment at a picked level on the item in its
 * input slot and charges lapis, experience levels and energy. ArcaneExtractorTest.open places and
 * opens the machine. The button helper sends a button id and runs one server tick; other steps
 * click or type on the screen at positions offset from LEFT and TOP. Checks read the offered
 * names, selected level, costs and status from the client menu. The finished item, the lapis left,
 * the player's levels and the stored energy are read from the server side.
 */
package com.privadex.bquarry.enchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
import com.privadex.bquarry.menu.RunicMatrixMenu;

import java.util.List;

import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/** The runic matrix putting a chosen enchantment at a chosen level on an item. */
class RunicMatrixTest {
    // The 300x240 panel centred on the 640x360 GUI.
    private static final int LEFT = 170;
    /**
     * LEFT is (640 − 300) / 2 = 170 and TOP is (360 − 240) / 2 = 60.
     */
    private static final int TOP = 60;
    private final TestGame game = new TestGame();
    private final class_310 client = class_310.method_1551();

    private RunicMatrixMenu clientMenu() {
        return (RunicMatrixMenu) client.field_1724.field_7512;
    }

    /**
     * The tick after the click lets the server handle the button and sync the menu before the
     * caller checks it.
     */
    private void button(int id) {
        client.field_1761.method_2900(clientMenu().field_7763, id);
        game.server.tick();
    }

    private static List<String> names(List<RunicMatrixBlockEntity.EnchantmentEntry> entries) {
        // Turns each entry's display text into a plain string, keeping the menu's order.
        return entries.stream().map(entry -> entry.displayName().getString()).toList();
    }

    @Test
    void enchantsTheSearchedEnchantmentAtTheChosenLevel() {
        class_1799 sword = TestGame.stack("minecraft:diamond_sword", 1);
        sword.method_7978(class_1893.UNBREAKING, 1);
        // The sword and 20 lapis go into hotbar slots 1 and 2, which the two slot clicks then move
        // into the machine.
        game.player.method_31548().method_5447(1, sword);
        game.player.method_31548().method_5447(2, TestGame.stack("minecraft:lapis_lazuli", 20));
        // The player starts with 30 experience levels, the pool the enchanting draws from.
        game.player.field_7520 = 30;
        RunicMatrixBlockEntity matrix = ArcaneExtractorTest.open(game, "runic_matrix");
        client.field_1761.clickSlot(clientMenu().field_7763, 33, 0, class_1713.field_7794, client.field_1724);
        client.field_1761.clickSlot(clientMenu().field_7763, 34, 0, class_1713.field_7794, client.field_1724);
        game.server.tick();
        // Unbreaking is still offered although the sword already has it at level 1.
        assertEquals(List.of("Looting", "Mending", "Sharpness", "Unbreaking", "Curse of Vanishing"), names(clientMenu().getEnchantments()));

        class_437 screen = client.currentScreen;
        screen.method_25402(LEFT + 60, TOP + 25, 0);           // focus the search box
        "sharp".chars().forEach(ch -> screen.method_25400((char) ch, 0));
        // Typing "sharp" filters the list down to sharpness, now in the first row.
        screen.method_25402(LEFT + 60, TOP + 42, 0);           // the only row left
        game.server.tick();                                    // the screen enables "+" on its tick
        // Two clicks on "+" raise the level from 1 to 3.
        screen.method_25402(LEFT + 280, TOP + 60, 0);
        screen.method_25402(LEFT + 280, TOP + 60, 0);
        matrix.getEnergyStorage().setAmount(2_000_000);
        game.server.tick();
        assertEquals(3, clientMenu().getSelectedLevel());
        List<String> texts = client.renderScreen(0, 0).texts();
        // Level 3 is priced at 7 levels and 3 lapis, and the status is ready.
        assertTrue(texts.containsAll(List.of("XP: 7 levels", "Lapis: 3", "Status: Ready")), texts.toString());

        screen.method_25402(LEFT + 250, TOP + 90, 0);          // Enchant
        game.server.runTicks(300);
        class_1799 output = matrix.method_5438(RunicMatrixBlockEntity.SLOT_OUTPUT);
        // Sharpness III is added after the unbreaking the sword already carried.
        assertEquals("{minecraft:unbreaking=1, minecraft:sharpness=3}", class_1890.method_8222(output).toString());
        // The player paid 30 − 7 = 23 levels.
        assertEquals(23, game.player.field_7520);
        // 20 − 3 = 17 lapis remain.
        assertEquals(17, matrix.method_5438(RunicMatrixBlockEntity.SLOT_LAPIS).method_7947());
        // 39,600 is 3 × 13,200, matching three levels at 12,000 each plus 10% for the one
        // enchantment already on the sword.
        assertEquals(2_000_000 - 39_600, matrix.getEnergyStorage().getAmount());
        client.renderScreen(0, 0).writePng(java.nio.file.Path.of("/tmp/runic-matrix.png"));
    }

    @Test
    void offersOnlyFittingEnchantmentsWithinLevelBounds() {
        RunicMatrixBlockEntity matrix = ArcaneExtractorTest.open(game, "runic_matrix");
        class_1799 pickaxe = TestGame.stack("minecraft:diamond_pickaxe", 1);
        pickaxe.method_7978(class_1893.field_9099, 1);
        pickaxe.method_7978(class_1893.UNBREAKING, 1);
        // The pickaxe carries the field_9099 enchantment and unbreaking I.
        matrix.method_5447(RunicMatrixBlockEntity.SLOT_ITEM, pickaxe);
        game.server.tick();
        // Silk touch shuts out fortune; sword, armour and maxed enchantments are not offered.
        assertEquals(List.of("Efficiency", "Mending", "Unbreaking", "Curse of Vanishing"), names(clientMenu().getEnchantments()));
        // Index 2 in the offered list is Unbreaking.
        button(RunicMatrixMenu.BUTTON_ENCHANTMENT_BASE + 2);
        // The present level is 1, so the first choice is 2.
        assertEquals(2, clientMenu().getSelectedLevel(), "starts above the present level");
        button(RunicMatrixMenu.BUTTON_LEVEL_DOWN);
        // Level down cannot go to or below the present level, so the level stays at 2.
        assertEquals(2, clientMenu().getSelectedLevel());
        button(RunicMatrixMenu.BUTTON_LEVEL_UP);
        button(RunicMatrixMenu.BUTTON_LEVEL_UP);
        // Two clicks on level up stop at 3, the highest level offered here.
        assertEquals(3, clientMenu().getSelectedLevel());

        class_1799 silkPickaxe = TestGame.stack("minecraft:diamond_pickaxe", 1);
        silkPickaxe.method_7978(class_1893.field_9099, 1);
        // Placing another item replaces the input and refreshes the offered list.
        matrix.method_5447(RunicMatrixBlockEntity.SLOT_ITEM, silkPickaxe);
        game.server.tick();
        button(RunicMatrixMenu.BUTTON_ENCHANTMENT_BASE);   // Efficiency I
        assertEquals(13_200, clientMenu().getEnergyCost(), "12000 plus 10% for the one enchantment");
    }

    @Test
    void refusesWithoutLapisEnergyLevelsOrRoom() {
        RunicMatrixBlockEntity matrix = ArcaneExtractorTest.open(game, "runic_matrix");
        // An unenchanted chestplate, so the costs carry no surcharge.
        matrix.method_5447(RunicMatrixBlockEntity.SLOT_ITEM, TestGame.stack("minecraft:diamond_chestplate", 1));
        button(RunicMatrixMenu.BUTTON_ENCHANTMENT_BASE + 1);   // protection I: 1 lapis, 3 levels, 12000 FE
        // With no lapis present, lapis is the first missing requirement reported.
        assertEquals(RunicMatrixBlockEntity.STATUS_NO_LAPIS, clientMenu().getStatus());
        matrix.method_5447(RunicMatrixBlockEntity.SLOT_LAPIS, TestGame.stack("minecraft:lapis_lazuli", 1));
        game.server.tick();
        assertEquals(RunicMatrixBlockEntity.STATUS_NO_ENERGY, clientMenu().getStatus());
        // 12,000 covers the energy exactly, but 2 levels are below the 3 required.
        matrix.getEnergyStorage().setAmount(12_000);
        game.player.field_7520 = 2;
        game.server.tick();
        assertTrue(client.renderScreen(0, 0).texts().contains("Status: Not enough experience"));
        button(RunicMatrixMenu.BUTTON_ENCHANT);
        // The refused start charges nothing; levels and energy stay the same.
        assertFalse(clientMenu().isProcessing());
        assertEquals(2, game.player.field_7520);
        assertEquals(12_000, matrix.getEnergyStorage().getAmount());

        // A creative player pays neither lapis nor levels, but the energy still.
        game.player.method_31549().field_7477 = true;
        // With field_7477 set, the same button now starts the work.
        button(RunicMatrixMenu.BUTTON_ENCHANT);
        assertTrue(clientMenu().isProcessing());
        assertEquals(2, game.player.field_7520);
        assertEquals(1, matrix.method_5438(RunicMatrixBlockEntity.SLOT_LAPIS).method_7947());
        // All 12,000 energy is taken when the work starts, while the lapis and levels stay.
        assertEquals(0, matrix.getEnergyStorage().getAmount());
        // 300 ticks finish the work, leaving the result in the output.
        game.server.runTicks(300);
        // A new sword goes in while the finished chestplate still fills the output.
        matrix.method_5447(RunicMatrixBlockEntity.SLOT_ITEM, TestGame.stack("minecraft:diamond_sword", 1));
        button(RunicMatrixMenu.BUTTON_ENCHANTMENT_BASE);
        assertEquals(RunicMatrixBlockEntity.STATUS_OUTPUT_FULL, clientMenu().getStatus());
        // startEnchanting returns false when the output is occupied.
        assertFalse(matrix.startEnchanting(game.player));
    }
}
