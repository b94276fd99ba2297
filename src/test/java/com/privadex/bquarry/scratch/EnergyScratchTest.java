package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class EnergyScratchTest {
    static class_2338 p(int x, int y, int z) { return new class_2338(x, y, z); }

    @Test
    void combustion() {
        TestGame g = new TestGame();
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 6; z++) g.world.method_8652(p(x, 63, z), TestGame.block("minecraft:stone").method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("combustion_generator", 1));
        System.out.println("place gen " + g.player.placeBlock(p(0, 64, 3)));
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("energy_cell", 1));
        System.out.println("place cell " + g.player.placeBlock(p(0, 64, 2)));
        System.out.println(g.world.method_8320(p(0,64,3)) + " / " + g.world.method_8320(p(0,64,2)));
        CombustionGeneratorBlockEntity gen = (CombustionGeneratorBlockEntity) g.world.method_8321(p(0, 64, 3));
        EnergyCellBlockEntity cell = (EnergyCellBlockEntity) g.world.method_8321(p(0, 64, 2));
        gen.method_5447(0, TestGame.stack("minecraft:coal", 2));
        g.server.runTicks(20);
        System.out.println("gen " + gen.getEnergyStorage().getAmount() + " cell " + cell.getEnergyStorage().getAmount() + " fuel " + gen.method_5438(0) + " state " + g.world.method_8320(p(0,64,3)));
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        System.out.println("use " + g.player.useOnBlock(p(0, 64, 3), class_2350.field_11036));
        g.server.tick();
        System.out.println("screen " + class_310.method_1551().currentScreen);
        var r = class_310.method_1551().renderScreen(0, 0);
        System.out.println(r.texts());
        try { r.writePng(java.nio.file.Path.of("/tmp/energy-comb.png")); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
