/*
 * Tests a cultivator machine that grows and harvests crops on farmland in front of it, running it
 * tick by tick through the test game harness. Each test first calls placeCultivator, then sets
 * crop and soil block states directly with set. It feeds energy through the Team Reborn sided
 * lookup in run before every server tick, and pipes water through the Fabric fluid lookup. Results
 * are read from world block states, from the output slots OUTPUT_START up to CONTAINER_SIZE, and
 * from the status at menu data index 6. The last test clicks the side configuration screen and
 * then checks which sided storages the lookups return.
 */
package com.privadex.bquarry.biological;

import static com.privadex.bquarry.block.entity.CultivatorBlockEntity.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2513;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3612;
import net.minecraft.class_3830;
import net.minecraft.class_465;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

/** The cultivator grows and harvests the crops in the 5x5 area in front of it. */
class CultivatorTest {
    /**
     * The cultivator stands on the farmland layer at y 63, so crops set at y 64 with negative z
     * lie in front of it.
     */
    private static final class_2338 POS = new class_2338(0, 64, 0);

    private final TestGame game = new TestGame();
    /**
     * Assigned only by placeCultivator, so every test calls that before touching the machine.
     */
    private CultivatorBlockEntity cultivator;

    /** Farmland in front, the cultivator placed by the player looking south, so it faces north (toward -z). */
    private void placeCultivator() {
        // Lays a 7 by 7 patch, x -3 to 3 and z -6 to 0, under the machine's own position and under
        // every crop position the tests use.
        for (int x = -3; x <= 3; x++) for (int z = -6; z <= 0; z++) set(x, 63, z, state("minecraft:farmland"));
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("cultivator", 1));
        game.player.placeBlock(POS);
        // The cast assumes placement put a cultivator block entity at POS; anything else fails
        // here with a ClassCastException.
        cultivator = (CultivatorBlockEntity) game.world.method_8321(POS);
    }

    private void set(int x, int y, int z, class_2680 state) {
        // Flag 3 makes the change notify neighbours and reach clients, so the machine sees crops
        // placed after it.
        game.world.method_8652(new class_2338(x, y, z), state, 3);
    }

    private static class_2680 state(String id) {
        // The block's default state, which callers refine with method_11657 to set a crop's age.
        return TestGame.block(id).method_9564();
    }

    private class_2680 at(int x, int y, int z) {
        return game.world.method_8320(new class_2338(x, y, z));
    }

    /**
     * Offers 2,000 energy on the top face before each tick, so a run keeps topping the machine up
     * while it works; the accepted amount is ignored.
     */
    private void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            try (Transaction transaction = Transaction.openOuter()) {
                // Committing the outer transaction is what makes the insert stick; without commit,
                // closing it would roll the energy back.
                EnergyStorage.SIDED.find(game.world, POS, class_2350.field_11036).insert(2_000, transaction);
                transaction.commit();
            }
            game.server.tick();
        }
    }

    /**
     * Returns how much the given face accepted. Fabric fluid amounts are in droplets, 81 per
     * millibucket, so 4000L * 81 offers four buckets' worth.
     */
    private long pipeWater(class_2350 side, long amount) {
        try (Transaction transaction = Transaction.openOuter()) {
            long inserted = FluidStorage.SIDED.find(game.world, POS, side).insert(FluidVariant.of(class_3612.field_15910), amount, transaction);
            transaction.commit();
            return inserted;
        }
    }

    private List<class_1792> outputs() {
        List<class_1792> items = new ArrayList<>();
        // Empty slots are included too, so callers check membership with containsAll rather than
        // position.
        for (int slot = OUTPUT_START; slot < CONTAINER_SIZE; slot++) items.add(cultivator.method_5438(slot).method_7909());
        return items;
    }

    @Test
    void growsAndHarvestsTheCropsInFrontOfIt() {
        // The scene holds mature wheat (age 7), young carrots, a pumpkin stem one age short of
        // full, cane on dirt beside water, and a berry bush at age 3.
        placeCultivator();
        set(0, 64, -1, state("minecraft:wheat").method_11657(class_2302.AGE, 7));
        set(1, 64, -1, state("minecraft:carrots").method_11657(class_2302.AGE, 3));
        set(-1, 64, -2, state("minecraft:pumpkin_stem").method_11657(class_2513.AGE, 6));
        set(0, 63, -3, state("minecraft:dirt"));
        set(1, 63, -3, state("minecraft:water"));
        set(0, 64, -3, state("minecraft:sugar_cane"));
        set(2, 64, -4, state("minecraft:sweet_berry_bush").method_11657(class_3830.field_17000, 3));
        cultivator.method_5447(SLOT_NUTRIENT, TestGame.stack("organic_nutrient", 4));
        // The east face takes the whole offer, 4000 × 81 droplets, into the water tank.
        assertEquals(4000L * 81, pipeWater(class_2350.field_11034, 4000L * 81));

        // 600 ticks give the growth pulses time to mature the young crops as well.
        run(600);
        // The expected list ends with the item in class_1802.field_16998; the message shows the
        // actual outputs if the check fails.
        assertTrue(outputs().containsAll(List.of(class_1802.WHEAT, class_1802.CARROT,
                class_1802.PUMPKIN, class_1802.SUGAR_CANE, class_1802.field_16998)), outputs().toString());
        // After the harvest the wheat position holds a crop block again rather than air.
        assertTrue(at(0, 64, -1).method_26204() instanceof class_2302, "wheat is replanted");
        // Cane is cut above its base, so the bottom block stays in place.
        assertTrue(at(0, 64, -3).method_27852(TestGame.block("minecraft:sugar_cane")), "the cane's base stays");
        // The stem is raised to age 7 and left standing, not harvested.
        assertEquals(state("minecraft:pumpkin_stem").method_11657(class_2513.AGE, 7), at(-1, 64, -2));
        // Growth used water, so the tank, read in its own unit, ends below 4000.
        assertTrue(cultivator.getWaterTank().getAmount() < 4000);
    }

    @Test
    void neighbouringYoungCropsEachGetTheirTurnToGrow() {
        placeCultivator();
        set(0, 64, -1, state("minecraft:wheat"));
        set(1, 64, -1, state("minecraft:carrots"));
        // One nutrient is present, so any stall seen next comes from the missing water.
        cultivator.method_5447(SLOT_NUTRIENT, TestGame.stack("organic_nutrient", 1));
        run(100);
        // Index 6 of the menu data carries the status code.
        assertEquals(STATUS_IDLE, cultivator.getMenuData().method_17390(6), "no water, no growth");
        assertEquals(0, at(0, 64, -1).method_11654(class_2302.AGE));
        // 2000 × 81 droplets, two buckets' worth, are enough for the following run.
        pipeWater(class_2350.field_11034, 2000L * 81);
        run(50); // two growth pulses, 41 ticks apart
        // Both neighbouring crops must advance, so one crop cannot take every growth pulse.
        assertTrue(at(0, 64, -1).method_11654(class_2302.AGE) > 0);
        assertTrue(at(1, 64, -1).method_11654(class_2302.AGE) > 0);
    }

    @Test
    void stopsWithoutEnergyOrRoomAndItsSideTogglesDecideWhatReachesIt() {
        placeCultivator();
        set(0, 64, -3, state("minecraft:wheat").method_11657(class_2302.AGE, 7));
        // One tick with no energy inserted sets the no-energy status.
        game.server.tick();
        assertEquals(STATUS_NO_ENERGY, cultivator.getMenuData().method_17390(6));
        // Every output slot gets a full stack of stone, leaving no room for a harvest.
        for (int slot = OUTPUT_START; slot < CONTAINER_SIZE; slot++) cultivator.method_5447(slot, TestGame.stack("minecraft:stone", 64));
        // run supplies energy, so the status moves on to the full-output reason.
        run(1);
        assertEquals(STATUS_OUTPUT_FULL, cultivator.getMenuData().method_17390(6));
        // The mature wheat is left standing because its drops have nowhere to go.
        assertEquals(7, at(0, 64, -3).method_11654(class_2302.AGE));

        // Hoppers and pipes reach the outputs from below and the nutrient slot from above only.
        try (Transaction transaction = Transaction.openOuter()) {
            // This transaction is never committed, so closing it rolls back the extraction and
            // both inserts; the outputs stay full afterwards.
            assertEquals(64, ItemStorage.SIDED.find(game.world, POS, class_2350.field_11033).extract(ItemVariant.of(class_1802.STONE), 64, transaction));
            class_1799 nutrient = TestGame.stack("organic_nutrient", 1);
            // The side face given here refuses the nutrient, while the top face below accepts it.
            assertEquals(0, ItemStorage.SIDED.find(game.world, POS, class_2350.field_11043).insert(ItemVariant.of(nutrient), 1, transaction));
            assertEquals(1, ItemStorage.SIDED.find(game.world, POS, class_2350.field_11036).insert(ItemVariant.of(nutrient), 1, transaction));
        }

        // The side overlay: open it, then switch off fluid and energy on the east side and item input on north.
        game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        // An empty-handed use on the block opens its screen on the client.
        game.player.useOnBlock(POS, class_2350.field_11035);
        class_465<?> screen = (class_465<?>) class_310.method_1551().currentScreen;
        assertNotNull(FluidStorage.SIDED.find(game.world, POS, class_2350.field_11034));
        // Each pair is a point relative to the panel's top-left corner, offset by getX and getY so
        // the clicks land wherever the screen centres the panel.
        for (int[] local : new int[][] {{190, 6}, {165, 108}, {188, 108}, {15, 80}}) {
            screen.method_25402(screen.getX() + local[0], screen.getY() + local[1], 0);
        }
        // A server tick passes before the lookups are checked again.
        game.server.tick();
        // After the clicks, the east face has neither fluid nor energy storage; the lookups return
        // null for it.
        assertNull(FluidStorage.SIDED.find(game.world, POS, class_2350.field_11034));
        assertNull(EnergyStorage.SIDED.find(game.world, POS, class_2350.field_11034));
        // The west face keeps its energy storage, so the toggle acts on one face only.
        assertNotNull(EnergyStorage.SIDED.find(game.world, POS, class_2350.field_11039));
        try (Transaction transaction = Transaction.openOuter()) {
            // The face that refused the nutrient before the clicks now accepts one.
            assertEquals(1, ItemStorage.SIDED.find(game.world, POS, class_2350.field_11043)
                    .insert(ItemVariant.of(TestGame.stack("organic_nutrient", 1)), 1, transaction));
        }
    }
}
