package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

public class FluidScratch3Test {
    static void hold(TestGame g, String id) { g.player.method_6122(class_1268.MAIN_HAND, id == null ? class_1799.field_8037 : TestGame.stack(id, 1)); }
    @Test
    void cables() throws Exception {
        TestGame g = new TestGame();
        for (int x = -2; x <= 6; x++) for (int z = -2; z <= 6; z++) g.world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 3);
        class_2338 pump = new class_2338(2, 64, 3), c1 = new class_2338(2, 64, 2), c2 = new class_2338(2, 64, 1), tank = new class_2338(2, 64, 0),
            c3 = new class_2338(3, 64, 0), washer = new class_2338(4, 64, 0);
        hold(g, "electric_pump"); g.player.placeBlock(pump);
        hold(g, "fluid_tank"); g.player.placeBlock(tank);
        hold(g, "industrial_washer"); g.player.placeBlock(washer);
        for (int x = 1; x <= 3; x++) for (int z = 3; z <= 5; z++) g.world.method_8652(new class_2338(x, 63, z), class_2246.WATER.method_9564(), 3);
        hold(g, "fluid_cable"); g.player.placeBlock(c1);
        hold(g, "fluid_cable"); g.player.placeBlock(c2);
        System.out.println("c1 right after placing " + g.world.method_8320(c1));
        g.server.tick();
        System.out.println("c1 after a tick " + g.world.method_8320(c1));
        hold(g, "quarry_wrench"); g.player.setSneaking(true);
        g.player.useOnBlock(c1, class_2350.field_11035);
        g.player.setSneaking(false);
        System.out.println("c1 after sneak wrench " + g.world.method_8320(c1) + " " + g.player.getMessages());
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pump, class_2350.field_11036);
        for (int i = 0; i < 5; i++) try (Transaction tx = Transaction.openOuter()) { es.insert(40000, tx); tx.commit(); }
        g.server.runTicks(45);
        ElectricPumpBlockEntity p = (ElectricPumpBlockEntity) g.world.method_8321(pump);
        FluidTankBlockEntity t = (FluidTankBlockEntity) g.world.method_8321(tank);
        System.out.println("pump " + p.getFluidTank().getAmount() + " tank " + t.getLocalTank().getAmount() + " st " + p.getMenuData().method_17390(4) + " e " + es.getAmount() + " c2 " + g.world.method_8320(c2) + " below " + g.world.method_8320(pump.method_10074()) + " " + g.world.method_8320(pump));
        g.server.runTicks(5);
        System.out.println("pump " + p.getFluidTank().getAmount() + " tank " + t.getLocalTank().getAmount());
        // washer: turn its west fluid input off through its screen
        hold(g, null);
        g.player.useOnBlock(washer, class_2350.field_11036);
        var client = class_310.method_1551();
        int sync = g.player.field_7512.field_7763;
        client.field_1761.method_2900(sync, 200 + class_2350.field_11039.ordinal() * 4 + 2);
        client.closeScreen();
        hold(g, "fluid_cable"); g.player.placeBlock(c3);
        g.server.tick();
        System.out.println("c3 " + g.world.method_8320(c3));
        hold(g, "quarry_wrench"); g.player.setSneaking(true);
        g.player.useOnBlock(c3, class_2350.field_11039);
        g.player.setSneaking(false);
        System.out.println("c3 after sneak wrench " + g.world.method_8320(c3));
        hold(g, null);
        g.player.useOnBlock(washer, class_2350.field_11036);
        sync = g.player.field_7512.field_7763;
        client.field_1761.method_2900(sync, 200 + class_2350.field_11039.ordinal() * 4 + 2);
        client.closeScreen();
        g.server.runTicks(3);
        System.out.println("c3 after washer toggle " + g.world.method_8320(c3));
        IndustrialWasherBlockEntity w = (IndustrialWasherBlockEntity) g.world.method_8321(washer);
        g.server.runTicks(10);
        System.out.println("washer " + w.getFluidTank().getAmount() + " tank " + t.getLocalTank().getAmount());
        // wrench non-sneak toggles
        hold(g, "quarry_wrench");
        g.player.useOnBlock(c3, class_2350.field_11034);
        System.out.println("c3 after wrench east " + g.world.method_8320(c3) + " " + g.player.getMessages());
    }
}
