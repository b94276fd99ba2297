/*
 * Opens machine screens the way a player would, by placing the block, right-clicking it and
 * clicking slots or screen positions. It then checks the rendered text and pixels against the
 * energy, item and fluid storages the world exposes. Placing, opening, clicking, charging and
 * moving items all use the static helpers of ProcessingMachinesTest, so a change there changes
 * these tests too. texts renders whichever screen is open at that moment and returns its strings.
 */
package com.privadex.bquarry.machine;

import static com.privadex.bquarry.machine.ProcessingMachinesTest.charge;
import static com.privadex.bquarry.machine.ProcessingMachinesTest.click;
import static com.privadex.bquarry.machine.ProcessingMachinesTest.move;
import static com.privadex.bquarry.machine.ProcessingMachinesTest.open;
import static com.privadex.bquarry.machine.ProcessingMachinesTest.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.client.screen.ElectricCrusherScreen;
import com.privadex.bquarry.client.screen.ElectricFurnaceScreen;
import com.privadex.bquarry.client.screen.IndustrialPressScreen;
import com.privadex.bquarry.client.screen.IndustrialWasherScreen;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.minecraft.class_1263;
import net.minecraft.class_1713;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_465;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

/** Upgrades, side configuration and the machine screens, driven through the screens as a person does. */
class MachineScreensTest {
    private final TestGame game = new TestGame();
    private final class_310 client = class_310.method_1551();

    private List<String> texts() {
        return client.renderScreen(0, 0).texts();
    }

    @Test
    void upgradesChangeTimeAndEnergyPerOperationAsShown() {
        // The crusher stands at (2, 64, 0).
        class_2338 pos = place(game, "electric_crusher", 2);
        ElectricCrusherBlockEntity crusher = (ElectricCrusherBlockEntity) game.world.method_8321(pos);
        game.player.method_31548().method_5447(0, TestGame.stack("machine_speed_upgrade", 5));
        game.player.method_31548().method_5447(1, TestGame.stack("minecraft:raw_iron", 2));
        class_465<?> screen = open(game, pos);
        // Clicks on handler slots 31 and 32 move the 5 speed upgrades and 2 raw iron from player
        // slots 0 and 1 into the crusher.
        click(screen, 31, class_1713.field_7794);
        click(screen, 32, class_1713.field_7794);
        // Twenty charges of 2000 FE give 40,000 FE, the amount the energy checks below start from.
        for (int i = 0; i < 20; i++) charge(game, pos, class_2350.field_11043, 2000);
        game.server.runTicks(25);
        // 200 ticks and 8000 FE at speed 5: 13% of the time, 250% of the energy
        assertTrue(texts().containsAll(List.of("Time: 26 ticks", "Usage: 770 FE/t")), texts().toString());
        // With this tick 26 ticks have passed, so the first operation finishes with 2 items in
        // output slot 2 and 40,000 − 20,020 = 19,980 FE left.
        game.server.tick();
        assertEquals(2, crusher.method_5438(2).method_7947());
        assertEquals(40_000 - 26 * 770, crusher.getEnergyStorage().getAmount());

        // Five efficiency upgrades halve the usage to 385 FE/t while the time stays 26 ticks.
        game.player.method_31548().method_5447(0, TestGame.stack("energy_efficiency_upgrade", 5));
        click(screen, 31, class_1713.field_7794);
        game.server.tick();
        assertTrue(texts().contains("Usage: 385 FE/t"), texts().toString());
        // 25 ticks after the earlier tick finish the second operation: 4 items, and 19,980 −
        // 10,010 = 9,970 FE.
        game.server.runTicks(25);
        assertEquals(4, crusher.method_5438(2).method_7947());
        assertEquals(40_000 - 26 * 770 - 26 * 385, crusher.getEnergyStorage().getAmount());
    }

    @Test
    void sideOverlayCyclesModesThatGateItemsEnergyAndFluid() {
        class_2338 pos = place(game, "electric_crusher", 2);
        class_465<?> screen = open(game, pos);
        int left = screen.getX(), top = screen.getY();
        // The point (150, 6) from the screen's corner toggles the side overlay on and, later, off.
        screen.method_25402(left + 150, top + 6, 0);
        assertTrue(texts().contains("Side Configuration"));
        // The north side starts as energy input only, so it takes no items.
        assertEquals(0, move(game, pos, class_2350.field_11043, TestGame.stack("minecraft:raw_iron", 1), true));
        screen.method_25402(left + 10, top + 60, 0); // North: energy input -> item input + energy
        assertEquals(1, move(game, pos, class_2350.field_11043, TestGame.stack("minecraft:raw_iron", 1), true));
        screen.method_25402(left + 10, top + 60, 0);
        screen.method_25402(left + 10, top + 60, 0); // -> item output + energy -> disabled
        game.server.tick();
        assertTrue(texts().contains("Disabled"), texts().toString());
        // A disabled side exposes no energy storage at all.
        assertNull(EnergyStorage.SIDED.find(game.world, pos, class_2350.field_11043));
        assertEquals(0, move(game, pos, class_2350.field_11043, TestGame.stack("minecraft:raw_iron", 1), true));
        // Disabled is the fourth mode, reached after three clicks; three more make six and wrap
        // back to the first, energy input.
        for (int i = 0; i < 3; i++) screen.method_25402(left + 10, top + 60, 0); // six modes in all
        assertNotNull(EnergyStorage.SIDED.find(game.world, pos, class_2350.field_11043));
        screen.method_25402(left + 150, top + 6, 0);
        assertFalse(texts().contains("Side Configuration"));
        client.closeScreen();

        class_2338 washer = place(game, "industrial_washer", 5);
        screen = open(game, washer);
        left = screen.getX();
        top = screen.getY();
        // The washer's overlay toggle sits at (190, 6). Its side buttons stand in columns 23
        // pixels apart from x 12 on a row at y 64, and each click lands 5 and 15 pixels inside a
        // button.
        screen.method_25402(left + 190, top + 6, 0);
        screen.method_25402(left + 12 + 2 * 23 + 5, top + 64 + 15, 0); // North FL off
        assertNull(FluidStorage.SIDED.find(game.world, washer, class_2350.field_11043));
        // Turning off the north fluid mode leaves the south side's fluid storage in place.
        assertNotNull(FluidStorage.SIDED.find(game.world, washer, class_2350.field_11035));
        screen.method_25402(left + 12 + 5, top + 64 + 15, 0); // North IN on
        assertEquals(1, move(game, washer, class_2350.field_11043, TestGame.stack("crushed_gold", 1), true));
    }

    @Test
    void eachMachineScreenOpensOnRightClickAndShowsItsStateInEnglish() {
        List<Class<?>> screens = List.of(ElectricFurnaceScreen.class, ElectricCrusherScreen.class,
                IndustrialWasherScreen.class, IndustrialPressScreen.class);
        List<String> ids = List.of("electric_furnace", "electric_crusher", "industrial_washer", "industrial_press");
        for (int i = 0; i < ids.size(); i++) {
            // x = 2i − 3 places the machines at −3, −1, 1 and 3, so the furnace at −3 and the
            // washer at 1 are reopened below.
            class_465<?> screen = open(game, place(game, ids.get(i), 2 * i - 3));
            assertTrue(screens.get(i).isInstance(screen), ids.get(i));
            // One server tick runs before the text is read.
            game.server.tick();
            List<String> texts = texts();
            assertTrue(texts.containsAll(List.of("Status: Idle", "Energy", "Machine Speed Upgrade", "Energy Efficiency Upgrade")),
                    texts.toString());
            // No text may show a raw translation key containing "bquarry.".
            assertTrue(texts.stream().noneMatch(text -> text.contains("bquarry.")), texts.toString());
            // hovering the empty speed-upgrade slot names what it takes
            var slot = screen.getScreenHandler().method_7611(1);
            // The hover point is 8 pixels inside slot 1's corner on both axes.
            assertTrue(client.renderScreen(screen.getX() + slot.field_7873 + 8, screen.getY() + slot.field_7872 + 8).texts()
                    .contains("Accepts: Machine Speed Upgrade"));
            client.renderScreen(0, 0).writePng(Path.of("/tmp/bquarry-" + ids.get(i) + ".png"));
            client.closeScreen();
        }
        class_2338 furnacePos = new class_2338(-3, 64, 0);
        ((class_1263) game.world.method_8321(furnacePos)).method_5447(0, TestGame.stack("minecraft:raw_iron", 1));
        class_465<?> furnace = open(game, furnacePos);
        // 100 ticks with 2000 FE offered on the north face each tick.
        ProcessingMachinesTest.run(game, furnacePos, 100);
        assertTrue(texts().contains("Status: Running"));
        // the 64-wide progress bar at x 58 is half filled with the heat colour
        var image = client.renderScreen(0, 0).image();
        assertEquals(0xFFE8792E, image.getRGB(furnace.getX() + 70, furnace.getY() + 42));
        assertEquals(0xFF373737, image.getRGB(furnace.getX() + 110, furnace.getY() + 42));
        client.closeScreen();
        // 40,000 FE, past 16 bits, still reaches the washer screen as a full energy bar
        class_2338 washerPos = new class_2338(1, 64, 0);
        ((IndustrialWasherBlockEntity) game.world.method_8321(washerPos)).getEnergyStorage().setAmount(40_000);
        class_465<?> washer = open(game, washerPos);
        game.server.tick();
        // The sampled pixel lies inside the washer's energy bar.
        assertEquals(0xFF2DA8FF, client.renderScreen(0, 0).image().getRGB(washer.getX() + 78 + 107, washer.getY() + 82));
    }
}
