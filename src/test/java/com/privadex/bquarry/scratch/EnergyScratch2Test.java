package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.fabricmc.fabric.api.transfer.v1.fluid.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class EnergyScratch2Test {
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
    void combustionMore() {
        TestGame g = game();
        place(g, "combustion_generator", p(0, 64, 3));
        CombustionGeneratorBlockEntity gen = (CombustionGeneratorBlockEntity) g.world.method_8321(p(0, 64, 3));
        gen.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        g.server.runTicks(3);
        System.out.println("lava: gen " + gen.getEnergyStorage().getAmount() + " slot " + gen.method_5438(0) + " status " + gen.getMenuData().method_17390(6) + " burn " + gen.getMenuData().method_17390(2));
        g.world.method_8652(p(1, 64, 3), TestGame.block("minecraft:redstone_block").method_9564(), 3);
        long e = gen.getEnergyStorage().getAmount();
        g.server.runTicks(3);
        System.out.println("redstone: gen " + gen.getEnergyStorage().getAmount() + " was " + e + " status " + gen.getMenuData().method_17390(6) + " state " + g.world.method_8320(p(0,64,3)));
        g.world.method_8652(p(1, 64, 3), class_2246.field_10124.method_9564(), 3);
        gen.method_5447(1, TestGame.stack("generator_power_upgrade", 2));
        gen.method_5447(2, TestGame.stack("fuel_efficiency_upgrade", 1));
        g.server.runTicks(1);
        System.out.println("upg: gen " + gen.getEnergyStorage().getAmount() + " gen/t " + gen.getGenerationPerTick() + " burn " + gen.getMenuData().method_17390(2) + " status " + gen.getMenuData().method_17390(6));
        g.server.runTicks(3000);
        System.out.println("full: gen " + gen.getEnergyStorage().getAmount() + " status " + gen.getMenuData().method_17390(6) + " burn " + gen.getMenuData().method_17390(2));
        gen.method_5447(0, TestGame.stack("minecraft:coal", 1));
        g.server.runTicks(2);
        System.out.println("full2: coal " + gen.method_5438(0));
    }

    @Test
    void magmatic() {
        TestGame g = game();
        place(g, "magmatic_generator", p(0, 64, 3));
        place(g, "energy_cell", p(0, 64, 2));
        MagmaticGeneratorBlockEntity gen = (MagmaticGeneratorBlockEntity) g.world.method_8321(p(0, 64, 3));
        gen.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        g.server.runTicks(10);
        System.out.println("mag: lava " + gen.getLavaAmount() + " slots " + gen.method_5438(0) + "," + gen.method_5438(1) + " cell " + ((EnergyCellBlockEntity) g.world.method_8321(p(0,64,2))).getEnergyStorage().getAmount());
        var st = FluidStorage.SIDED.find(g.world, p(0, 64, 3), class_2350.field_11034);
        var out = FluidStorage.SIDED.find(g.world, p(0, 64, 3), class_2350.field_11043);
        System.out.println("storage east " + st + " north " + out);
        try (Transaction tx = Transaction.openOuter()) {
            System.out.println("water " + st.insert(FluidVariant.of(class_3612.field_15910), 81000, tx));
        } catch (Throwable t) { System.out.println("water ex " + t); }
        try (Transaction tx = Transaction.openOuter()) {
            System.out.println("lava " + st.insert(FluidVariant.of(class_3612.field_15908), 81000, tx));
            tx.commit();
        }
        System.out.println("mag: lava " + gen.getLavaAmount());
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(p(0, 64, 3), class_2350.field_11036);
        g.server.tick();
        png("magmatic");
    }
}
