/*
 * Drives the four processing machines by placing them, offering energy through the sided energy
 * lookup and feeding items through the sided item lookup or straight into slots. The server is
 * then ticked and slots, status values and experience orbs are checked. MachineScreensTest imports
 * the static helpers place, charge, run, open, click and move. charge and move each open and
 * commit their own outer transaction, so the amount they return has moved. Status and progress are
 * read from the menu data by index: status sits at index 6 for the furnace and press and at 9 for
 * the washer.
 */
package com.privadex.bquarry.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.ElectricFurnaceBlock;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1268;
import net.minecraft.class_1303;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3612;
import net.minecraft.class_465;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

/** The furnace, crusher, washer and press run their recipes from the data packs. */
class ProcessingMachinesTest {
    private final TestGame game = new TestGame();

    /** The player places the machine on a stone floor at x, 64, 0 and empties the hand. */
    static class_2338 place(TestGame game, String id, int x) {
        class_2338 pos = new class_2338(x, 64, 0);
        // Stone goes under the target cell so the machine has a floor.
        game.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(pos);
        // The hand is emptied so that later right-clicks open the machine instead of using an
        // item.
        game.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        return pos;
    }

    /** What a cable on that face manages to push in. */
    static long charge(TestGame game, class_2338 pos, class_2350 side, long amount) {
        // Returns the amount accepted on that face; the caller ignores anything refused.
        EnergyStorage storage = EnergyStorage.SIDED.find(game.world, pos, side);
        try (Transaction tx = Transaction.openOuter()) {
            long inserted = storage.insert(amount, tx);
            tx.commit();
            return inserted;
        }
    }

    /** Ticks with a cable on the north face offering 2000 FE each tick. */
    static void run(TestGame game, class_2338 pos, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Energy is offered before each tick, so every tick can draw up to 2000 FE.
            charge(game, pos, class_2350.field_11043, 2000);
            game.server.tick();
        }
    }

    /** Right-clicks the machine with an empty hand; returns the screen that opened. */
    static class_465<?> open(TestGame game, class_2338 pos) {
        // Right-clicks the north face and returns the client's current screen, cast to a handled
        // screen.
        game.player.useOnBlock(pos, class_2350.field_11043);
        return (class_465<?>) class_310.method_1551().currentScreen;
    }

    static void click(class_465<?> screen, int slot, class_1713 action) {
        class_310 client = class_310.method_1551();
        // Sends button 0 with the given action through the handler's sync id.
        client.field_1761.clickSlot(screen.getScreenHandler().field_7763, slot, 0, action, client.field_1724);
    }

    static long move(TestGame game, class_2338 pos, class_2350 side, class_1799 stack, boolean insert) {
        try (Transaction tx = Transaction.openOuter()) {
            var storage = ItemStorage.SIDED.find(game.world, pos, side);
            // Inserts or extracts the stack's item up to its count and returns how many moved.
            long moved = insert ? storage.insert(ItemVariant.of(stack), stack.method_7947(), tx)
                    : storage.extract(ItemVariant.of(stack), stack.method_7947(), tx);
            tx.commit();
            return moved;
        }
    }

    /**
     * Sums the experience of every experience-orb entity in the world.
     */
    private int orbExperience() {
        return game.world.getEntities().stream().filter(e -> e instanceof class_1303)
                .mapToInt(e -> ((class_1303) e).getExperienceAmount()).sum();
    }

    @Test
    void furnaceSmeltsLitAndPaysExperienceWhenOutputIsTaken() {
        class_2338 pos = place(game, "electric_furnace", 2);
        game.player.method_31548().method_5447(0, TestGame.stack("minecraft:raw_gold", 2));
        class_465<?> screen = open(game, pos);
        // The click moves the 2 raw gold from player slot 0 into the furnace.
        click(screen, 31, class_1713.field_7794);
        ElectricFurnaceBlockEntity furnace = (ElectricFurnaceBlockEntity) game.world.method_8321(pos);
        // Over 200 charged ticks one smelt finishes, and the second raw gold keeps the furnace
        // lit.
        run(game, pos, 200);
        assertTrue(game.world.method_8320(pos).method_11654(ElectricFurnaceBlock.LIT));
        assertTrue(class_1799.method_7973(TestGame.stack("minecraft:gold_ingot", 1), furnace.method_5438(2)));
        // Experience is held back until the output is taken: 0 before the click on output slot 2
        // and 1 after, with the ingot landing in player slot 8.
        assertEquals(0, orbExperience());
        click(screen, 2, class_1713.field_7794);
        assertEquals(1, orbExperience(), "raw gold smelting gives 1.0 experience");
        assertEquals(TestGame.item("minecraft:gold_ingot"), game.player.method_31548().method_5438(8).method_7909());
    }

    @Test
    void furnaceKeepsProgressWithoutEnergyOrOutputRoomAndDropsExperienceWhenBroken() {
        class_2338 pos = place(game, "electric_furnace", 2);
        ElectricFurnaceBlockEntity furnace = (ElectricFurnaceBlockEntity) game.world.method_8321(pos);
        furnace.method_5447(0, TestGame.stack("minecraft:raw_gold", 2));
        // 2000 FE on the bottom face carries progress to 100 and then stops, leaving status
        // NO_ENERGY and the block unlit.
        charge(game, pos, class_2350.field_11033, 2000);
        game.server.runTicks(120);
        assertEquals(ElectricFurnaceBlockEntity.STATUS_NO_ENERGY, furnace.getMenuData().method_17390(6));
        assertEquals(100, furnace.getMenuData().method_17390(2));
        assertTrue(!game.world.method_8320(pos).method_11654(ElectricFurnaceBlock.LIT));

        // With a full output stack the status is OUTPUT_FULL and the new 2000 FE stays unspent.
        furnace.method_5447(2, TestGame.stack("minecraft:gold_ingot", 64));
        charge(game, pos, class_2350.field_11033, 2000);
        game.server.runTicks(5);
        assertEquals(ElectricFurnaceBlockEntity.STATUS_OUTPUT_FULL, furnace.getMenuData().method_17390(6));
        assertEquals(2000, furnace.getEnergyStorage().getAmount());

        // With room again the last 100 ticks run: nothing after 99, one ingot on the 100th, so 100
        // + 100 ticks make the 200-tick smelt.
        furnace.method_5447(2, class_1799.field_8037);
        game.server.runTicks(99);
        assertTrue(furnace.method_5438(2).method_7960());
        game.server.tick();
        assertEquals(1, furnace.method_5438(2).method_7947());
        assertTrue(game.player.breakBlock(pos));
        assertEquals(1, orbExperience(), "the unpaid smelt's experience drops with the block");
    }

    @Test
    void crusherPrefersPlainRecipeAndCopiesInputByTag() {
        class_2338 pos = place(game, "electric_crusher", 2);
        ElectricCrusherBlockEntity crusher = (ElectricCrusherBlockEntity) game.world.method_8321(pos);
        // Stone has no crusher recipe, so the top face refuses it.
        assertEquals(0, move(game, pos, class_2350.field_11036, TestGame.stack("minecraft:stone", 1), true));
        // raw iron is in both the crushing_raw_iron recipe and the copy_input test tag: the plain one wins
        assertEquals(1, move(game, pos, class_2350.field_11036, TestGame.stack("minecraft:raw_iron", 1), true));
        run(game, pos, 200);
        // Asking the bottom face for 64 crushed iron returns 2, the output of one raw iron.
        assertEquals(2, move(game, pos, class_2350.field_11033, TestGame.stack("crushed_iron", 64), false));

        // One diamond put into the input slot yields three diamonds in output slot 2 after 40
        // ticks.
        crusher.method_5447(0, TestGame.stack("minecraft:diamond", 1));
        run(game, pos, 40);
        assertTrue(class_1799.method_7973(TestGame.stack("minecraft:diamond", 3), crusher.method_5438(2)));
    }

    @Test
    void washerTakesOnlyRecipeFluidsAndRollsSecondaries() {
        class_2338 pos = place(game, "industrial_washer", 2);
        IndustrialWasherBlockEntity washer = (IndustrialWasherBlockEntity) game.world.method_8321(pos);
        // 64 crushed iron and 5 speed upgrades, but no fluid yet: status NO_FLUID and nothing
        // made.
        washer.method_5447(0, TestGame.stack("crushed_iron", 64));
        washer.method_5447(1, TestGame.stack("machine_speed_upgrade", 5));
        run(game, pos, 3);
        assertEquals(IndustrialWasherBlockEntity.STATUS_NO_FLUID, washer.getMenuData().method_17390(9));
        assertTrue(washer.method_5438(2).method_7960());

        var pipe = FluidStorage.SIDED.find(game.world, pos, class_2350.field_11034);
        try (Transaction tx = Transaction.openOuter()) {
            // The first fluid is refused outright, and the second is taken up to 16 of the 20
            // buckets offered.
            assertEquals(0, pipe.insert(FluidVariant.of(class_3612.field_15908), FluidConstants.BUCKET, tx));
            assertEquals(16 * FluidConstants.BUCKET, pipe.insert(FluidVariant.of(class_3612.field_15910), 20 * FluidConstants.BUCKET, tx));
            tx.commit();
        }
        // 64 × 21 + 5 = 1,349 ticks: 64 washes at 21 ticks each plus 5 spare.
        run(game, pos, 64 * 21 + 5);
        assertTrue(class_1799.method_7973(TestGame.stack("iron_dust", 64), washer.method_5438(2)));
        // The 64 washes use up all 16 buckets.
        assertEquals(0, washer.getFluidTank().getAmount());
        class_1799 tiny = washer.method_5438(3);
        assertEquals(TestGame.item("tiny_iron_dust"), tiny.method_7909(), "64 rolls at 25% give some tiny dust");
        // The tiny dust count comes from random rolls, so only a range is checked; output slot 4
        // must stay empty.
        assertTrue(tiny.method_7947() >= 1 && tiny.method_7947() <= 64, tiny.toString());
        assertTrue(washer.method_5438(4).method_7960());
    }

    @Test
    void pressTakesInputCountPerOperation() {
        class_2338 pos = place(game, "industrial_press", 2);
        IndustrialPressBlockEntity press = (IndustrialPressBlockEntity) game.world.method_8321(pos);
        // 9 plates make 2 gears with 1 left, so each gear takes 4 plates and the leftover plate
        // leaves the press idle.
        press.method_5447(0, TestGame.stack("iron_plate", 9));
        run(game, pos, 400);
        assertTrue(class_1799.method_7973(TestGame.stack("iron_gear", 2), press.method_5438(2)));
        assertEquals(1, press.method_5438(0).method_7947(), "one plate is too few for a gear");
        assertEquals(IndustrialPressBlockEntity.STATUS_IDLE, press.getMenuData().method_17390(6));

        press.method_5447(0, TestGame.stack("minecraft:copper_ingot", 1));
        // Output slot 2 is cleared so the gears don't block the copper plate, which one ingot
        // yields within 160 ticks.
        press.method_5447(2, class_1799.field_8037);
        run(game, pos, 160);
        assertTrue(class_1799.method_7973(TestGame.stack("copper_plate", 1), press.method_5438(2)));
    }
}
