/*
 * Tests energy cells, cables, generators and machine sides working as one network, through the
 * player's wrench and the Team Reborn EnergyStorage.SIDED lookup. The world comes from
 * GeneratorTest.floored, and blocks are placed at y 64 with GeneratorTest.place. The side helper
 * reads a cable's per-direction connection from its block state, wrench uses the wrench on a face,
 * and lastActionBar returns the newest overlay message. The move helper does one committed insert
 * or extract. The battery helper registers a fallback lookup so a MachineEnergyStorage at a stone
 * block acts as outside storage. Most tests tick the server between a change and the checks.
 */
package com.privadex.bquarry.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.block.EnergyCableConnection;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCableBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
import com.privadex.bquarry.fabric.energy.FabricEnergyStorageAdapter;
import com.privadex.bquarry.machine.MachineSideMode;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

/** Energy cells, cables and the wrench used by a player; breaking and reloading. */
class EnergyNetworkTest {
    /**
     * GeneratorTest.floored supplies the world with ground at the placement height.
     */
    private final TestGame game = GeneratorTest.floored();

    private <T> T place(String id, int x, int z) {
        // Places at y 64 and returns the block entity cast to the caller's type.
        return GeneratorTest.place(game, id, x, 64, z);
    }

    private EnergyCableConnection side(int x, int z, class_2350 direction) {
        // Reads the connection value the cable's block state holds for that direction.
        return game.world.method_8320(new class_2338(x, 64, z)).method_11654(EnergyCableBlock.property(direction));
    }

    private void wrench(int x, int z, class_2350 face) {
        // Puts a wrench in the main hand each time, replacing whatever was held.
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        game.player.useOnBlock(new class_2338(x, 64, z), face);
    }

    private String lastActionBar() {
        // Asserts inside the helper that the newest message is an overlay, so callers compare only
        // its text.
        List<class_1657.Message> messages = game.player.getMessages();
        class_1657.Message last = messages.get(messages.size() - 1);
        assertTrue(last.overlay());
        return last.text().getString();
    }

    private static long move(EnergyStorage storage, long amount, boolean insert) {
        // The transaction is committed before returning, so the moved amount stays moved.
        try (Transaction tx = Transaction.openOuter()) {
            long moved = insert ? storage.insert(amount, tx) : storage.extract(amount, tx);
            tx.commit();
            return moved;
        }
    }

    /** Another mod's battery (insert and extract) at pos, through the Team Reborn lookup's fallback. */
    private MachineEnergyStorage battery(class_2338 pos, long amount) {
        // Stone gives the position a real block, and the fallback lookup attaches the battery
        // there.
        game.world.method_8652(pos, TestGame.block("minecraft:stone").method_9564(), 3);
        // The 3,200 arguments match the 3,200 per-tick movements the tests expect into and out of
        // this battery.
        MachineEnergyStorage battery = new MachineEnergyStorage(100_000, 3_200, 3_200, null);
        battery.setAmount(amount);
        class_3218 world = game.world;
        // The lambda returns a storage only for this world and position, and null elsewhere so
        // other lookups are unaffected.
        EnergyStorage.SIDED.registerFallback((w, p, state, be, side) ->
                w == world && p.equals(pos) ? new FabricEnergyStorageAdapter(battery) : null);
        return battery;
    }

    @Test
    void cellsPlacedTogetherStoreTheirSumTakeOnAnyFaceAndGiveOnTheFacingFace() {
        EnergyCellBlockEntity first = place("energy_cell", 0, 3);
        EnergyCellBlockEntity second = place("energy_cell", 1, 3);
        // 8,000,000 − 1,000 = 7,999,000 in the first cell.
        first.getLocalEnergyStorage().setAmount(8_000_000 - 1_000);
        EnergyStorage east = EnergyStorage.SIDED.find(game.world, second.method_11016(), class_2350.field_11034);
        // An insert of 5,000 on the east face is capped at 3,200.
        assertEquals(3_200, move(east, 5_000, true));
        // The first cell reports 7,999,000 + 3,200 = 8,002,200, more than it alone holds, because
        // adjacent cells pool into one amount.
        assertEquals(8_002_200, first.getEnergyStoredForGui());

        // The east face gives nothing, while the second cell's north face gives 1,000.
        assertEquals(0, move(east, 1_000, false));
        assertEquals(1_000, move(EnergyStorage.SIDED.find(game.world, second.method_11016(), class_2350.field_11043), 1_000, false));
        // Never committed, so closing the transaction drops this insert.
        try (Transaction tx = Transaction.openOuter()) {
            east.insert(3_000, tx);
        }
        // 8,002,200 − 1,000: the aborted insert left no trace.
        assertEquals(8_001_200, first.getEnergyStoredForGui());

        // A cell never feeds the cell its face touches, but pushes into any other neighbour there.
        MachineEnergyStorage battery = battery(new class_2338(1, 64, 2), 0);
        game.server.tick();
        assertEquals(3_200, battery.getAmount());
        // The whole network lost the 3,200 pushed into the battery.
        assertEquals(8_001_200 - 3_200, EnergyCellNetwork.getAmount(game.world, first.method_11016()));
    }

    @Test
    void cablesConnectATickAfterPlacementCarryGeneratorEnergyAndToggleWithTheWrench() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 5);
        place("energy_cable", 0, 4);
        place("energy_cable", 0, 3);
        EnergyCellBlockEntity cell = place("energy_cell", 1, 3);
        // Straight after placement the cable has no link toward the generator.
        assertEquals(EnergyCableConnection.NONE, side(0, 4, class_2350.field_11035));
        game.server.tick();
        // One tick later the link to the generator shows as OUTPUT.
        assertEquals(EnergyCableConnection.OUTPUT, side(0, 4, class_2350.field_11035));
        // The cable at (0, 3) links east to the cell as CONNECTED.
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 3, class_2350.field_11034));

        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 4));
        game.server.runTicks(20);
        // 20 ticks at 40 per tick bring 800 into the cell.
        assertEquals(800, cell.getEnergyStorage().getAmount());

        // Wrenching the east face cuts the link to the cell.
        wrench(0, 3, class_2350.field_11034);
        assertEquals(EnergyCableConnection.NONE, side(0, 3, class_2350.field_11034));
        assertEquals("Energy cable side: disabled", lastActionBar());
        game.server.runTicks(5);
        // With the link cut, five ticks bring nothing to the cell.
        assertEquals(800, cell.getEnergyStorage().getAmount());
        wrench(0, 3, class_2350.field_11034);
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 3, class_2350.field_11034));
        assertEquals("Energy cable side: connected", lastActionBar());
        game.server.tick();
        // What the generator buffered meanwhile (5 x 40) follows this tick's 40.
        assertEquals(1_040, cell.getEnergyStorage().getAmount());
    }

    @Test
    void sneakingWrenchMakesAnOutputSideTheNetworkSharesOneBudgetAndCableLinksToggleOnBothSides() {
        // The battery starts with 50,000 and sits west of the cable at (0, 3).
        MachineEnergyStorage battery = battery(new class_2338(-1, 64, 3), 50_000);
        place("energy_cable", 0, 3);
        place("energy_cable", 0, 2);
        // The two cells at x 1 touch, so the network reaches both cables.
        EnergyCellBlockEntity near = place("energy_cell", 1, 3);
        place("energy_cell", 1, 2);
        game.server.tick();
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 3, class_2350.field_11039));

        game.player.setSneaking(true);
        // A sneaking wrench turns a connected side into an output side.
        wrench(0, 3, class_2350.field_11039);
        assertEquals(EnergyCableConnection.OUTPUT, side(0, 3, class_2350.field_11039));
        game.server.tick();
        // The cells touch, so both cable ends reach one network; the cables move at most 3,200 a tick in all.
        assertEquals(50_000 - 3_200, battery.getAmount());
        assertEquals(3_200, EnergyCellNetwork.getAmount(game.world, near.method_11016()));
        // A second sneaking wrench returns the side to connected.
        wrench(0, 3, class_2350.field_11039);
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 3, class_2350.field_11039));
        game.player.setSneaking(false);

        // The link between the two cables is cut on both sides at once.
        wrench(0, 3, class_2350.field_11043);
        assertEquals(EnergyCableConnection.NONE, side(0, 3, class_2350.field_11043));
        assertEquals(EnergyCableConnection.NONE, side(0, 2, class_2350.field_11035));
        // Wrenching the other cable's facing side restores both ends.
        wrench(0, 2, class_2350.field_11035);
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 3, class_2350.field_11043));
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 2, class_2350.field_11035));
    }

    @Test
    void wrenchTurnsGeneratorsAndCellsAndNeighbouringCablesFollow() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 3);
        place("energy_cable", 0, 2);
        place("energy_cable", 1, 3);
        game.server.tick();
        // The generator's output face starts toward the cable at z 2, so only that cable gets an
        // OUTPUT link.
        assertEquals(EnergyCableConnection.OUTPUT, side(0, 2, class_2350.field_11035));
        assertEquals(EnergyCableConnection.NONE, side(1, 3, class_2350.field_11039));

        // A wrench on the top face rotates the output face to the other direction checked below.
        wrench(0, 3, class_2350.field_11036);
        assertEquals(class_2350.field_11034, generator.getOutputDirection());
        assertEquals("Generator output face rotated", lastActionBar());
        game.server.tick();
        // After a tick the cables follow: the old link drops and the other becomes OUTPUT.
        assertEquals(EnergyCableConnection.NONE, side(0, 2, class_2350.field_11035));
        assertEquals(EnergyCableConnection.OUTPUT, side(1, 3, class_2350.field_11039));

        EnergyCellBlockEntity cell = place("energy_cell", -2, 3);
        wrench(-2, 3, class_2350.field_11036);
        // A cell rotates its output face the same way.
        assertEquals(class_2350.field_11034, cell.getOutputDirection());
        // Extraction is allowed only through the output face.
        assertTrue(EnergyStorage.SIDED.find(game.world, cell.method_11016(), class_2350.field_11034).supportsExtraction());
        assertFalse(EnergyStorage.SIDED.find(game.world, cell.method_11016(), class_2350.field_11043).supportsExtraction());
    }

    @Test
    void brokenGeneratorDropsItselfAndItsInventory() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 3);
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 3));
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_POWER, TestGame.stack("generator_power_upgrade", 2));
        // breakBlock returns true when the player's break succeeds.
        assertTrue(game.player.breakBlock(generator.method_11016()));
        Map<String, Integer> drops = new TreeMap<>();
        game.world.getEntities().forEach(entity -> {
            if (entity instanceof class_1542 item) {
                // Item entities of the same item are summed, so split stacks count as one total.
                drops.merge(item.method_6983().method_7909().toString(), item.method_6983().method_7947(), Integer::sum);
            }
        });
        // Map equality ignores the map class, so the TreeMap compares equal to the Map.of result.
        assertEquals(Map.of("coal", 3, "generator_power_upgrade", 2, "combustion_generator", 1), drops);
    }

    @Test
    void reloadedWorldKeepsEnergyContentsAndSettings() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 5);
        place("energy_cable", 0, 4);
        place("energy_cell", 0, 3);
        MagmaticGeneratorBlockEntity magmatic = place("magmatic_generator", 2, 5);
        // The tick lets the cable connect before fuel arrives.
        game.server.tick();
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 3));
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_POWER, TestGame.stack("generator_power_upgrade", 1));
        magmatic.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        game.server.runTicks(10);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        // Wrenching the cable's face toward the cell disables that link before the save.
        game.player.useOnBlock(new class_2338(0, 64, 4), class_2350.field_11043);
        // Wrenching the magmatic generator's top face rotates its output.
        game.player.useOnBlock(new class_2338(2, 64, 5), class_2350.field_11036);

        // The world is taken from a server loaded from the saved game, so every check reads
        // reloaded state.
        class_3218 world = MinecraftServer.loadGame(game.server.saveGame()).method_30002();
        CombustionGeneratorBlockEntity generator2 = (CombustionGeneratorBlockEntity) world.method_8321(generator.method_11016());
        // One of the three coal was consumed before the save.
        assertEquals(2, generator2.method_5438(0).method_7947());
        // Power level 1 burns 2 units a tick.
        assertEquals(1600 - 10 * 2, generator2.getMenuData().method_17390(2));
        // The cell keeps the 800 it received during the ten ticks.
        assertEquals(800, ((EnergyCellBlockEntity) world.method_8321(new class_2338(0, 64, 3))).getEnergyStorage().getAmount());

        MagmaticGeneratorBlockEntity magmatic2 = (MagmaticGeneratorBlockEntity) world.method_8321(magmatic.method_11016());
        // The lava and energy amounts match the values reached before saving.
        assertEquals(990, magmatic2.getLavaAmount());
        assertEquals(2000, magmatic2.getEnergyStorage().getAmount());
        assertEquals(class_2350.field_11034, magmatic2.getOutputDirection());

        EnergyCableBlockEntity cable = (EnergyCableBlockEntity) world.method_8321(new class_2338(0, 64, 4));
        // The disabled side persists, and the block state shows no link on that side.
        assertTrue(cable.isSideDisabled(class_2350.field_11043));
        assertEquals(EnergyCableConnection.NONE, world.method_8320(cable.method_11016()).method_11654(EnergyCableBlock.NORTH));
    }

    @Test
    void switchingAWasherEnergySideReachesTheCableBesideIt() {
        place("industrial_washer", 0, 2);
        // The button id is 200 plus four per direction ordinal plus 3, here computed for
        // field_11043.
        int northEnergyButton = 200 + class_2350.field_11043.ordinal() * 4 + 3;
        // The same button is pressed twice: the first press switches the face's energy off, and
        // the second switches it back.
        for (int i = 0; i < 2; i++) {
            game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
            game.player.useOnBlock(new class_2338(0, 64, 2), class_2350.field_11036);
            class_310.method_1551().field_1761.method_2900(game.player.field_7512.field_7763, northEnergyButton);
            class_310.method_1551().closeScreen();
            if (i == 0) {
                // The cable goes in after the first press, north of the washer, so it sees the
                // switched-off face.
                place("energy_cable", 0, 1);
                game.server.runTicks(2);
                assertEquals(EnergyCableConnection.NONE, side(0, 1, class_2350.field_11035));
            }
        }
        game.server.runTicks(2);
        // After the second press and two ticks the cable links to the washer.
        assertEquals(EnergyCableConnection.CONNECTED, side(0, 1, class_2350.field_11035));
    }

    @Test
    void switchingAProcessingMachineEnergySideReachesTheCableBesideIt() throws ReflectiveOperationException {
        String[] machines = {"electric_furnace", "electric_crusher", "industrial_press", "arcane_extractor",
                "automatic_assembler", "biological_simulator"};
        for (int i = 0; i < machines.length; i++) {
            // Machines go at x -3 to 2, each with its own cable spot at z 1.
            int x = i - 3;
            Object machine = place(machines[i], x, 2);
            // Reflection reads the side mode, since the machine classes differ.
            java.lang.reflect.Method mode = machine.getClass().getMethod("getSideMode", class_2350.class);
            for (MachineSideMode wanted : new MachineSideMode[]{MachineSideMode.DISABLED, MachineSideMode.ENERGY_INPUT}) {
                game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
                game.player.useOnBlock(new class_2338(x, 64, 2), class_2350.field_11036);
                // Each click on button 100 plus the face id changes the mode, and clicking repeats
                // until the wanted mode is reached.
                while (mode.invoke(machine, class_2350.field_11043) != wanted) {
                    class_310.method_1551().field_1761.method_2900(game.player.field_7512.field_7763, 100 + class_2350.field_11043.method_10146());
                }
                class_310.method_1551().closeScreen();
                if (wanted == MachineSideMode.DISABLED) {
                    // The cable is placed only in the first round, so the second round reuses it.
                    place("energy_cable", x, 1);
                }
                game.server.runTicks(2);
                // The machine's name is the assertion message, so a failure names the machine.
                assertEquals(wanted == MachineSideMode.DISABLED ? EnergyCableConnection.NONE : EnergyCableConnection.CONNECTED,
                        side(x, 1, class_2350.field_11035), machines[i]);
            }
        }
    }
}
