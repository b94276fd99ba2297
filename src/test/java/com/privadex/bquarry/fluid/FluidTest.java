/*
 * Exercises the electric pump, fluid tanks, fluid cables and the industrial washer's fluid sides
 * by placing blocks through the player and ticking the server. Fluids move through the Fabric
 * transfer API in droplets, 81 per millibucket, and the insert helper converts both ways. energize
 * feeds 2000 FE per committed transaction. Pumps face north and drain water sources below and near
 * them; tanks that touch form one network locked to a single fluid. Cables link storages, and the
 * wrench sets each cable side: with true it switches between insert and extract, with false it
 * turns the side off and on.
 */
package com.privadex.bquarry.fluid;

import static org.junit.jupiter.api.Assertions.*;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.FluidCableBlock;
import com.privadex.bquarry.block.FluidCableConnection;
import com.privadex.bquarry.block.entity.ElectricPumpBlockEntity;
import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

/** Pump, tanks, fluid cables and machine fluid sides, played through the stand-in game. */
class FluidTest {
    /**
     * Short aliases for the five directions the tests use.
     */
    private static final class_2350 UP = class_2350.field_11036, NORTH = class_2350.field_11043, SOUTH = class_2350.field_11035,
            WEST = class_2350.field_11039, EAST = class_2350.field_11034;
    /**
     * Each test instance gets its own game, so no two tests share a world.
     */
    private final TestGame g = new TestGame();

    /** A stone floor at y 63 (blocks are placed at y 64 on it); the listed floor spots become water sources. */
    private void floor(class_2338... water) {
        // 12 × 12 stone blocks at y 63 over -3..8; the water spots are set afterwards and replace
        // stone at those positions.
        for (int x = -3; x <= 8; x++) for (int z = -3; z <= 8; z++) g.world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 3);
        for (class_2338 pos : water) g.world.method_8652(pos, class_2246.WATER.method_9564(), 3);
    }

    /** Feeds energy as a neighbour's energy API would, one tick-sized insert at a time. */
    private void energize(class_2338 pos, int inserts) {
        // The storage is looked up once from the top face; each loop pass commits its own
        // transaction, like separate ticks of a neighbour pushing energy.
        EnergyStorage storage = EnergyStorage.SIDED.find(g.world, pos, UP);
        for (int i = 0; i < inserts; i++) {
            try (Transaction tx = Transaction.openOuter()) {
                storage.insert(2000, tx);
                tx.commit();
            }
        }
    }

    private long insert(class_2338 pos, class_3611 fluid, long mb) {
        Storage<FluidVariant> storage = FluidStorage.SIDED.find(g.world, pos, UP);
        try (Transaction tx = Transaction.openOuter()) {
            // Converts millibuckets to droplets (× 81) and back; the integer division rounds any
            // partial millibucket down.
            long moved = storage.insert(FluidVariant.of(fluid), mb * 81, tx);
            tx.commit();
            return moved / 81;
        }
    }

    private FluidCableConnection side(class_2338 cable, class_2350 direction) {
        // Reads one side's connection mode from the cable's block state.
        return g.world.method_8320(cable).method_11654(FluidCableBlock.property(direction));
    }

    private ElectricPumpBlockEntity pump(class_2338 pos) {
        return (ElectricPumpBlockEntity) g.world.method_8321(pos);
    }

    private FluidTankBlockEntity tank(class_2338 pos) {
        return (FluidTankBlockEntity) g.world.method_8321(pos);
    }

    private List<String> openAndRender(class_2338 pos) {
        // An empty hand makes the right-click open the screen; the tick lets menu values sync, and
        // the screen is closed so the next call starts clean.
        g.hold(null);
        g.player.useOnBlock(pos, UP);
        g.server.tick();
        List<String> texts = class_310.method_1551().renderScreen(0, 0).texts();
        class_310.method_1551().closeScreen();
        return texts;
    }

    @Test
    void pumpDrainsSourcesOneBucketEachAndGivesFluidOnlyThroughItsFront() {
        class_2338 pos = new class_2338(2, 64, 3);
        floor();
        g.place("electric_pump", pos); // placed facing the player, front to the north
        // Laying the floor again with water below the pump and one spot further south gives two
        // sources.
        floor(pos.method_10074(), new class_2338(2, 63, 4));
        // 3 × 2000 = 6000 FE; the screen later shows 2000 left after two buckets, so each bucket
        // costs 2000 FE.
        energize(pos, 3);
        // 42 ticks cover two drains; each turns its source to air and adds 1000 mB.
        g.server.runTicks(42);
        assertEquals(2000, pump(pos).getFluidTank().getAmount());
        assertTrue(g.world.method_8320(pos.method_10074()).method_26215());
        assertTrue(g.world.method_8320(new class_2338(2, 63, 4)).method_26215());
        // Only the north front exposes fluid storage; the south side and the top give null.
        assertNotNull(FluidStorage.SIDED.find(g.world, pos, NORTH));
        assertNull(FluidStorage.SIDED.find(g.world, pos, SOUTH));
        assertNull(FluidStorage.SIDED.find(g.world, pos, UP));
        List<String> texts = openAndRender(pos);
        assertTrue(texts.containsAll(List.of("2,000 / 16,000 mB", "2,000 / 40,000 FE", "Status: Pumping")), texts::toString);
    }

    @Test
    void pumpStatusesStopIt() {
        floor();
        // Four pumps, each meant to end in a different status.
        class_2338 full = new class_2338(-1, 64, -1), dry = new class_2338(5, 64, 0), unpowered = new class_2338(5, 64, 4), paused = new class_2338(7, 64, 4);
        for (class_2338 pos : List.of(full, dry, unpowered, paused)) g.place("electric_pump", pos);
        List<class_2338> pool = new ArrayList<>();
        // Of the 25 floor spots in x -3..1, z -3..1, only 17 become sources around the full pump
        // at (-1, 64, -1), one more than its 16,000 mB tank can hold.
        for (int x = -3; x <= 1; x++) for (int z = -3; z <= 1; z++) if (pool.size() < 17) pool.add(new class_2338(x, 63, z));
        pool.add(unpowered.method_10074());
        pool.add(paused.method_10074());
        floor(pool.toArray(class_2338[]::new));
        // Flowing water at level 3 is not a source, so the dry pump has nothing to drain.
        g.world.method_8652(dry.method_10074(), class_2246.WATER.method_9564().method_11657(class_2404.LEVEL, 3), 3); // flowing only
        g.place("minecraft:redstone_block", paused.method_10084());
        // 20 × 2000 = 40,000 FE fills the pump's capacity, enough for 16 buckets at 2000 each; dry
        // and paused get 4000 FE, so energy cannot explain their statuses.
        energize(full, 20);
        energize(dry, 2);
        energize(paused, 2);
        // 17 × 41 + 1 = 698 ticks, long enough for every bucket the full pump can take.
        g.server.runTicks(17 * 41 + 1);
        assertEquals(ElectricPumpBlockEntity.STATUS_TANK_FULL, pump(full).getMenuData().method_17390(4));
        assertEquals(16_000, pump(full).getFluidTank().getAmount());
        // Exactly one of the 17 sources is left once the tank holds 16 buckets.
        assertEquals(1, pool.stream().limit(17).filter(p -> !g.world.method_8320(p).method_26215()).count());
        assertEquals(ElectricPumpBlockEntity.STATUS_NO_SOURCE, pump(dry).getMenuData().method_17390(4));
        assertEquals(ElectricPumpBlockEntity.STATUS_NO_ENERGY, pump(unpowered).getMenuData().method_17390(4));
        assertEquals(ElectricPumpBlockEntity.STATUS_PAUSED_REDSTONE, pump(paused).getMenuData().method_17390(4));
        // The paused pump drains nothing, and its source stays in place.
        assertEquals(0, pump(paused).getFluidTank().getAmount());
        assertFalse(g.world.method_8320(paused.method_10074()).method_26215());
    }

    @Test
    void tanksShareOneFluidAndKeepItWhenBrokenAndPlacedAgain() {
        floor();
        // a and b side by side form one network; c, south of b, touches b's spot but not a.
        class_2338 a = new class_2338(2, 64, 0), b = a.method_10093(EAST), c = b.method_10093(SOUTH);
        g.place("fluid_tank", a);
        g.place("fluid_tank", b);
        g.server.tick();
        // 70,000 mB into two 64,000 mB tanks: a fills to 64,000 first and b takes the other 6,000.
        assertEquals(70_000, insert(a, class_3612.field_15910, 70_000));
        assertEquals(64_000, tank(a).getLocalTank().getAmount()); // filled in order
        assertEquals(6_000, tank(b).getLocalTank().getAmount());
        // The network is locked to water, so lava is refused.
        assertEquals(0, insert(b, class_3612.field_15908, 1000));
        assertTrue(openAndRender(b).containsAll(List.of("70,000 / 128,000 mB", "minecraft:water", "Connected tanks: 2")));

        // Breaking b drops an item that carries its 6,000 mB, reported in the last tooltip line.
        g.player.breakBlock(b);
        // Takes the first item entity in the world; the dropped tank is the only one.
        class_1799 drop = g.world.getEntities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983()).findFirst().orElseThrow();
        List<class_2561> tooltip = new ArrayList<>();
        drop.method_7909().method_7851(drop, g.world, tooltip, class_1836.BASIC);
        assertEquals("Contains 6,000 mB of minecraft:water", tooltip.get(tooltip.size() - 1).getString());
        g.player.method_6122(class_1268.MAIN_HAND, drop);
        // Placed again at c, away from a, it stands alone and restores 6,000 mB of water.
        g.player.placeBlock(c);
        g.server.tick();
        assertEquals(6_000, tank(c).getLocalTank().getAmount());
        assertEquals(class_3612.field_15910, tank(c).getLocalTank().getFluid());
    }

    @Test
    void tankLockClearsOnlyWhenEmptyAndOtherFluidsStayApart() {
        floor();
        class_2338 a = new class_2338(2, 64, 0), b = a.method_10093(EAST), lava = b.method_10093(EAST);
        g.place("fluid_tank", a);
        g.place("fluid_tank", b);
        g.server.tick();
        // 65,000 mB leaves a at 64,000 and b at 1,000.
        insert(a, class_3612.field_15910, 65_000);
        Storage<FluidVariant> storage = FluidStorage.SIDED.find(g.world, b, UP);
        try (Transaction tx = Transaction.openOuter()) { // drains in the same order: a first
            // Extracting 2000 mB through b's side takes them from a: a drops to 62,000 and b keeps
            // 1,000.
            assertEquals(2000 * 81, storage.extract(FluidVariant.of(class_3612.field_15910), 2000 * 81, tx));
            tx.commit();
        }
        assertEquals(62_000, tank(a).getLocalTank().getAmount());
        assertEquals(1_000, tank(b).getLocalTank().getAmount());

        // Sneak-wrenching a network that still holds fluid refuses to clear the lock.
        g.wrench(a, UP, true);
        assertEquals("The tank network must be empty to clear its fluid lock", g.player.getMessages().get(g.player.getMessages().size() - 1).text().getString());
        try (Transaction tx = Transaction.openOuter()) {
            // Taking out the remaining 63,000 mB empties the network.
            storage.extract(FluidVariant.of(class_3612.field_15910), 63_000 * 81, tx);
            tx.commit();
        }
        assertEquals(0, insert(a, class_3612.field_15908, 1000)); // still locked to water while empty
        // Once the network is empty, the same wrench action clears the lock, and after a tick lava
        // is accepted.
        g.wrench(a, UP, true);
        assertEquals("Fluid lock cleared", g.player.getMessages().get(g.player.getMessages().size() - 1).text().getString());
        g.server.tick();
        assertEquals(1000, insert(a, class_3612.field_15908, 1000));

        // A lone tank at (5, 64, 0) gets 500 mB of water; the tank then placed at (4, 64, 0)
        // touches it and b, whose network now holds lava.
        g.place("fluid_tank", lava.method_10093(EAST));
        insert(lava.method_10093(EAST), class_3612.field_15910, 500);
        g.place("fluid_tank", lava); // touches the lava network and a water tank: joins only one
        g.server.tick();
        // it joins one of them; the other fluid's network stays apart
        assertEquals(4, FluidTankNetwork.getTankCount(g.world, a) + FluidTankNetwork.getTankCount(g.world, lava.method_10093(EAST)));
        assertNotEquals(FluidTankNetwork.getFluid(g.world, a), FluidTankNetwork.getFluid(g.world, lava.method_10093(EAST)));
    }

    @Test
    void cablesCarryAHundredMillibucketsATickFromPumpToTankAndTankToWasher() {
        floor();
        // The chain runs pump, two cables north, then the tank; a third cable east of the tank
        // leads to the washer.
        class_2338 pumpPos = new class_2338(2, 64, 3), c1 = pumpPos.method_10093(NORTH), c2 = c1.method_10093(NORTH), tankPos = c2.method_10093(NORTH),
                c3 = tankPos.method_10093(EAST), washer = c3.method_10093(EAST);
        g.place("electric_pump", pumpPos);
        g.place("fluid_tank", tankPos);
        g.place("industrial_washer", washer);
        floor(pumpPos.method_10074());
        // 2 × 2000 = 4000 FE for the pump.
        energize(pumpPos, 2);
        g.place("fluid_cable", c1);
        // Right after placing and before any tick, the first cable's pump side reads NONE.
        assertEquals(FluidCableConnection.NONE, side(c1, SOUTH));
        g.place("fluid_cable", c2);
        g.server.tick();
        // After a tick both cables link: c1 meets the pump as INSERT, the two cables are
        // CONNECTED, and c2 inserts into the tank.
        assertEquals(FluidCableConnection.INSERT, side(c1, SOUTH));
        assertEquals(FluidCableConnection.CONNECTED, side(c1, NORTH));
        assertEquals(FluidCableConnection.INSERT, side(c2, NORTH));
        // The sneaking wrench sets c1's pump side to EXTRACT, so it pulls from the pump's front.
        g.wrench(c1, SOUTH, true);
        assertEquals(FluidCableConnection.EXTRACT, side(c1, SOUTH));
        g.server.tick(); // the pump drained its first source on the tick before
        // 100 mB per tick: one tick gives 100, nine more give 1000 and leave the pump empty.
        assertEquals(100, tank(tankPos).getLocalTank().getAmount());
        g.server.runTicks(9);
        assertEquals(1000, tank(tankPos).getLocalTank().getAmount());
        assertEquals(0, pump(pumpPos).getFluidTank().getAmount());

        g.place("fluid_cable", c3);
        g.server.tick();
        // c3's tank side becomes EXTRACT as at c1; with its washer side set to NONE, 3 ticks move
        // nothing.
        g.wrench(c3, WEST, true);
        g.wrench(c3, EAST, false); // toggles the washer side off
        assertEquals(FluidCableConnection.NONE, side(c3, EAST));
        g.server.runTicks(3);
        assertEquals(1000, tank(tankPos).getLocalTank().getAmount());
        g.wrench(c3, EAST, false); // and on again, as insert
        assertEquals(FluidCableConnection.INSERT, side(c3, EAST));
        // 4 ticks at 100 mB move 400 mB into the washer.
        g.server.runTicks(4);
        assertEquals(400, ((IndustrialWasherBlockEntity) g.world.method_8321(washer)).getFluidTank().getAmount());
        g.wrench(c3, WEST, true); // swaps extract back to insert: nothing moves
        assertEquals(FluidCableConnection.INSERT, side(c3, WEST));
        // With both sides on INSERT no side pulls, so the tank keeps 1000 − 400 = 600.
        g.server.runTicks(2);
        assertEquals(600, tank(tankPos).getLocalTank().getAmount());
    }

    @Test
    void switchingAWasherFluidSideReachesTheCableBesideIt() {
        floor();
        class_2338 tankPos = new class_2338(2, 64, 0), cable = tankPos.method_10093(EAST), washer = cable.method_10093(EAST);
        g.place("fluid_tank", tankPos);
        g.place("industrial_washer", washer);
        insert(tankPos, class_3612.field_15910, 1000);
        // WEST's ordinal is 4, so the button id is 200 + 16 + 2 = 218; pressing it toggles the
        // washer's west fluid side from its screen.
        int westFluidButton = 200 + WEST.ordinal() * 4 + 2;
        g.hold(null);
        g.player.useOnBlock(washer, UP);
        // Clicks that button in the open menu through the client; the screen is closed before the
        // cable is placed.
        class_310.method_1551().field_1761.method_2900(g.player.field_7512.field_7763, westFluidButton);
        class_310.method_1551().closeScreen();
        g.place("fluid_cable", cable);
        g.server.tick();
        // With the washer's west side off, the cable's east side stays NONE even after its tank
        // side is set to extract.
        g.wrench(cable, WEST, true);
        assertEquals(FluidCableConnection.NONE, side(cable, EAST));

        g.hold(null);
        g.player.useOnBlock(washer, UP);
        // Pressing again turns the side back on; after a tick the cable already beside it switches
        // to INSERT and moves 100 mB, without being placed again.
        class_310.method_1551().field_1761.method_2900(g.player.field_7512.field_7763, westFluidButton);
        class_310.method_1551().closeScreen();
        g.server.tick();
        assertEquals(FluidCableConnection.INSERT, side(cable, EAST));
        assertEquals(100, ((IndustrialWasherBlockEntity) g.world.method_8321(washer)).getFluidTank().getAmount());
    }
}
