package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class BioScratch2Test {
    static void set(TestGame g, int x, int y, int z, class_2680 s) { g.world.method_8652(new class_2338(x, y, z), s, 3); }
    static void power(TestGame g, class_2338 pos, long n) {
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pos, class_2350.field_11036);
        try (Transaction tx = Transaction.openOuter()) { es.insert(n, tx); tx.commit(); }
    }

    @Test
    void simulator() throws Exception {
        TestGame g = new TestGame();
        class_2338 pos = new class_2338(0, 64, 0);
        set(g, 0, 63, 0, TestGame.block("minecraft:stone").method_9564());
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("biological_simulator", 1));
        System.out.println("place " + g.player.placeBlock(pos) + " " + g.world.method_8320(pos));
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("echo_biological_capsule", 1));
        class_1309 w = class_1299.WITHER.method_5883(g.world);
        g.world.spawnEntity(w);
        w.damage(g.world.method_48963().method_48802(g.player), 1000);
        class_1799 cap = g.player.method_5998(class_1268.MAIN_HAND);
        System.out.println("cap " + cap + " " + cap.method_7969());
        BiologicalSimulatorBlockEntity be = (BiologicalSimulatorBlockEntity) g.world.method_8321(pos);
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        System.out.println("use " + g.player.useOnBlock(pos, class_2350.field_11043) + " " + class_310.method_1551().currentScreen);
        g.server.tick();
        System.out.println("status " + be.getMenuData().method_17390(6));
        be.method_5447(0, cap.method_7972());
        g.server.tick();
        System.out.println("status " + be.getMenuData().method_17390(6));
        be.method_5447(1, TestGame.stack("organic_nutrient", 64));
        g.server.tick();
        System.out.println("status " + be.getMenuData().method_17390(6));
        for (int i = 0; i < 500; i++) { power(g, pos, 20000); g.server.tick(); }
        System.out.println("status " + be.getMenuData().method_17390(6) + " prog " + be.getMenuData().method_17390(2) + "/" + be.getMenuData().method_17390(3) + " ept " + be.getMenuData().method_17390(4));
        for (int i = 4; i < 14; i++) System.out.println("slot " + i + " " + be.method_5438(i));
        System.out.println("cap now " + be.method_5438(0).method_7969() + " nutrient " + be.method_5438(1));
        var r = class_310.method_1551().renderScreen(100, 100);
        r.writePng(java.nio.file.Path.of("/tmp/bio-sim.png"));
        System.out.println(r.texts());
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        class_310.method_1551().closeScreen();
        System.out.println("wrench " + g.player.useOnBlock(pos, class_2350.field_11043) + " " + g.world.method_8320(pos) + " " + g.player.getMessages().get(g.player.getMessages().size() - 1).text().getString());
    }

    @Test
    void cultivator() throws Exception {
        TestGame g = new TestGame();
        class_2338 pos = new class_2338(0, 64, 0);
        for (int x = -3; x <= 3; x++) for (int z = -6; z <= 1; z++) set(g, x, 63, z, TestGame.block("minecraft:farmland").method_9564());
        set(g, 0, 63, 0, TestGame.block("minecraft:stone").method_9564());
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("cultivator", 1));
        System.out.println("place " + g.player.placeBlock(pos) + " " + g.world.method_8320(pos));
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("minecraft:wheat_seeds", 4));
        System.out.println("seed " + g.player.placeBlock(new class_2338(0, 64, -1)) + " " + g.world.method_8320(new class_2338(0, 64, -1)));
        class_2302 wheat = (class_2302) TestGame.block("minecraft:wheat");
        set(g, 0, 64, -1, wheat.method_9564().method_11657(class_2302.AGE, 7));
        set(g, 1, 64, -1, TestGame.block("minecraft:carrots").method_9564().method_11657(class_2302.AGE, 3));
        set(g, -1, 64, -2, TestGame.block("minecraft:pumpkin_stem").method_9564().method_11657(class_2513.AGE, 6));
        set(g, 0, 63, -3, TestGame.block("minecraft:dirt").method_9564());
        set(g, 1, 63, -3, TestGame.block("minecraft:water").method_9564());
        set(g, 0, 64, -3, TestGame.block("minecraft:sugar_cane").method_9564());
        set(g, 0, 65, -3, TestGame.block("minecraft:sugar_cane").method_9564());
        set(g, 2, 63, -4, TestGame.block("minecraft:dirt").method_9564());
        set(g, 2, 64, -4, TestGame.block("minecraft:sweet_berry_bush").method_9564().method_11657(class_3830.field_17000, 3));
        CultivatorBlockEntity be = (CultivatorBlockEntity) g.world.method_8321(pos);
        be.method_5447(0, TestGame.stack("organic_nutrient", 4));
        var fs = FluidStorage.SIDED.find(g.world, pos, class_2350.field_11034);
        try (Transaction tx = Transaction.openOuter()) { System.out.println("water in " + fs.insert(FluidVariant.of(class_3612.field_15910), 81000 * 4, tx)); tx.commit(); }
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(pos, class_2350.field_11035);
        for (int i = 0; i < 600; i++) { power(g, pos, 2000); g.server.tick();
            if (i % 41 == 0) System.out.println(i + " st=" + be.getMenuData().method_17390(6) + " w=" + be.getMenuData().method_17390(2) + " wheat=" + g.world.method_8320(new class_2338(0,64,-1)) + " carrots=" + g.world.method_8320(new class_2338(1,64,-1)) + " stem=" + g.world.method_8320(new class_2338(-1,64,-2)) + " cane=" + g.world.method_8320(new class_2338(0,65,-3)));
        }
        for (int i = 3; i < 12; i++) System.out.println("slot " + i + " " + be.method_5438(i));
        var r = class_310.method_1551().renderScreen(100, 100);
        r.writePng(java.nio.file.Path.of("/tmp/bio-cult.png"));
        System.out.println(r.texts());
        class_310.method_1551().closeScreen();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        System.out.println("wrench " + g.player.useOnBlock(pos, class_2350.field_11043) + " " + g.world.getParticles().size() + " " + g.world.method_8320(pos));
        g.player.setSneaking(true);
        System.out.println("wrench " + g.player.useOnBlock(pos, class_2350.field_11043) + " " + g.world.getParticles().size() + " " + g.world.method_8320(pos));
    }
}
