/*
 * Checks the client screens of the combustion, magmatic and solar generators and the energy cell.
 * Each test places blocks on the shared stone floor, right-clicks a block, and reads the texts and
 * pixels of the rendered screen. The helper open always closes any earlier screen, empties the
 * main hand, right-clicks, ticks the server once and then renders, so every expected value
 * includes that one extra tick. The last test sends shift-clicks through the client against the
 * menu the right-click opened, and checks where each stack lands.
 */
package com.privadex.bquarry.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
import com.privadex.bquarry.client.screen.CombustionGeneratorScreen;
import com.privadex.bquarry.client.screen.EnergyCellScreen;
import com.privadex.bquarry.client.screen.MagmaticGeneratorScreen;
import com.privadex.bquarry.client.screen.SolarGeneratorScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Each energy block's screen, opened by right-click, with live values; shift-click routing. */
class EnergyScreensTest {
    /**
     * A fresh floored game for each test instance, because JUnit builds a new instance per test
     * method; placements at the same coordinates in different tests never meet.
     */
    private final TestGame game = GeneratorTest.floored();
    /**
     * The client object whose current screen and rendering the helpers read; open closes whatever
     * screen an earlier test left on it.
     */
    private final class_310 client = class_310.method_1551();

    private <T> T place(String id, int x, int y, int z) {
        return GeneratorTest.place(game, id, x, y, z);
    }

    /** Right-clicks with an empty hand, lets the values sync, and renders the screen to /tmp. */
    private class_310.RenderedScreen open(class_2338 pos, String png) {
        // Closing first makes the later check on client.currentScreen see the screen this click
        // opens, not a leftover one.
        client.closeScreen();
        // An empty main hand, so no held stack takes part in the right-click.
        game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        game.player.useOnBlock(pos, class_2350.field_11036);
        // The extra tick lets the block's menu values reach the screen; a combustion generator run
        // for 4 ticks before open shows 5 ticks of output, 5 × 40 = 200 FE.
        game.server.tick();
        class_310.RenderedScreen rendered = client.renderScreen(0, 0);
        // Images are saved under a fixed name per call, so a later run overwrites the earlier
        // image of that name.
        rendered.writePng(Path.of("/tmp/bquarry-energy-" + png + ".png"));
        return rendered;
    }

    private void quickMove(int slot) {
        // Sends a quick-move click, button 0, on one menu slot for the menu the player has open;
        // it only makes sense after open has run.
        client.field_1761.clickSlot(game.player.field_7512.field_7763, slot, 0, class_1713.field_7794, client.field_1724);
    }

    @Test
    void screensOpenOnRightClickAndShowLiveValues() {
        CombustionGeneratorBlockEntity combustion = place("combustion_generator", 0, 64, 3);
        // One coal, 4 ticks here and one in open give 5 × 40 = 200 FE in an 80,000 FE buffer;
        // nothing stands on the north output side, so the energy stays.
        combustion.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 1));
        game.server.runTicks(4);
        List<String> texts = open(combustion.method_11016(), "combustion").texts();
        assertInstanceOf(CombustionGeneratorScreen.class, client.currentScreen);
        assertTrue(texts.containsAll(List.of("200 / 80,000 FE", "40 FE/t", "Status: Running", "Output: North")), texts::toString);

        MagmaticGeneratorBlockEntity magmatic = place("magmatic_generator", 2, 64, 3);
        // The lava bucket puts 1000 mB in the tank; the single tick in open burns 1 mB for 200 FE,
        // hence 999 / 8,000 mB.
        magmatic.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        texts = open(magmatic.method_11016(), "magmatic").texts();
        assertInstanceOf(MagmaticGeneratorScreen.class, client.currentScreen);
        assertTrue(texts.containsAll(List.of("200 / 400,000 FE", "999 / 8,000 mB", "Status: Running")), texts::toString);

        // The cell goes directly below the solar generator so it has an output neighbour, which
        // the screen reports as "Output: Down".
        place("energy_cell", -2, 64, 3);
        place("solar_generator", -2, 65, 3);
        // Time 6000 is noon, full sun, which gives the top rate of 400 FE/t.
        game.world.setTimeOfDay(6000);
        texts = open(new class_2338(-2, 65, 3), "solar").texts();
        assertInstanceOf(SolarGeneratorScreen.class, client.currentScreen);
        assertTrue(texts.containsAll(List.of("Now: 400 FE/t", "Sun 100%", "Status: Running", "Output: Down")), texts::toString);
    }

    @Test
    void cellScreenShowsTheNetworkTotalAndFillsItsBarForLargeNetworks() {
        EnergyCellBlockEntity first = place("energy_cell", 0, 64, 3);
        EnergyCellBlockEntity second = place("energy_cell", 1, 64, 3);
        // The two cells share a 16,000,000 FE capacity; 8,000,000 + 7,500,000 = 15,500,000 is the
        // total either screen should show.
        first.getLocalEnergyStorage().setAmount(8_000_000);
        second.getLocalEnergyStorage().setAmount(7_500_000);
        // Opening the second cell still shows the whole network's total, not its own 7,500,000.
        class_310.RenderedScreen rendered = open(second.method_11016(), "cell");
        assertInstanceOf(EnergyCellScreen.class, client.currentScreen);
        // The fill is 15.5/16 of the 148-pixel bar, about 143 pixels, so x 88 lies inside it at
        // screen point (232 + 88, 124 + 35) = (320, 159). The total times the bar width,
        // 15,500,000 × 148 = 2,294,000,000, is above the int maximum of 2,147,483,647.
        assertTrue(rendered.texts().containsAll(List.of("15,500,000 / 16,000,000 FE", "Connected cells: 2")), rendered.texts()::toString);
        // The bar's middle (panel 176x112 centred on 640x360, bar from x 14 to 162 at y 27..43) is energy blue.
        assertEquals(0xFF2DA8FF, rendered.image().getRGB((640 - 176) / 2 + 88, (360 - 112) / 2 + 35));
    }

    @Test
    void shiftClickRoutesFuelAndUpgradesToTheirSlots() {
        CombustionGeneratorBlockEntity combustion = place("combustion_generator", 0, 64, 3);
        class_1661 inventory = game.player.method_31548();
        // Hotbar slots 1-4 (menu slots 31-34); slot 0 is the hand that right-clicks.
        inventory.method_5447(1, TestGame.stack("minecraft:coal", 10));
        inventory.method_5447(2, TestGame.stack("generator_power_upgrade", 3));
        inventory.method_5447(3, TestGame.stack("fuel_efficiency_upgrade", 2));
        // Stone is neither fuel nor an upgrade, so shift-click sends it from the hotbar into the
        // main inventory.
        inventory.method_5447(4, TestGame.stack("minecraft:stone", 5));
        open(combustion.method_11016(), "combustion-slots");
        // Menu slots 31-34 follow the generator's 3 machine slots and the 27 main-inventory slots:
        // 3 + 27 + 1 = 31 for hotbar slot 1.
        for (int slot = 31; slot <= 34; slot++) {
            quickMove(slot);
        }
        assertEquals(10, combustion.method_5438(CombustionGeneratorBlockEntity.SLOT_FUEL).method_7947());
        assertEquals(3, combustion.method_5438(CombustionGeneratorBlockEntity.SLOT_POWER).method_7947());
        assertEquals(2, combustion.method_5438(CombustionGeneratorBlockEntity.SLOT_FUEL_EFFICIENCY).method_7947());
        // Inventory index 9 is the first main-inventory slot, which is where the 5 stone end up.
        assertEquals(5, inventory.method_5438(9).method_7947());

        MagmaticGeneratorBlockEntity magmatic = place("magmatic_generator", 2, 64, 3);
        inventory.method_5447(1, TestGame.stack("minecraft:lava_bucket", 1));
        open(magmatic.method_11016(), "magmatic-slots");
        // The magmatic menu has 4 machine slots, so hotbar slot 1 is menu slot 4 + 27 + 1 = 32;
        // shift-clicking the lava bucket routes it to input slot 0.
        quickMove(4 + 27 + 1);
        assertTrue(magmatic.method_5438(0).method_31574(TestGame.item("minecraft:lava_bucket")));
    }
}
