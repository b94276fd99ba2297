/*
 * Tests the arcane extractor, which moves one chosen enchantment from the item in its input slot
 * onto a book and uses up one book each time. The shared open helper places a machine and opens
 * its screen. Tests then set server-side slots and stored energy directly, and drive the client
 * through slot clicks, button clicks and mouse input at coordinates built from LEFT and TOP. Each
 * change is followed by at least one server tick before the client menu, the rendered screen text
 * or the block entity's slots are checked. RunicMatrixTest reuses open for its own machine.
 */
package com.privadex.bquarry.enchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.menu.ArcaneExtractorMenu;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The arcane extractor moving one chosen enchantment from an item onto a book. */
class ArcaneExtractorTest {
    /**
     * Two blocks south of the origin, with open putting stone one block below it.
     */
    private static final class_2338 POS = new class_2338(0, 64, 2);
    // The 248x210 panel centred on the 640x360 GUI.
    private static final int LEFT = 196;
    /**
     * LEFT is (640 − 248) / 2 = 196 and TOP is (360 − 210) / 2 = 75; the row clicks below add
     * their offsets to these.
     */
    private static final int TOP = 75;
    private final TestGame game = new TestGame();
    private final class_310 client = class_310.method_1551();

    /** Places the machine at POS on stone and right-clicks it with the empty hotbar slot 8; shared by the enchanting tests. */
    @SuppressWarnings("unchecked")
    static <T> T open(TestGame game, String id) {
        // Stone goes under POS before the machine item in the main hand is placed at POS.
        game.world.method_8652(POS.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(POS);
        // Switching to hotbar slot 8 means the right click that opens the screen uses that slot's
        // stack, not the placed item's.
        game.player.method_31548().selectedSlot = 8;
        game.player.useOnBlock(POS, class_2350.field_11036);
        // The unchecked cast takes the caller's type; a wrong type argument fails in the caller
        // with ClassCastException.
        return (T) game.world.method_8321(POS);
    }

    private ArcaneExtractorMenu clientMenu() {
        // The container open on the client player, which is the machine's menu once open has run.
        return (ArcaneExtractorMenu) client.field_1724.field_7512;
    }

    private static String enchantments(class_1799 stack) {
        // Renders the stack's enchantment map, e.g. "{minecraft:unbreaking=2}" for a single entry.
        return class_1890.method_8222(stack).toString();
    }

    @Test
    void extractsTheSelectedEnchantmentOntoABook() {
        class_1799 pickaxe = TestGame.stack("minecraft:diamond_pickaxe", 1);
        pickaxe.method_7978(class_1893.EFFICIENCY, 3);
        pickaxe.method_7978(class_1893.UNBREAKING, 2);
        pickaxe.method_7978(class_1893.VANISHING_CURSE, 1);
        // The pickaxe and three books sit in hotbar slots 1 and 2, from which the next two clicks
        // move them.
        game.player.method_31548().method_5447(1, pickaxe);
        game.player.method_31548().method_5447(2, TestGame.stack("minecraft:book", 3));
        ArcaneExtractorBlockEntity extractor = open(game, "arcane_extractor");
        // Clicking menu slots 33 and 34 with mode field_7794 moves the pickaxe and the books into
        // the machine, as the later slot checks show.
        client.field_1761.clickSlot(clientMenu().field_7763, 33, 0, class_1713.field_7794, client.field_1724);
        client.field_1761.clickSlot(clientMenu().field_7763, 34, 0, class_1713.field_7794, client.field_1724);
        game.server.tick();
        // All text drawn on the rendered screen, checked for the listed enchantments and the
        // status line.
        List<String> texts = client.renderScreen(0, 0).texts();
        assertTrue(texts.containsAll(List.of("Efficiency III", "Unbreaking II", "Curse of Vanishing", "Status: No enchantment selected")), texts.toString());

        // Rows start 27 below the panel top and are 12 tall, and the extra 4 lands inside a row;
        // row 1 is at 75 + 27 + 12 + 4 = 118.
        client.currentScreen.method_25402(LEFT + 60, TOP + 27 + 12 + 4, 0);   // the second row
        // Energy is supplied only after the selection, so work starts on the tick that follows.
        extractor.getEnergyStorage().setAmount(200_000);
        game.server.tick();
        // Index 1 is the second listed entry, unbreaking.
        assertEquals(1, clientMenu().getSelectedEnchantmentIndex());
        // One tick already ran after the selection, so 299 more complete the 240 + 2 × 30 = 300
        // ticks.
        game.server.runTicks(299);   // unbreaking II takes 240 + 2 * 30 ticks
        assertEquals("{minecraft:unbreaking=2}", enchantments(extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_OUTPUT)));
        assertEquals("{minecraft:efficiency=3, minecraft:vanishing_curse=1}", enchantments(extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_ITEM)));
        // Three books went in and one was used.
        assertEquals(2, extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_BOOK).method_7947());
        // Saves the rendered screen as a PNG at the given path.
        client.renderScreen(0, 0).writePng(java.nio.file.Path.of("/tmp/arcane-extractor.png"));
    }

    @Test
    void theWheelScrollsPastTheSelectedEntryToTheLastOnes() {
        ArcaneExtractorBlockEntity extractor = open(game, "arcane_extractor");
        // Seven enchantments stored on one enchanted book give more entries than the visible rows.
        class_1799 stored = TestGame.stack("minecraft:enchanted_book", 1);
        for (var enchantment : List.of(class_1893.EFFICIENCY, class_1893.UNBREAKING, class_1893.SHARPNESS,
                class_1893.LOOTING, class_1893.MENDING, class_1893.PROTECTION, class_1893.field_9130)) {
            class_1772.method_7807(stored, new class_1889(enchantment, 1));
        }
        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_ITEM, stored);
        game.server.tick();
        // The first row, at TOP + 27 + 4, selects entry 0 before scrolling.
        client.currentScreen.method_25402(LEFT + 60, TOP + 27 + 4, 0);   // the first row
        game.server.tick();
        // Two wheel steps of -1 move the list down by two rows, past the selected entry.
        client.currentScreen.method_25401(LEFT + 60, TOP + 50, -1);
        client.currentScreen.method_25401(LEFT + 60, TOP + 50, -1);
        game.server.tick();
        // The fifth visible row is at TOP + 27 + 4 × 12 + 4.
        client.currentScreen.method_25402(LEFT + 60, TOP + 27 + 4 * 12 + 4, 0);   // the fifth visible row
        game.server.tick();
        // Visible row 4 after a scroll of two rows is entry 6, the last one, so each wheel step
        // moves the list one row.
        assertEquals(6, extractor.getSelectedEnchantmentIndex());
    }

    @Test
    void emptiesEnchantedBooksAndStopsWithoutBookSelectionRoomOrEnergy() {
        ArcaneExtractorBlockEntity extractor = open(game, "arcane_extractor");
        class_1799 stored = TestGame.stack("minecraft:enchanted_book", 1);
        class_1772.method_7807(stored, new class_1889(class_1893.MENDING, 1));
        class_1772.method_7807(stored, new class_1889(class_1893.SHARPNESS, 4));
        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_ITEM, stored);
        game.server.tick();
        // With an enchanted book in place but nothing chosen, the status asks for a selection.
        assertEquals(ArcaneExtractorBlockEntity.STATUS_NO_ENCHANTMENT, clientMenu().getStatus());
        client.field_1761.method_2900(clientMenu().field_7763, ArcaneExtractorMenu.BUTTON_ENCHANTMENT_BASE + 5);
        // Only two entries exist, so the button for index 5 leaves the selection at -1.
        assertEquals(-1, extractor.getSelectedEnchantmentIndex(), "no sixth entry to select");
        client.field_1761.method_2900(clientMenu().field_7763, ArcaneExtractorMenu.BUTTON_ENCHANTMENT_BASE);
        game.server.tick();
        // With entry 0 chosen, the missing book is the next reason to stop.
        assertEquals(ArcaneExtractorBlockEntity.STATUS_NO_BOOK, clientMenu().getStatus());
        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_BOOK, TestGame.stack("minecraft:book", 2));
        game.server.tick();
        assertEquals(ArcaneExtractorBlockEntity.STATUS_NO_ENERGY, clientMenu().getStatus());
        // An occupied output slot blocks the work once books and energy are both present.
        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_OUTPUT, TestGame.stack("minecraft:enchanted_book", 1));
        extractor.getEnergyStorage().setAmount(200_000);
        game.server.tick();
        assertEquals(ArcaneExtractorBlockEntity.STATUS_OUTPUT_FULL, clientMenu().getStatus());
        // While blocked, the machine keeps all 200,000 energy.
        assertEquals(200_000, extractor.getEnergyStorage().getAmount());

        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_OUTPUT, class_1799.field_8037);
        game.server.runTicks(400);
        // Mending, entry 0, went onto a book, and sharpness stayed on the input.
        assertEquals("{minecraft:mending=1}", enchantments(extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_OUTPUT)));
        assertEquals("{minecraft:sharpness=4}", enchantments(extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_ITEM)));
        // Taking the last enchantment leaves an ordinary book.
        extractor.method_5447(ArcaneExtractorBlockEntity.SLOT_OUTPUT, class_1799.field_8037);
        // selectEnchantment returns true for a valid index; sharpness is now the only entry, index
        // 0.
        assertTrue(extractor.selectEnchantment(0));
        game.server.runTicks(400);
        // Removing the last stored enchantment turns the input into a plain book.
        assertEquals("1 book", extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_ITEM).toString());
        assertEquals("{minecraft:sharpness=4}", enchantments(extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_OUTPUT)));
        // Both books were used, one per extraction.
        assertEquals(0, extractor.method_5438(ArcaneExtractorBlockEntity.SLOT_BOOK).method_7947());
    }
}
