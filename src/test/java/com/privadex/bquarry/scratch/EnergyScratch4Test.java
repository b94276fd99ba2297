package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class EnergyScratch4Test {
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

    @Test
    void breakReload() {
        TestGame g = game();
        place(g, "combustion_generator", p(0, 64, 5));
        place(g, "energy_cable", p(0, 64, 4));
        place(g, "energy_cell", p(0, 64, 3));
        place(g, "magmatic_generator", p(2, 64, 5));
        g.server.tick();
        var gen = (CombustionGeneratorBlockEntity) g.world.method_8321(p(0, 64, 5));
        gen.method_5447(0, TestGame.stack("minecraft:coal", 3));
        gen.method_5447(1, TestGame.stack("generator_power_upgrade", 1));
        var mag = (MagmaticGeneratorBlockEntity) g.world.method_8321(p(2, 64, 5));
        mag.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        g.server.runTicks(10);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.useOnBlock(p(0, 64, 4), class_2350.field_11036); // cable: which side?
        System.out.println("cable " + g.world.method_8320(p(0,64,4)) + " msgs " + g.player.getMessages());
        var cell = (EnergyCellBlockEntity) g.world.method_8321(p(0, 64, 3));
        System.out.println("before: gen " + gen.getEnergyStorage().getAmount() + " " + gen.method_5438(0) + " cell " + cell.getEnergyStorage().getAmount() + " mag lava " + mag.getLavaAmount() + " e " + mag.getEnergyStorage().getAmount());
        class_2487 saved = g.server.saveGame();
        MinecraftServer again = MinecraftServer.loadGame(saved);
        class_3218 w = again.method_30002();
        var gen2 = (CombustionGeneratorBlockEntity) w.method_8321(p(0, 64, 5));
        var cell2 = (EnergyCellBlockEntity) w.method_8321(p(0, 64, 3));
        var mag2 = (MagmaticGeneratorBlockEntity) w.method_8321(p(2, 64, 5));
        var cab2 = (EnergyCableBlockEntity) w.method_8321(p(0, 64, 4));
        System.out.println("after: gen " + gen2.getEnergyStorage().getAmount() + " " + gen2.method_5438(0) + " " + gen2.method_5438(1) + " burn " + gen2.getMenuData().method_17390(2) + " cell " + cell2.getEnergyStorage().getAmount() + " mag lava " + mag2.getLavaAmount() + " " + mag2.method_5438(1) + " cable " + w.method_8320(p(0,64,4)) + " dis " + cab2.isSideDisabled(class_2350.field_11036));
        var pl = again.addPlayer("Alex");
        System.out.println("break " + pl.breakBlock(p(0, 64, 5)));
        for (var e : w.getEntities()) if (e instanceof class_1542 it) System.out.println("drop " + it.method_6983());
    }
}
