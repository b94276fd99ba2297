/*
 * Opens the automatic assembler, arcane extractor and runic matrix in one fresh game and checks
 * that each rendered screen shows English text rather than raw keys. For the first two, cycleNorth
 * opens the side configuration overlay by clicking at fixed screen coordinates, steps the north
 * face through two modes, and checks both the mode the client menu sees and the slots the block
 * exposes on that face.
 */
package com.privadex.bquarry.assembler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.menu.MachineSideMenu;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1268;
import net.minecraft.class_1278;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The three enchanting and crafting machines' screens, and the side overlays of two of them. */
class AssemblerExtractorScreensTest {
    private final TestGame game = new TestGame();
    private final class_310 client = class_310.method_1551();

    /**
     * Stone goes below pos so the block has something to stand on; it is then placed from the main
     * hand and right-clicked on top, and the tick lets the opened menu reach the client before the
     * block entity is returned.
     */
    private class_2586 open(String id, class_2338 pos) {
        game.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(pos);
        game.player.useOnBlock(pos, class_2350.field_11036);
        game.server.tick();
        return game.world.method_8321(pos);
    }

    private List<String> texts(String png) {
        // Renders once to write a PNG for inspection, then again to read the texts.
        client.renderScreen(0, 0).writePng(Path.of("/tmp", png));
        List<String> texts = client.renderScreen(0, 0).texts();
        // Any text holding "gui.bquarry" or "container." is a translation key that was not
        // resolved.
        assertFalse(texts.stream().anyMatch(text -> text.contains("gui.bquarry") || text.contains("container.")), texts.toString());
        return texts;
    }

    /** Opens the I/O overlay (panel 248x210 at 196,75) and clicks the North button twice. */
    private void cycleNorth(class_2586 machine, Function<class_2350, MachineSideMode> mode, int[] inputs, int[] output) {
        class_1278 sided = (class_1278) machine;
        // Both machines start with energy input on their north face.
        assertEquals(MachineSideMode.ENERGY_INPUT, mode.apply(class_2350.field_11043));
        // The first click, at 230,10 inside the panel, opens the overlay; the second, at 20,65,
        // hits the North button.
        client.currentScreen.method_25402(196 + 230, 75 + 10, 0);
        client.currentScreen.method_25402(196 + 20, 75 + 65, 0);
        game.server.tick();
        // After a server tick the client menu carries the new mode.
        assertEquals(MachineSideMode.ITEM_INPUT_ENERGY, ((MachineSideMenu) client.field_1724.field_7512).getSideMode(class_2350.field_11043));
        // In ITEM_INPUT_ENERGY the north face exposes the given input slots, for the assembler 9
        // through 17.
        assertArrayEquals(inputs, sided.method_5494(class_2350.field_11043));
        assertTrue(texts("side-overlay.png").containsAll(List.of("Side Configuration", "North", "Item In + FE", "Down", "Item Out + FE")));
        // A second click on North moves it on to ITEM_OUTPUT_ENERGY, which exposes only the output
        // slot.
        client.currentScreen.method_25402(196 + 20, 75 + 65, 0);
        assertEquals(MachineSideMode.ITEM_OUTPUT_ENERGY, mode.apply(class_2350.field_11043));
        assertArrayEquals(output, sided.method_5494(class_2350.field_11043));
        // Closed again, the overlay no longer takes clicks.
        client.currentScreen.method_25402(196 + 230, 75 + 10, 0);
        client.currentScreen.method_25402(196 + 20, 75 + 65, 0);
        assertEquals(MachineSideMode.ITEM_OUTPUT_ENERGY, mode.apply(class_2350.field_11043));
    }

    @Test
    void screensOpenInEnglishAndSideOverlaysCycleModes() {
        AutomaticAssemblerBlockEntity assembler = (AutomaticAssemblerBlockEntity) open("automatic_assembler", new class_2338(0, 64, 2));
        assertTrue(texts("automatic-assembler.png").containsAll(List.of("Automatic Assembler", "Pattern", "Ingredients", "Status: Idle")));
        // The assembler's ingredient slots are 9 to 17 and its output slot is 19.
        cycleNorth(assembler, assembler::getSideMode, new int[] {9, 10, 11, 12, 13, 14, 15, 16, 17}, new int[] {19});
        client.closeScreen();

        ArcaneExtractorBlockEntity extractor = (ArcaneExtractorBlockEntity) open("arcane_extractor", new class_2338(3, 64, 2));
        assertTrue(texts("arcane-extractor.png").containsAll(List.of("Arcane Extractor", "Enchantments", "Status: No enchantment selected")));
        // The extractor takes input in slots 0 and 1 and gives output in slot 2.
        cycleNorth(extractor, extractor::getSideMode, new int[] {0, 1}, new int[] {2});
        client.closeScreen();

        // The runic matrix is only checked for its texts; no overlay is cycled on it.
        open("runic_matrix", new class_2338(-3, 64, 2));
        assertTrue(texts("runic-matrix.png").containsAll(List.of("Runic Matrix", "Level", "Enchant", "XP: 0 levels", "Status: No item")));
    }
}
