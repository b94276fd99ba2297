package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class EnergyScratch3Test {
    static class_2338 p(int x, int y, int z) { return new class_2338(x, y, z); }
    static TestGame game() {
        TestGame g = new TestGame();
        for (int x = -4; x <= 4; x++) for (int z = -3; z <= 8; z++) g.world.method_8652(p(x, 63, z), TestGame.block("minecraft:stone").method_9564(), 3);
        return g;
    }
    static void place(TestGame g, String id, class_2338 pos) {
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        g.player.placeBlock(pos);
    }
    static void png(String name) {
        var r = class_310.method_1551().renderScreen(0, 0);
        System.out.println(name + " " + r.texts());
        try { r.writePng(java.nio.file.Path.of("/tmp/energy-" + name + ".png")); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    void solar() {
        TestGame g = game();
        place(g, "energy_cell", p(0, 64, 3));
        place(g, "solar_generator", p(0, 65, 3));
        SolarGeneratorBlockEntity s = (SolarGeneratorBlockEntity) g.world.method_8321(p(0, 65, 3));
        System.out.println("solar state " + g.world.method_8320(p(0,65,3)) + " be " + s);
        var md = s.getMenuData();
        for (long t : new long[]{0, 1000, 3000, 6000, 11000, 13000, 18000}) {
            g.world.setTimeOfDay(t); g.server.tick();
            System.out.println("t=" + t + " gen " + md.method_17390(3) + " int " + md.method_17390(5) + " status " + md.method_17390(6));
        }
        g.world.setTimeOfDay(6000);
        g.world.setWeather(true, false); g.server.tick();
        System.out.println("rain gen " + md.method_17390(3) + " status " + md.method_17390(6));
        g.world.setWeather(true, true); g.server.tick();
        System.out.println("storm gen " + md.method_17390(3) + " status " + md.method_17390(6));
        g.world.setWeather(false, false);
        g.world.method_8652(p(0, 70, 3), TestGame.block("minecraft:stone").method_9564(), 3);
        g.server.tick();
        System.out.println("obstr gen " + md.method_17390(3) + " status " + md.method_17390(6));
        g.world.method_8652(p(0, 70, 3), class_2246.field_10124.method_9564(), 3);
        g.world.method_8652(p(1, 65, 3), TestGame.block("minecraft:redstone_block").method_9564(), 3);
        g.server.tick();
        System.out.println("redst gen " + md.method_17390(3) + " status " + md.method_17390(6));
        g.world.method_8652(p(1, 65, 3), class_2246.field_10124.method_9564(), 3);
        g.world.setTimeOfDay(4000);
        g.server.tick();
        System.out.println("cell " + ((EnergyCellBlockEntity) g.world.method_8321(p(0,64,3))).getEnergyStorage().getAmount() + " solar " + s.getEnergyStorage().getAmount());
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(p(0, 65, 3), class_2350.field_11036);
        g.server.tick();
        png("solar");
    }

    @Test
    void cellsAndCables() {
        TestGame g = game();
        place(g, "combustion_generator", p(0, 64, 5));
        place(g, "energy_cable", p(0, 64, 4));
        place(g, "energy_cable", p(0, 64, 3));
        place(g, "energy_cell", p(1, 64, 3));
        place(g, "energy_cell", p(2, 64, 3));
        System.out.println("cable before tick " + g.world.method_8320(p(0,64,4)));
        g.server.tick();
        System.out.println("cable after tick " + g.world.method_8320(p(0,64,4)) + " / " + g.world.method_8320(p(0,64,3)));
        CombustionGeneratorBlockEntity gen = (CombustionGeneratorBlockEntity) g.world.method_8321(p(0, 64, 5));
        gen.method_5447(0, TestGame.stack("minecraft:coal", 4));
        g.server.runTicks(20);
        var c1 = (EnergyCellBlockEntity) g.world.method_8321(p(1,64,3));
        var c2 = (EnergyCellBlockEntity) g.world.method_8321(p(2,64,3));
        System.out.println("cells " + c1.getEnergyStorage().getAmount() + " " + c2.getEnergyStorage().getAmount() + " gui " + c1.getEnergyStoredForGui() + " / " + c1.getMaxEnergyStoredForGui() + " n " + c1.getConnectedCellCountForGui());
        // wrench toggles the cable side toward the cell
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        System.out.println("wrench " + g.player.useOnBlock(p(0, 64, 3), class_2350.field_11034) + " state " + g.world.method_8320(p(0,64,3)) + " msgs " + g.player.getMessages());
        g.server.runTicks(5);
        System.out.println("cells after off " + c1.getEnergyStorage().getAmount());
        g.player.useOnBlock(p(0, 64, 3), class_2350.field_11034);
        System.out.println("state " + g.world.method_8320(p(0,64,3)) + " msgs " + g.player.getMessages());
        // rotate generator
        g.player.useOnBlock(p(0, 64, 5), class_2350.field_11036);
        g.server.tick();
        System.out.println("rotated " + g.world.method_8320(p(0,64,5)) + " cable " + g.world.method_8320(p(0,64,4)) + " msgs " + g.player.getMessages());
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(p(1, 64, 3), class_2350.field_11036);
        g.server.tick();
        png("cell");
    }
}
