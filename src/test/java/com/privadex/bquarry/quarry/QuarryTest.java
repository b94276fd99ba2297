/*
 * Places a quarry in the TestGame world and drives it tick by tick, checking which blocks it mines
 * or skips, where the drops go and what each block costs in burn ticks or FE. It also covers how
 * upgrades, redstone, falling blocks, item pipes, chunk forcing, the screen, the wrench and an
 * advancement change that. Tests build their setup through quarry(), which places the quarry at q
 * with a chest on top and fills the named slots. They then advance the server with runTicks and
 * read results back through at() and chest(). Assertions rest on exact tick counts; in several
 * tests 40 ticks mine exactly one block at base speed.
 */
package com.privadex.bquarry.quarry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.QuarryBlock;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.QuarryBlockEntity;
import com.privadex.bquarry.client.screen.QuarryScreen;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/**
 * The quarry Q stands at y -62 facing south, so its 3x3 area is x -2..0, z 1..3, from y -61 down to the world's
 * bottom (-64); a chest above it takes the output.
 */
class QuarryTest {
    /**
     * JUnit makes a fresh instance of the class for each test method, so each test gets its own
     * TestGame and no world state carries over.
     */
    private final TestGame game = new TestGame();
    /**
     * Quarry position; its area starts one block ahead, at z 1, and its top layer is y -61, the
     * layer of the chest above it.
     */
    private final class_2338 q = new class_2338(0, -62, 0);

    /**
     * Writes the default state of the named block at x, y, z; used for the terrain and obstacles
     * each test lays out.
     */
    private void set(int x, int y, int z, String id) {
        game.world.method_8652(new class_2338(x, y, z), TestGame.block(id).method_9564(), 3);
    }

    /**
     * Returns the registry id of the block at a position, such as minecraft:air once it has been
     * mined.
     */
    private String at(int x, int y, int z) {
        return class_7923.field_41175.method_10221(game.world.method_8320(new class_2338(x, y, z)).method_26204()).toString();
    }

    /** The player stands behind pos, facing the given yaw, and places the item there on a stone floor. */
    private void place(class_2338 pos, String item, float yaw) {
        set(pos.method_10263(), pos.method_10264() - 1, pos.method_10260(), "minecraft:stone");
        // Every placement is made from this spot north of the quarry, with only the yaw varying
        // per call.
        game.player.setPosition(0.5, -61, -3.5);
        game.player.setYaw(yaw);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(item, 1));
        game.player.placeBlock(pos);
        // Empties the hand again so that later uses on blocks start from a known hand.
        game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
    }

    /**
     * Takes pairs of slot index and item, where the item may carry a count after '*': "0",
     * "minecraft:coal*4" puts 4 coal in slot 0, and "1", "silk_touch_upgrade" puts one upgrade in
     * slot 1. Arguments must come in pairs. A chest is also placed directly above the quarry to
     * take its output.
     */
    private QuarryBlockEntity quarry(String... slots) {
        place(q, "quarry", 0);
        set(0, -61, 0, "minecraft:chest");
        QuarryBlockEntity quarry = (QuarryBlockEntity) game.world.method_8321(q);
        for (int i = 0; i < slots.length; i += 2) {
            quarry.method_5447(Integer.parseInt(slots[i]), TestGame.stack(slots[i + 1].split("\\*")[0],
                    slots[i + 1].contains("*") ? Integer.parseInt(slots[i + 1].split("\\*")[1]) : 1));
        }
        return quarry;
    }

    /** Item id -> count over the chest above the quarry. */
    private Map<String, Integer> chest() {
        Map<String, Integer> counts = new HashMap<>();
        // Tests that clear the spot above the quarry call chest() only after placing a chest there
        // again.
        class_1263 chest = (class_1263) game.world.method_8321(q.method_10084());
        for (int i = 0; i < chest.method_5439(); i++) {
            class_1799 stack = chest.method_5438(i);
            // Empty slots are skipped and equal items in several slots are summed, so the map
            // holds one total per item id.
            if (!stack.method_7960()) counts.merge(class_7923.field_41178.method_10221(stack.method_7909()).toString(), stack.method_7947(), Integer::sum);
        }
        return counts;
    }

    @Test
    void minesItsAreaWithEnergyFromAGeneratorThroughACable() {
        // The generator stands two blocks north, with the cable between it and the quarry, so the
        // two do not touch.
        place(new class_2338(0, -62, -2), "combustion_generator", 180);
        place(new class_2338(0, -62, -1), "energy_cable", 0);
        QuarryBlockEntity quarry = quarry();
        ((CombustionGeneratorBlockEntity) game.world.method_8321(new class_2338(0, -62, -2)))
                .method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 8));
        set(0, -61, 1, "minecraft:stone");
        set(-1, -62, 2, "minecraft:iron_ore");
        set(-2, -64, 3, "minecraft:dirt");
        set(-1, -61, 3, "minecraft:sand");

        game.server.runTicks(40);
        assertEquals("minecraft:air", at(0, -61, 1), "the first block is one ahead, on the layer above the quarry");
        // Stone drops cobblestone, and the chest above takes it.
        assertEquals(Map.of("minecraft:cobblestone", 1), chest());
        game.server.runTicks(200);
        // Each of the four placed blocks yields one item, with iron ore giving raw iron.
        assertEquals(Map.of("minecraft:cobblestone", 1, "minecraft:sand", 1, "minecraft:raw_iron", 1, "minecraft:dirt", 1), chest());
        // FINISHED once the 3x3 area down to y -64 has been scanned within the 240 ticks.
        assertEquals(QuarryBlockEntity.STATUS_FINISHED, quarry.getStatusForGui());
        assertEquals(0, quarry.getFuelTicksForGui(), "paid with energy, not fuel");
    }

    @Test
    void skipsAirFluidsUnbreakableBlocksOtherQuarriesAndBlockEntities() {
        // One coal, then water, bedrock, a chest and a copy of the quarry's own state on layer
        // -61, all of which must be left standing.
        QuarryBlockEntity quarry = quarry("0", "minecraft:coal");
        set(0, -61, 1, "minecraft:water");
        set(-1, -61, 1, "minecraft:bedrock");
        set(-2, -61, 1, "minecraft:chest");
        // Copies the quarry's block state one block further in, putting a second quarry inside the
        // area.
        game.world.method_8652(new class_2338(0, -61, 2), game.world.method_8320(q), 3);
        set(-1, -61, 2, "minecraft:stone");

        game.server.runTicks(40);
        assertEquals("minecraft:air", at(-1, -61, 2));
        assertEquals(Map.of("minecraft:cobblestone", 1), chest());
        // One coal gives 1600 burn ticks and the stone costs 100, leaving 1500.
        assertEquals(1600 - 100, quarry.getFuelTicksForGui(), "one block paid from one coal");
        assertEquals(QuarryBlockEntity.STATUS_RUNNING, quarry.getStatusForGui());
        game.server.runTicks(40);
        assertEquals(QuarryBlockEntity.STATUS_FINISHED, quarry.getStatusForGui());
        // Still 1500 after the rest of the scan, so the skipped blocks cost nothing.
        assertEquals(1500, quarry.getFuelTicksForGui());
        assertEquals("minecraft:water", at(0, -61, 1));
        assertEquals("minecraft:bedrock", at(-1, -61, 1));
        assertEquals("minecraft:chest", at(-2, -61, 1));
        assertEquals("bquarry:quarry", at(0, -61, 2));
    }

    @Test
    void upgradesChangeDropsSpeedCostAndArea() {
        QuarryBlockEntity quarry = quarry("0", "minecraft:coal*4", "1", "silk_touch_upgrade", "4", "area_upgrade_1");
        set(0, -61, 1, "minecraft:iron_ore");
        set(-4, -61, 5, "minecraft:stone");
        game.server.runTicks(80);
        // Under silk touch, the iron ore comes out as itself rather than as raw iron.
        assertEquals(Map.of("minecraft:iron_ore", 1, "minecraft:stone", 1), chest(), "silk touch; the 5x5 area reaches x -4, z 5");

        // With silk touch and the area upgrade gone, layer -61 of the 3x3 is already empty, so the
        // next block is (0,-62,1), the first of the nine iron ores.
        quarry.method_5447(QuarryBlockEntity.SLOT_SILK_TOUCH, class_1799.field_8037);
        quarry.method_5447(QuarryBlockEntity.SLOT_AREA, class_1799.field_8037);
        quarry.method_5447(QuarryBlockEntity.SLOT_FORTUNE, TestGame.stack("fortune_upgrade_10", 1));
        quarry.method_5447(QuarryBlockEntity.SLOT_EFFICIENCY, TestGame.stack("efficiency_upgrade_5", 1));
        for (int x = 0; x > -3; x--) for (int z = 1; z <= 3; z++) set(x, -62, z, "minecraft:iron_ore");
        // Burn ticks before the 20-tick window, to measure what the one block mined in it costs.
        int burn = quarry.getFuelTicksForGui();
        game.server.runTicks(20);
        assertEquals("minecraft:air", at(0, -62, 1), "efficiency V waits 20 ticks");
        // Cost per block is 100 base, plus 30 per efficiency level and 20 per fortune level: 100 +
        // 150 + 200 = 450.
        assertEquals(100 + 5 * 30 + 10 * 20, burn - quarry.getFuelTicksForGui());
        // The FE cost is four times the burn-tick cost: 450 * 4 = 1800.
        assertEquals(450 * 4, quarry.getCurrentEnergyCostForGui());
        game.server.runTicks(160);
        // More than one raw iron per ore, so the nine ores give over nine.
        assertTrue(chest().get("minecraft:raw_iron") > 9, "fortune X multiplies 9 ores' raw iron: " + chest());
    }

    @Test
    void withoutPowerOrRoomItWaitsAndRetriesTheSameBlock() {
        QuarryBlockEntity quarry = quarry();
        // Removing the chest leaves the drops in the quarry's own output slots.
        game.world.method_8652(q.method_10084(), TestGame.block("minecraft:air").method_9564(), 3);
        set(0, -61, 1, "minecraft:stone");
        set(-1, -61, 1, "minecraft:dirt");
        game.server.runTicks(40);
        // With no fuel and no energy, the quarry reports NO_POWER and leaves the stone.
        assertEquals(QuarryBlockEntity.STATUS_NO_POWER, quarry.getStatusForGui());
        assertEquals("minecraft:stone", at(0, -61, 1));

        // Fills every output slot from OUTPUT_START up to, but not including, OUTPUT_END, leaving
        // no room for the cobblestone.
        for (int slot = QuarryBlockEntity.OUTPUT_START; slot < QuarryBlockEntity.OUTPUT_END; slot++) {
            quarry.method_5447(slot, TestGame.stack("minecraft:stick", 64));
        }
        // One coal is enough to pay, so only the full output holds the quarry back.
        quarry.method_5447(QuarryBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 1));
        game.server.runTicks(40);
        assertEquals(QuarryBlockEntity.STATUS_OUTPUT_FULL, quarry.getStatusForGui());
        assertEquals("minecraft:stone", at(0, -61, 1));
        assertEquals(1, quarry.method_5438(QuarryBlockEntity.SLOT_FUEL).method_7947(), "no fuel burnt for nothing");

        // Freeing one slot lets the retried stone's cobblestone land there; the 40 ticks mine only
        // that block, so the dirt stays.
        quarry.method_5447(QuarryBlockEntity.OUTPUT_START, class_1799.field_8037);
        game.server.runTicks(40);
        assertEquals("minecraft:air", at(0, -61, 1), "the same block is retried first");
        assertEquals("minecraft:dirt", at(-1, -61, 1));
        assertEquals("cobblestone", class_7923.field_41178.method_10221(quarry.method_5438(QuarryBlockEntity.OUTPUT_START).method_7909()).method_12832());
    }

    @Test
    void redstonePausesAndRestartsTheScan() {
        QuarryBlockEntity quarry = quarry("0", "minecraft:coal");
        set(0, -61, 1, "minecraft:stone");
        // The first 40 ticks mine the stone; dirt then goes back at the same spot, behind the
        // scan's position.
        game.server.runTicks(40);
        set(0, -61, 1, "minecraft:dirt");
        set(1, -62, 0, "minecraft:redstone_block");
        // A redstone block east of the quarry powers it; after 80 ticks the quarry reports paused
        // and has not touched the dirt.
        game.server.runTicks(80);
        assertEquals(QuarryBlockEntity.STATUS_PAUSED_REDSTONE, quarry.getStatusForGui());
        // The block's MODE property reads 2 while paused.
        assertEquals(2, game.world.method_8320(q).method_11654(QuarryBlock.MODE));
        assertEquals("minecraft:dirt", at(0, -61, 1));

        set(1, -62, 0, "minecraft:air");
        // 41 ticks after the power is removed, the first position is mined again, so the scan
        // restarts rather than resuming past it.
        game.server.runTicks(41);
        assertEquals("minecraft:air", at(0, -61, 1), "the scan starts again from its first block");
        assertEquals(Map.of("minecraft:cobblestone", 1, "minecraft:dirt", 1), chest());
    }

    @Test
    void aFallingBlockAboveIsWaitedForAndMinedNext() {
        // Gravel and sand are stacked above the stone at (0,-61,1), above the area's top layer.
        QuarryBlockEntity quarry = quarry("0", "minecraft:coal");
        set(0, -62, 1, "minecraft:stone");
        set(0, -61, 1, "minecraft:stone");
        set(0, -60, 1, "minecraft:gravel");
        set(0, -59, 1, "minecraft:sand");
        // After 41 ticks the stone at -61 is mined and the gravel above starts to fall, so the
        // quarry waits instead of moving on.
        game.server.runTicks(41);
        assertEquals(QuarryBlockEntity.STATUS_WAITING_GRAVITY, quarry.getStatusForGui());
        // Four ticks later the gravel has landed in the mined spot.
        game.server.runTicks(4);
        assertEquals("minecraft:gravel", at(0, -61, 1));
        game.server.runTicks(160);
        // Both stones, the gravel and the sand that followed it down all end up in the chest.
        assertEquals(Map.of("minecraft:cobblestone", 2, "minecraft:gravel", 1, "minecraft:sand", 1), chest());
        assertEquals("minecraft:air", at(0, -61, 1));
    }

    @Test
    void aFallenBlockMeetingAFullOutputIsStillMinedNext() {
        QuarryBlockEntity quarry = quarry("0", "minecraft:coal");
        set(0, -61, 0, "minecraft:air");
        set(0, -62, 1, "minecraft:stone");
        set(0, -61, 1, "minecraft:stone");
        set(0, -60, 1, "minecraft:gravel");
        set(-1, -61, 1, "minecraft:dirt");
        // With the chest cleared, the mined stone stays in the quarry's own slots; the gravel is
        // falling when the slots are then filled with sticks.
        game.server.runTicks(41);
        for (int slot = QuarryBlockEntity.OUTPUT_START; slot < QuarryBlockEntity.OUTPUT_END; slot++) {
            quarry.method_5447(slot, TestGame.stack("minecraft:stick", 64));
        }
        // After 46 more ticks the gravel has landed but cannot be taken, so the status is
        // OUTPUT_FULL with the gravel still in place.
        game.server.runTicks(46);
        assertEquals(QuarryBlockEntity.STATUS_OUTPUT_FULL, quarry.getStatusForGui());
        assertEquals("minecraft:gravel", at(0, -61, 1));

        quarry.method_5447(QuarryBlockEntity.OUTPUT_START, class_1799.field_8037);
        // With one slot free, the fallen gravel is mined ahead of the dirt, which stays.
        game.server.runTicks(40);
        assertEquals("minecraft:air", at(0, -61, 1));
        assertEquals("minecraft:dirt", at(-1, -61, 1));
    }

    @Test
    void pipesInsertOnlyFuelFromTheBackAndExtractOnlyOutputsFromTheTop() {
        QuarryBlockEntity quarry = quarry();
        // No chest above, so any output taken out comes only from the quarry's slots.
        game.world.method_8652(q.method_10084(), TestGame.block("minecraft:air").method_9564(), 3);
        quarry.method_5447(QuarryBlockEntity.OUTPUT_START, TestGame.stack("minecraft:cobblestone", 5));
        quarry.method_5447(QuarryBlockEntity.SLOT_FORTUNE, TestGame.stack("fortune_upgrade_1", 1));
        // All moves share one outer transaction; only the commit keeps the inserted coal and the
        // extracted cobblestone, since closing it uncommitted rolls them back.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(0, side(class_2350.field_11036).insert(ItemVariant.of(TestGame.item("minecraft:coal")), 8, tx), "top");
            assertEquals(0, side(class_2350.field_11039).insert(ItemVariant.of(TestGame.item("minecraft:coal")), 8, tx), "side");
            assertEquals(0, side(class_2350.field_11043).insert(ItemVariant.of(TestGame.item("minecraft:stone")), 8, tx), "not fuel");
            // Only the back face accepts items, and only fuel: 8 coal go in, where the top, side
            // and non-fuel inserts took 0.
            assertEquals(8, side(class_2350.field_11043).insert(ItemVariant.of(TestGame.item("minecraft:coal")), 8, tx), "back");
            // Outputs cannot be pulled from the back, and the top gives out only output slots, not
            // the fortune upgrade.
            assertEquals(0, side(class_2350.field_11043).extract(ItemVariant.of(TestGame.item("minecraft:cobblestone")), 5, tx));
            assertEquals(0, side(class_2350.field_11036).extract(ItemVariant.of(TestGame.item("fortune_upgrade_1")), 1, tx));
            assertEquals(5, side(class_2350.field_11036).extract(ItemVariant.of(TestGame.item("minecraft:cobblestone")), 5, tx));
            tx.commit();
        }
        // The coal inserted from the back lands in SLOT_FUEL.
        assertEquals(8, quarry.method_5438(QuarryBlockEntity.SLOT_FUEL).method_7947());

        set(0, -61, 0, "minecraft:chest");
        // Dirt in OUTPUT_START + 3 shows that output slots other than the first are pushed up too.
        quarry.method_5447(QuarryBlockEntity.OUTPUT_START + 3, TestGame.stack("minecraft:dirt", 7));
        // One server tick is enough to move the dirt into the new chest.
        game.server.tick();
        assertEquals(Map.of("minecraft:dirt", 7), chest(), "stored outputs move up into the chest");
        assertTrue(quarry.method_5438(QuarryBlockEntity.OUTPUT_START + 3).method_7960());
    }

    /**
     * The item storage the quarry exposes on one face, found through Fabric's sided item lookup at
     * q.
     */
    private Storage<ItemVariant> side(class_2350 side) {
        return ItemStorage.SIDED.find(game.world, q, side);
    }

    @Test
    void voidMiningTouchesNoBlockAndDrawsFromTheTierTable() {
        // Eight coal blocks for fuel, the void upgrade in slot 5 and efficiency X in slot 3.
        quarry("0", "minecraft:coal_block*8", "5", "void_upgrade", "3", "efficiency_upgrade_10");
        set(0, -61, 1, "minecraft:stone");
        game.server.runTicks(200);
        // Void mining leaves the stone in place yet fills the chest.
        assertEquals("minecraft:stone", at(0, -61, 1));
        Map<String, Integer> drops = chest();
        // At least 200 items in 200 ticks.
        assertTrue(drops.values().stream().mapToInt(Integer::intValue).sum() >= 200, drops.toString());
        // Every drop must be one of these ten items.
        assertTrue(Set.of("minecraft:cobblestone", "minecraft:deepslate", "minecraft:coal", "minecraft:raw_copper",
                "minecraft:raw_iron", "minecraft:redstone", "minecraft:lapis_lazuli", "minecraft:raw_gold",
                "minecraft:diamond", "minecraft:emerald").containsAll(drops.keySet()), drops.toString());
        // Cobblestone and deepslate must both be common, over 30 and over 20 respectively.
        assertTrue(drops.get("minecraft:cobblestone") > 30 && drops.get("minecraft:deepslate") > 20, drops.toString());
    }

    @Test
    void theAnchorForcesTheQuarrysAndTheTargetsChunksUntilRemoved() {
        // Anchor upgrade in slot 27, no fuel, and stone at (-1,-63,2) to mine.
        QuarryBlockEntity quarry = quarry("27", "anchor_upgrade");
        set(-1, -63, 2, "minecraft:stone");
        // Chunk (5,5) is forced from outside the quarry, to check that the quarry does not release
        // it.
        game.world.method_17988(5, 5, true);
        game.server.runTicks(40);
        assertEquals(QuarryBlockEntity.STATUS_NO_POWER, quarry.getStatusForGui());
        // Even without power, the quarry forces its own chunk (0,0) and the target's chunk (-1,0):
        // block x -1 lies in chunk -1, and z 2 in chunk 0.
        assertEquals(Set.of(class_1923.toLong(0, 0), class_1923.toLong(-1, 0), class_1923.toLong(5, 5)),
                Set.copyOf(game.world.method_17984()));

        // Taking the anchor out releases the quarry's chunks after one tick.
        quarry.method_5447(QuarryBlockEntity.SLOT_ANCHOR, class_1799.field_8037);
        game.server.tick();
        assertEquals(Set.of(class_1923.toLong(5, 5)), Set.copyOf(game.world.method_17984()), "another's forced chunk stays");

        // (5,5) is unforced here, so the next set holds only what the quarry forces.
        game.world.method_17988(5, 5, false);
        quarry.method_5447(QuarryBlockEntity.SLOT_ANCHOR, TestGame.stack("anchor_upgrade", 1));
        game.server.tick();
        // One tick after the anchor returns, only the quarry's own chunk (0,0) is forced.
        assertEquals(Set.of(class_1923.toLong(0, 0)), Set.copyOf(game.world.method_17984()));
        // Breaking the quarry releases its forced chunk as well.
        game.player.breakBlock(q);
        assertTrue(game.world.method_17984().isEmpty());
    }

    @Test
    void theScreenShowsStateAndCostsAndShowsTheAreaToItsPlayer() throws Exception {
        quarry();
        set(0, -63, 2, "minecraft:stone");
        var alex = game.server.addPlayer("Alex");
        // Alex stands north of the quarry and opens its screen by using its top face.
        alex.setPosition(0.5, -61, -2.5);
        alex.useOnBlock(q, class_2350.field_11036);
        class_310 client = class_310.method_1551();
        QuarryScreen screen = (QuarryScreen) client.currentScreen;
        alex.method_31548().method_5447(0, TestGame.stack("efficiency_upgrade_5", 1));
        game.server.tick();
        // The click on handler slot 55 takes the efficiency upgrade into quarry slot 3, as checked
        // below.
        client.field_1761.clickSlot(screen.getScreenHandler().field_7763, 55, 0, class_1713.field_7794, client.field_1724);
        assertEquals(5, QuarryUpgrades.efficiencyLevel(((QuarryBlockEntity) game.world.method_8321(q)).method_5438(3)));
        game.server.runTicks(40);

        class_310.RenderedScreen shot = client.renderScreen(0, 0);
        shot.writePng(java.nio.file.Path.of("/tmp/quarry-screen.png"));
        String texts = String.join("|", shot.texts());
        // With efficiency V, fuel per block is 100 + 5 * 30 = 250 and FE per block is 250 * 4 =
        // 1000, the same rule the upgrade test measures; energy and burn ticks are 0 because
        // nothing has been added yet.
        for (String shown : new String[]{"Energy", "0 / 100,000 FE", "Burn ticks: 0", "Status: |No power", "Mode: |Normal",
                "Fuel/block: |250", "FE/block: |1000", "Efficiency: |V", "Area: |Off (3x3)", "Show Area"}) {
            assertTrue(texts.contains(shown), shown + " in " + texts);
        }

        // Clears earlier particles so that only those from the Show Area click are counted.
        game.world.getParticles().clear();
        // The click at offset (120,105) from the screen's corner is what sends the outline
        // particles.
        screen.method_25402(screen.getX() + 120, screen.getY() + 105, 0);
        // Four sides of 3 particles plus four corner columns of 4 gives 12 + 16 = 28.
        assertEquals(28, game.world.getParticles().size(), "the 3x3 outline: 4 sides of 3, 4 corner columns of 4");
        assertTrue(game.world.getParticles().stream().allMatch(p -> p.viewer() == alex), "not to Steve nearby");
        // x -1.5, z 3.5 is the middle of the far edge of the 3x3 area (x -2..0, z 1..3), and the
        // outline reaches above y -58.
        assertTrue(game.world.getParticles().stream().anyMatch(p -> p.x() == -1.5 && p.z() == 3.5 && p.y() > -58));

        alex.method_31548().method_5447(1, TestGame.stack("minecraft:lava_bucket", 1));
        game.server.tick();
        // The click on handler slot 56 puts the lava bucket into the fuel slot; its burn time pays
        // for the stone, and the empty bucket stays in that slot.
        client.field_1761.clickSlot(screen.getScreenHandler().field_7763, 56, 0, class_1713.field_7794, client.field_1724);
        game.server.runTicks(40);
        QuarryBlockEntity quarry = (QuarryBlockEntity) game.world.method_8321(q);
        assertEquals("minecraft:air", at(0, -63, 2), "mined with the lava's burn time");
        assertEquals("minecraft:bucket", class_7923.field_41178.method_10221(quarry.method_5438(QuarryBlockEntity.SLOT_FUEL).method_7909()).toString());
    }

    @Test
    void theWrenchResetsTheScanOrTurnsTheQuarry() {
        quarry("0", "minecraft:coal");
        set(0, -61, 1, "minecraft:stone");
        // The stone is mined in the first 40 ticks; dirt then refills the spot the scan has
        // passed.
        game.server.runTicks(40);
        set(0, -61, 1, "minecraft:dirt");
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        // Using the wrench on the back face without sneaking resets the scan.
        game.player.useOnBlock(q, class_2350.field_11043);
        assertEquals("Mining progress reset; the quarry will rescan its area from the top", lastActionBar());
        // Mining the dirt again shows that the scan started over from its first block.
        game.server.runTicks(40);
        assertEquals("minecraft:air", at(0, -61, 1));

        // Sneaking with the wrench turns the quarry instead, from south to west, and also resets
        // progress.
        game.player.setSneaking(true);
        game.player.useOnBlock(q, class_2350.field_11043);
        assertEquals("Quarry rotated; mining progress reset", lastActionBar());
        assertSame(class_2350.field_11039, game.world.method_8320(q).method_11654(QuarryBlock.field_11177));
        set(-1, -61, 0, "minecraft:dirt");
        // Facing west, the first block ahead on the layer above is (-1,-61,0).
        game.server.runTicks(40);
        assertEquals("minecraft:air", at(-1, -61, 0), "now it mines to the west");
    }

    /**
     * Returns the text of the last message, which must be an action-bar overlay; with no messages
     * received, the index lookup throws.
     */
    private String lastActionBar() {
        var messages = game.player.getMessages();
        assertTrue(messages.get(messages.size() - 1).overlay());
        return messages.get(messages.size() - 1).text().getString();
    }

    @Test
    void theUltimateSetupGrantsTheAdvancementToPlayersNearby() {
        // The advancement is looked up by id and must exist in the loaded data.
        var advancement = game.server.method_3851().method_12896(new net.minecraft.class_2960("bquarry", "bquarry/ultimate_quarry"));
        assertNotNull(advancement);
        // A second player 40 blocks south of the quarry, who must not be granted the advancement.
        var far = game.server.addPlayer("Alex");
        far.setPosition(0.5, -61, 40);
        // Every slot is filled for the ultimate setup, except that efficiency is IX, one below the
        // X this test inserts later.
        quarry("0", "minecraft:coal_block", "2", "fortune_upgrade_10", "3", "efficiency_upgrade_9", "4", "area_upgrade_5",
                "5", "void_upgrade_3", "27", "anchor_upgrade");
        game.server.runTicks(10);
        assertFalse(game.player.method_14236().method_12882(advancement).method_740(), "efficiency IX is not the maximum");

        ((QuarryBlockEntity) game.world.method_8321(q)).method_5447(3, TestGame.stack("efficiency_upgrade_10", 1));
        // Two ticks after efficiency X goes in, the nearby player has the advancement and the far
        // one does not.
        game.server.runTicks(2);
        assertTrue(game.player.method_14236().method_12882(advancement).method_740());
        assertFalse(far.method_14236().method_12882(advancement).method_740());
    }
}
