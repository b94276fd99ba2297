/*
 * Runs the combustion, magmatic and solar generators through player-placed setups and checks
 * energy, fuel and status after fixed numbers of server ticks. floored builds the stone floor.
 * place puts one item in the player's hand, places it, and returns the block entity cast to
 * whatever type the caller assigns. Both helpers are static so EnergyScreensTest reuses them. As
 * these tests read the menu data, index 3 holds the full burn time or the current generation and
 * index 6 the status. A generator pushes its output into an energy cell on its output side.
 */
package com.privadex.bquarry.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.CombustionGeneratorBlock;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.SolarGeneratorBlockEntity;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3612;

import org.junit.jupiter.api.Test;

/** The combustion, magmatic and solar generators, placed and run by a player in the stand-in game. */
class GeneratorTest {
    /**
     * A new game per test instance, so each test starts from an empty world with only the floor.
     */
    private final TestGame game = floored();

    /** A game with a stone floor at y 63 under x -3..3, z -2..6; shared by the energy tests. */
    static TestGame floored() {
        TestGame game = new TestGame();
        // 7 × 9 = 63 stone blocks at y 63, so blocks placed at y 64 stand on stone; there is no
        // floor outside x -3..3, z -2..6.
        for (int x = -3; x <= 3; x++) {
            for (int z = -2; z <= 6; z++) {
                game.world.method_8652(new class_2338(x, 63, z), TestGame.block("minecraft:stone").method_9564(), 3);
            }
        }
        return game;
    }

    /** The player (facing south) places the block; generators and cells then face north, toward the player. */
    @SuppressWarnings("unchecked")
    static <T> T place(TestGame game, String id, int x, int y, int z) {
        // The item to place replaces whatever was in the main hand.
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(new class_2338(x, y, z));
        // The unchecked cast leaves the type check to the caller's variable; an id whose block
        // entity has another type throws ClassCastException there.
        return (T) game.world.method_8321(new class_2338(x, y, z));
    }

    private <T> T place(String id, int x, int y, int z) {
        return place(game, id, x, y, z);
    }

    private void setBlock(int x, int y, int z, String id) {
        game.world.method_8652(new class_2338(x, y, z), TestGame.block(id).method_9564(), 3);
    }

    @Test
    void combustionGeneratorBurnsCoalAndLavaIntoItsOutputNeighbour() {
        // The generator is at z 3 and the cell at z 2; the generator faces north, so the cell is
        // its output neighbour.
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 64, 3);
        EnergyCellBlockEntity cell = place("energy_cell", 0, 64, 2);
        // Of the 2 coal, the first goes into the burn at once and 1 is left; 20 ticks at 40 FE/t
        // send 20 × 40 = 800 FE to the cell.
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 2));
        game.server.runTicks(20);
        assertEquals(20 * 40, cell.getEnergyStorage().getAmount());
        assertEquals(1, generator.method_5438(0).method_7947());
        // While it burns, the block state's LIT property is true.
        assertTrue(game.world.method_8320(generator.method_11016()).method_11654(CombustionGeneratorBlock.LIT));

        CombustionGeneratorBlockEntity lavaBurner = place("combustion_generator", 2, 64, 3);
        // A lava bucket counts as fuel; after one tick the stack is an empty bucket and index 3
        // reads a burn time of 20000.
        lavaBurner.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:lava_bucket", 1));
        game.server.tick();
        assertTrue(lavaBurner.method_5438(0).method_31574(TestGame.item("minecraft:bucket")));
        assertEquals(20000, lavaBurner.getMenuData().method_17390(3));
    }

    @Test
    void combustionRedstonePausesFullBufferKeepsFuelUpgradesScaleBurnAndOutput() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 64, 3);
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 3));
        // A redstone block beside the generator pauses it: over 3 ticks no coal is taken and no
        // energy is made.
        setBlock(1, 64, 3, "minecraft:redstone_block");
        game.server.runTicks(3);
        assertEquals(CombustionGeneratorBlockEntity.STATUS_PAUSED_REDSTONE, generator.getMenuData().method_17390(6));
        assertEquals(0, generator.getEnergyStorage().getAmount());
        assertEquals(3, generator.method_5438(0).method_7947());

        // Replacing the redstone block lifts the pause.
        game.world.method_8652(new class_2338(1, 64, 3), class_2246.field_10124.method_9564(), 3);
        // Both upgrades go in before the first running tick, so the first coal already burns with
        // both levels applied.
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_POWER, TestGame.stack("generator_power_upgrade", 2));
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL_EFFICIENCY, TestGame.stack("fuel_efficiency_upgrade", 1));
        game.server.tick();
        // Power level 2 burns 3 units a tick (120 FE); efficiency level 1 stretches coal's 1600 to 1920.
        assertEquals(120, generator.getEnergyStorage().getAmount());
        // Index 3 keeps the coal's stretched total, while index 2 counts down by the 3 units
        // burned this tick: 1920 − 3 = 1917.
        assertEquals(1920, generator.getMenuData().method_17390(3));
        assertEquals(1917, generator.getMenuData().method_17390(2));

        // 80,000 FE is the full buffer the screen shows; with no output neighbour nothing drains
        // it.
        generator.getEnergyStorage().setAmount(80_000);
        game.server.runTicks(2000);
        assertEquals(CombustionGeneratorBlockEntity.STATUS_BUFFER_FULL, generator.getMenuData().method_17390(6));
        // Across 2000 ticks the full buffer keeps it from taking more coal, so 2 of the 3 remain;
        // the first one went in on the upgrade tick.
        assertEquals(2, generator.method_5438(0).method_7947());
    }

    @Test
    void magmaticGeneratorTurnsBucketsAndPipedLavaIntoEnergy() {
        MagmaticGeneratorBlockEntity generator = place("magmatic_generator", 0, 64, 3);
        EnergyCellBlockEntity cell = place("energy_cell", 0, 64, 2);
        // One lava bucket gives 1000 mB; 10 ticks burn 1 mB each for 200 FE, leaving 990 mB and
        // 2000 FE in the cell. The empty bucket moves to slot 1 and slot 0 is cleared.
        generator.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        game.server.runTicks(10);
        assertEquals(990, generator.getLavaAmount());
        assertTrue(generator.method_5438(0).method_7960());
        assertTrue(generator.method_5438(1).method_31574(TestGame.item("minecraft:bucket")));
        assertEquals(10 * 200, cell.getEnergyStorage().getAmount());

        class_2338 pos = generator.method_11016();
        // The north face is the front facing the player and exposes no fluid storage; the east
        // side does.
        assertNull(FluidStorage.SIDED.find(game.world, pos, class_2350.field_11043));
        var pipe = FluidStorage.SIDED.find(game.world, pos, class_2350.field_11034);
        try (Transaction tx = Transaction.openOuter()) {
            // Water is refused with 0 moved, and one bucket of lava, FluidConstants.BUCKET
            // droplets, is taken; after the commit the tank holds 990 + 1000 = 1990 mB.
            assertEquals(0, pipe.insert(FluidVariant.of(class_3612.field_15910), FluidConstants.BUCKET, tx));
            assertEquals(FluidConstants.BUCKET, pipe.insert(FluidVariant.of(class_3612.field_15908), FluidConstants.BUCKET, tx));
            tx.commit();
        }
        assertEquals(1990, generator.getLavaAmount());
    }

    @Test
    void magmaticTakesABucketOnlyWhenItFitsAndAbortRestoresTheTank() {
        MagmaticGeneratorBlockEntity generator = place("magmatic_generator", 0, 64, 3);
        // The redstone block pauses burning, so the tank changes only by what buckets and inserts
        // add.
        setBlock(1, 64, 3, "minecraft:redstone_block");
        // 7100 + 1000 would exceed the 8000 mB tank, so the lava bucket stays in slot 0.
        generator.setLavaAmountFromPlatform(7100, false);
        generator.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        game.server.tick();
        assertEquals(7100, generator.getLavaAmount());

        generator.setLavaAmountFromPlatform(5000, false);
        // 16 empty buckets, a full stack, leave the output slot no room, so the lava bucket is not
        // emptied; at 15 it is, giving 6000 mB and 16 buckets.
        generator.method_5447(1, TestGame.stack("minecraft:bucket", 16));
        game.server.tick();
        assertEquals(5000, generator.getLavaAmount());
        generator.method_5447(1, TestGame.stack("minecraft:bucket", 15));
        game.server.tick();
        assertEquals(6000, generator.getLavaAmount());
        assertEquals(16, generator.method_5438(1).method_7947());

        // The insert shows 7000 inside the transaction; closing it without commit rolls back to
        // 6000.
        try (Transaction tx = Transaction.openOuter()) {
            FluidStorage.SIDED.find(game.world, generator.method_11016(), class_2350.field_11039)
                    .insert(FluidVariant.of(class_3612.field_15908), FluidConstants.BUCKET, tx);
            assertEquals(7000, generator.getLavaAmount());
        }
        assertEquals(6000, generator.getLavaAmount());

        // Efficiency level 1 gives 240 FE per mB: 6 ticks of 200 FE draw 5 mB.
        game.world.method_8652(new class_2338(1, 64, 3), class_2246.field_10124.method_9564(), 3);
        generator.method_5447(3, TestGame.stack("fuel_efficiency_upgrade", 1));
        game.server.runTicks(6);
        // 6000 − 5 = 5995 mB left, and with no cell beside it the 6 × 200 = 1200 FE stay in the
        // generator.
        assertEquals(5995, generator.getLavaAmount());
        assertEquals(1200, generator.getEnergyStorage().getAmount());
    }

    @Test
    void solarGeneratorFollowsTheSunWeatherSkyAndRedstone() {
        // The cell sits directly under the solar generator (y 64 below y 65), so it receives the
        // output downward.
        EnergyCellBlockEntity cell = place("energy_cell", 0, 64, 3);
        SolarGeneratorBlockEntity solar = place("solar_generator", 0, 65, 3);
        game.world.setTimeOfDay(6000);
        game.server.tick();
        // A single tick at noon sends the full 400 FE to the cell.
        assertEquals(400, cell.getEnergyStorage().getAmount());
        assertSolar(solar, 400, SolarGeneratorBlockEntity.STATUS_RUNNING);
        // Time 2000 is partway to noon and halves the rate to 200 FE/t.
        game.world.setTimeOfDay(2000);
        game.server.tick();
        assertSolar(solar, 200, SolarGeneratorBlockEntity.STATUS_RUNNING);

        game.world.setTimeOfDay(6000);
        // Rain cuts noon's 400 FE/t to 140, and thunder cuts it to 40.
        game.world.setWeather(true, false);
        game.server.tick();
        assertSolar(solar, 140, SolarGeneratorBlockEntity.STATUS_RAINING);
        game.world.setWeather(true, true);
        game.server.tick();
        assertSolar(solar, 40, SolarGeneratorBlockEntity.STATUS_STORM);
        // Clearing the weather keeps the later cases from carrying the storm.
        game.world.setWeather(false, false);

        // Time 18000 is midnight: 0 FE/t with the night status.
        game.world.setTimeOfDay(18000);
        game.server.tick();
        assertSolar(solar, 0, SolarGeneratorBlockEntity.STATUS_NIGHT);
        game.world.setTimeOfDay(6000);
        // A block far above at y 80 counts as obstruction just as one directly on top at y 66
        // does.
        setBlock(0, 80, 3, "minecraft:stone");
        game.server.tick();
        assertSolar(solar, 0, SolarGeneratorBlockEntity.STATUS_OBSTRUCTED);
        // Each obstruction is removed before the next case, so only one cause holds at a time.
        game.world.method_8652(new class_2338(0, 80, 3), class_2246.field_10124.method_9564(), 3);
        setBlock(0, 66, 3, "minecraft:stone");
        game.server.tick();
        assertSolar(solar, 0, SolarGeneratorBlockEntity.STATUS_OBSTRUCTED);
        game.world.method_8652(new class_2338(0, 66, 3), class_2246.field_10124.method_9564(), 3);
        // A redstone block beside it at (1, 65, 3) pauses it even at noon under a clear sky.
        setBlock(1, 65, 3, "minecraft:redstone_block");
        game.server.tick();
        assertSolar(solar, 0, SolarGeneratorBlockEntity.STATUS_PAUSED_REDSTONE);
    }

    /**
     * Reads generation from index 3 and status from index 6 of the menu data, the values the
     * screen displays.
     */
    private static void assertSolar(SolarGeneratorBlockEntity solar, int generation, int status) {
        assertEquals(generation, solar.getMenuData().method_17390(3));
        assertEquals(status, solar.getMenuData().method_17390(6));
    }
}
