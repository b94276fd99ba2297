/*
 * Places a biological simulator and a cultivator on stone and checks what the quarry wrench and a
 * right click do to each. A plain wrench use turns the simulator but only shows the cultivator's
 * working area as particles; a sneaking use turns the cultivator, and its area follows the new
 * facing. The second test opens both screens and checks their English texts.
 */
package com.privadex.bquarry.biological;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The wrench on both machines, and their screens. */
class BiologicalMachinesUseTest {
    private static final class_2338 SIMULATOR = new class_2338(0, 64, 0);
    private static final class_2338 CULTIVATOR = new class_2338(4, 64, 0);

    private final TestGame game = new TestGame();

    /**
     * Stone goes under pos first so the block can be placed on top of it.
     */
    private void place(String id, class_2338 pos) {
        game.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(pos);
    }

    /**
     * Reads the facing property from the block state at pos.
     */
    private class_2350 facing(class_2338 pos) {
        return game.world.method_8320(pos).method_11654(class_2383.field_11177);
    }

    /**
     * The text of the last chat message the player received.
     */
    private String lastMessage() {
        return game.player.getMessages().get(game.player.getMessages().size() - 1).text().getString();
    }

    @Test
    void wrenchTurnsTheSimulatorAndShowsOrTurnsTheCultivator() {
        place("biological_simulator", SIMULATOR);
        place("cultivator", CULTIVATOR);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));

        game.player.useOnBlock(SIMULATOR, class_2350.field_11036);
        // A plain wrench use turns the simulator to east and says so.
        assertEquals(class_2350.field_11034, facing(SIMULATOR));
        assertEquals("Biological simulator rotated", lastMessage());

        game.player.useOnBlock(CULTIVATOR, class_2350.field_11036);
        // The same use leaves the cultivator facing north and only shows its area.
        assertEquals(class_2350.field_11043, facing(CULTIVATOR));
        assertEquals("Showing the cultivator's working area", lastMessage());
        // The border of the 5x5 area in front (north, z -1 to -5), just above the blocks.
        assertEquals(16, game.world.getParticles().size());
        // With the cultivator at x 4, the area spans x 2 to 6, so every particle lies within 2 of
        // 4.5, and z stays between 0 and -5, north of it.
        assertTrue(game.world.getParticles().stream().allMatch(p -> p.z() < 0 && p.z() > -5 && Math.abs(p.x() - 4.5) <= 2));

        game.player.setSneaking(true);
        // Sneaking turns the cultivator instead of showing the area.
        game.player.useOnBlock(CULTIVATOR, class_2350.field_11036);
        assertEquals(class_2350.field_11034, facing(CULTIVATOR));
        assertEquals("Cultivator rotated", lastMessage());
        // Particles 16 to 31 come from this use and lie east of the block, x between 5 and 10,
        // because the area moved with the facing.
        assertTrue(game.world.getParticles().subList(16, 32).stream().allMatch(p -> p.x() > 5 && p.x() < 10));
    }

    @Test
    void bothScreensOpenOnRightClickInEnglish() {
        place("biological_simulator", SIMULATOR);
        place("cultivator", CULTIVATOR);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("organic_nutrient", 3));
        class_310 client = class_310.method_1551();

        game.player.useOnBlock(SIMULATOR, class_2350.field_11043);
        // A tick lets the opened menu reach the client before the screen is rendered.
        game.server.tick();
        class_310.RenderedScreen simulator = client.renderScreen(0, 0);
        simulator.writePng(Path.of("/tmp/bquarry-biological-simulator.png"));
        assertTrue(simulator.texts().containsAll(List.of("Biological Simulator", "Capsule", "Nutrient", "Output",
                "Status: No capsule", "Capsule uses")), simulator.texts().toString());
        client.closeScreen();

        game.player.useOnBlock(CULTIVATOR, class_2350.field_11043);
        game.server.tick();
        class_310.RenderedScreen cultivator = client.renderScreen(0, 0);
        cultivator.writePng(Path.of("/tmp/bquarry-cultivator.png"));
        assertTrue(cultivator.texts().containsAll(List.of("Cultivator", "Water", "Energy", "Area: 5x5 in front",
                "800 FE/harvest, 250 mB/growth", "Status: Idle")), cultivator.texts().toString());
        // No text may be an unresolved "gui.bquarry" key.
        assertTrue(cultivator.texts().stream().noneMatch(text -> text.contains("gui.bquarry")));
    }
}
