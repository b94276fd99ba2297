package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class EnergyScratch5Test {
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
    void screens() {
        TestGame g = game();
        place(g, "combustion_generator", p(0, 64, 3));
        place(g, "energy_cell", p(2, 64, 3));
        place(g, "energy_cell", p(3, 64, 3));
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        var inv = g.player.method_31548();
        inv.method_5447(0, TestGame.stack("minecraft:coal", 10));
        inv.method_5447(1, TestGame.stack("generator_power_upgrade", 3));
        inv.method_5447(9, TestGame.stack("fuel_efficiency_upgrade", 2));
        inv.method_5447(2, TestGame.stack("minecraft:stone", 5));
        g.player.useOnBlock(p(0, 64, 3), class_2350.field_11036);
        var c = class_310.method_1551();
        int sync = g.player.field_7512.field_7763;
        c.field_1761.clickSlot(sync, 30, 0, class_1713.field_7794, c.field_1724);
        c.field_1761.clickSlot(sync, 31, 0, class_1713.field_7794, c.field_1724);
        c.field_1761.clickSlot(sync, 3, 0, class_1713.field_7794, c.field_1724);
        c.field_1761.clickSlot(sync, 32, 0, class_1713.field_7794, c.field_1724);
        var gen = (CombustionGeneratorBlockEntity) g.world.method_8321(p(0, 64, 3));
        System.out.println("gen slots " + gen.method_5438(0) + "," + gen.method_5438(1) + "," + gen.method_5438(2) + " inv2 " + inv.method_5438(2) + " inv3..8 " + inv.method_5438(3) + inv.method_5438(11));
        g.server.runTicks(2);
        png("comb2");
        c.closeScreen();
        var c1 = (EnergyCellBlockEntity) g.world.method_8321(p(2, 64, 3));
        var c2 = (EnergyCellBlockEntity) g.world.method_8321(p(3, 64, 3));
        c1.getEnergyStorage().setAmount(8_000_000); c2.getEnergyStorage().setAmount(7_500_000);
        g.player.useOnBlock(p(2, 64, 3), class_2350.field_11036);
        g.server.tick();
        png("cellfull");
    }
}
