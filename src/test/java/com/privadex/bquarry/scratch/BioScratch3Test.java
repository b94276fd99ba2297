package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class BioScratch3Test {
    @Test
    void t() {
        TestGame g = new TestGame();
        class_2338 pos = new class_2338(0, 64, 0);
        for (int x = -3; x <= 3; x++) for (int z = -6; z <= 0; z++) g.world.method_8652(new class_2338(x, 63, z), TestGame.block("minecraft:farmland").method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("cultivator", 1));
        System.out.println("place " + g.player.placeBlock(pos) + g.world.method_8320(pos));
        CultivatorBlockEntity be = (CultivatorBlockEntity) g.world.method_8321(pos);
        g.world.method_8652(new class_2338(0, 64, -1), TestGame.block("minecraft:wheat").method_9564(), 3);
        g.world.method_8652(new class_2338(1, 64, -1), TestGame.block("minecraft:carrots").method_9564(), 3);
        be.method_5447(0, TestGame.stack("organic_nutrient", 1));
        for (int i = 0; i < 100; i++) g.server.tick();
        try (Transaction tx = Transaction.openOuter()) { System.out.println("w " + FluidStorage.SIDED.find(g.world, pos, class_2350.field_11034).insert(FluidVariant.of(class_3612.field_15910), 2000 * 81, tx)); tx.commit(); }
        for (int i = 0; i < 200; i++) {
            try (Transaction tx = Transaction.openOuter()) { EnergyStorage.SIDED.find(g.world, pos, class_2350.field_11036).insert(2000, tx); tx.commit(); }
            g.server.tick();
            if (i % 10 == 0) System.out.println(i + " st=" + be.getMenuData().method_17390(6) + " E=" + be.getMenuData().method_17390(0) + " w=" + be.getMenuData().method_17390(2) + " " + g.world.method_8320(new class_2338(0, 64, -1)) + g.world.method_8320(new class_2338(1, 64, -1)));
        }
    }
}
