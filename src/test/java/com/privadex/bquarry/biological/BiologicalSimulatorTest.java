/*
 * Drives a biological simulator at POS with capsules filled by the player killing real mobs. Each
 * finished cycle spends one capsule use and one nutrient and puts the creature's rolled drops into
 * the output slots; run tops up energy through the energy lookup on the top face before each tick.
 * status reads entry 6 of the menu data, which is how the tests see why the machine is stopped.
 */
package com.privadex.bquarry.biological;

import static com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.item.BiologicalCapsuleItem;

import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

/** The biological simulator rolls a captured creature's drops, paid with a capsule use, nutrient and energy. */
class BiologicalSimulatorTest {
    private static final class_2338 POS = new class_2338(0, 64, 0);

    private final TestGame game = new TestGame();
    private BiologicalSimulatorBlockEntity simulator;

    private void placeSimulator() {
        game.world.method_8652(POS.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("biological_simulator", 1));
        game.player.placeBlock(POS);
        simulator = (BiologicalSimulatorBlockEntity) game.world.method_8321(POS);
    }

    /** A capsule filled by the player killing a mob of this type (hotbar slot 0, which is selected). */
    private class_1799 capture(String capsule, class_1299<? extends class_1309> type) {
        game.player.method_31548().method_5447(0, TestGame.stack(capsule, 1));
        CaptureTest.kill(game, type, game.player);
        return game.player.method_31548().method_5438(0).method_7972();
    }

    private void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick opens an outer transaction and commits the 20 000 FE insert, so the energy
            // is added before that tick runs.
            try (Transaction transaction = Transaction.openOuter()) {
                EnergyStorage.SIDED.find(game.world, POS, class_2350.field_11036).insert(20_000, transaction);
                transaction.commit();
            }
            game.server.tick();
        }
    }

    private int status() {
        // Entry 6 of the menu data carries the status code.
        return simulator.getMenuData().method_17390(6);
    }

    @Test
    void simulatesACapturedCowIntoItsOutputs() {
        placeSimulator();
        capture("iron_biological_capsule", class_1299.COW);
        game.player.method_31548().method_5447(1, TestGame.stack("organic_nutrient", 5));
        game.player.useOnBlock(POS, class_2350.field_11043);
        class_310 client = class_310.method_1551();
        int syncId = game.player.field_7512.field_7763;
        // Two move clicks on menu slots 41 and 42 put the capsule and the five nutrient into the
        // machine, as the checks below show.
        client.field_1761.clickSlot(syncId, 41, 0, class_1713.field_7794, client.field_1724);
        client.field_1761.clickSlot(syncId, 42, 0, class_1713.field_7794, client.field_1724);

        // One cycle takes 200 ticks here: after 199 the machine is still running with all 64 uses,
        // and the 200th tick takes a use and a nutrient and puts beef in one of the first two
        // output slots.
        run(199);
        assertEquals(STATUS_RUNNING, status());
        assertEquals(64, BiologicalCapsuleItem.getUses(simulator.method_5438(SLOT_CAPSULE)));
        run(1);
        assertEquals(63, BiologicalCapsuleItem.getUses(simulator.method_5438(SLOT_CAPSULE)));
        assertEquals(4, simulator.method_5438(SLOT_NUTRIENT).method_7947());
        assertTrue(simulator.method_5438(OUTPUT_START).method_31574(class_1802.BEEF)
                || simulator.method_5438(OUTPUT_START + 1).method_31574(class_1802.BEEF));
    }

    /** The largest leather or beef count beyond the unlooted maximum (2 and 3) seen in eight cycles. */
    private boolean lootedBeyondBase(int upgrades) {
        simulator.method_5447(SLOT_CAPSULE, capture("iron_biological_capsule", class_1299.COW));
        simulator.method_5447(SLOT_NUTRIENT, TestGame.stack("organic_nutrient", 64));
        simulator.method_5447(SLOT_SPEED, TestGame.stack("machine_speed_upgrade", 3));
        simulator.method_5447(SLOT_LOOTING, upgrades == 0 ? class_1799.field_8037 : TestGame.stack("looting_upgrade", upgrades));
        boolean beyond = false;
        for (int cycle = 0; cycle < 8; cycle++) {
            int uses = BiologicalCapsuleItem.getUses(simulator.method_5438(SLOT_CAPSULE));
            while (BiologicalCapsuleItem.getUses(simulator.method_5438(SLOT_CAPSULE)) == uses) run(1);
            for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT; slot++) {
                class_1799 out = simulator.method_5438(slot);
                // Leather's unlooted maximum is 2; anything else here, beef, has 3.
                beyond |= out.method_7947() > (out.method_31574(class_1802.LEATHER) ? 2 : 3);
                simulator.method_5447(slot, class_1799.field_8037);
            }
        }
        return beyond;
    }

    @Test
    void lootingComesFromTheUpgradeAndSpecialDropsAreCaptured() {
        placeSimulator();
        // The captor's own Looting III sword does not count: without the upgrade the mixin holds looting at 0.
        class_1799 sword = new class_1799(class_1802.DIAMOND_SWORD);
        class_1890.method_8214(Map.of(class_1893.LOOTING, 3), sword);
        game.player.method_31548().method_5447(8, sword);
        game.player.method_31548().selectedSlot = 8;
        // The capture is made with the Looting III sword selected, yet without the upgrade no
        // count goes beyond the base.
        assertFalse(lootedBeyondBase(0));
        game.player.method_31548().selectedSlot = 0;
        // With three looting upgrades at least one stack goes beyond it within eight cycles.
        assertTrue(lootedBeyondBase(3));

        // The wither's nether star comes only from its own death-loot method.
        simulator.method_5447(SLOT_CAPSULE, capture("echo_biological_capsule", class_1299.WITHER));
        simulator.method_5447(SLOT_LOOTING, class_1799.field_8037);
        // The speed upgrades from the looting runs stay in place, so the wither's cycle runs in
        // 164 ticks and 170 are enough for one.
        run(170); // 480 ticks at speed level 3: 164
        assertTrue(simulator.method_5438(OUTPUT_START).method_31574(class_1802.NETHER_STAR), simulator.method_5438(OUTPUT_START).toString());
    }

    @Test
    void stopsWithoutWhatItNeedsAndTheLastUseLeavesAnEmptyCapsule() {
        placeSimulator();
        game.server.tick();
        assertEquals(STATUS_NO_CAPSULE, status());
        class_1799 lastUse = capture("iron_biological_capsule", class_1299.COW);
        // CapsuleUses set to 1 makes the next cycle the capsule's last.
        lastUse.method_7948().method_10569("CapsuleUses", 1);
        simulator.method_5447(SLOT_CAPSULE, lastUse);
        game.server.tick();
        // Each need is supplied in turn, and the status moves on to the next one missing: no
        // capsule, then no nutrient, then no energy.
        assertEquals(STATUS_NO_NUTRIENT, status());
        simulator.method_5447(SLOT_NUTRIENT, TestGame.stack("organic_nutrient", 1));
        game.server.tick();
        assertEquals(STATUS_NO_ENERGY, status());
        // A capsule holding the player entity id is refused as INVALID_CAPSULE.
        simulator.method_5447(SLOT_CAPSULE, BiologicalCapsuleItem.filledPreview(BiologicalCapsuleTier.IRON, new class_2960("minecraft", "player")));
        game.server.tick();
        assertEquals(STATUS_INVALID_CAPSULE, status());
        simulator.method_5447(SLOT_CAPSULE, lastUse);
        // Every output slot is filled with a full stack of stone, so the status is OUTPUT_FULL.
        for (int slot = OUTPUT_START; slot < OUTPUT_START + OUTPUT_COUNT; slot++) simulator.method_5447(slot, TestGame.stack("minecraft:stone", 64));
        game.server.tick();
        assertEquals(STATUS_OUTPUT_FULL, status());
        // Freeing two slots leaves room for the cow's two kinds of drop.
        simulator.method_5447(OUTPUT_START + 8, class_1799.field_8037);
        simulator.method_5447(OUTPUT_START + 7, class_1799.field_8037);
        // After 200 ticks the last use is spent: the capsule becomes an empty iron capsule and the
        // single nutrient is gone.
        run(200);
        assertEquals(TestGame.item("iron_biological_capsule"), simulator.method_5438(SLOT_CAPSULE).method_7909());
        assertTrue(simulator.method_5438(SLOT_NUTRIENT).method_7960());
        run(1);
        // On the next tick the emptied capsule counts as INVALID_CAPSULE.
        assertEquals(STATUS_INVALID_CAPSULE, status());
    }
}
