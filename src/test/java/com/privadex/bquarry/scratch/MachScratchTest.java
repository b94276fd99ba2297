package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class MachScratchTest {
    @Test
    void furnace() throws Exception {
        TestGame g = new TestGame();
        System.out.println("recipe errors " + g.server.getRecipeManager().getLoadErrors());
        System.out.println("recipes " + g.server.getRecipeManager().values().size());
        class_2338 pos = new class_2338(2, 64, 0);
        g.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("electric_furnace", 1));
        System.out.println("place " + g.player.placeBlock(pos) + " " + g.world.method_8320(pos));
        ElectricFurnaceBlockEntity f = (ElectricFurnaceBlockEntity) g.world.method_8321(pos);
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pos, class_2350.field_11043);
        System.out.println("es " + es);
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        System.out.println("use " + g.player.useOnBlock(pos, class_2350.field_11043) + " " + class_310.method_1551().currentScreen);
        f.method_5447(0, TestGame.stack("minecraft:raw_iron", 3));
        for (int i = 0; i < 220; i++) {
            try (Transaction tx = Transaction.openOuter()) { es.insert(2000, tx); tx.commit(); }
            g.server.tick();
            if (i % 50 == 0) System.out.println(i + " " + g.world.method_8320(pos) + " " + f.method_5438(0) + " " + f.method_5438(2) + " E=" + f.getEnergyStorage().getAmount());
        }
        System.out.println(f.method_5438(0) + " " + f.method_5438(2));
        var r = class_310.method_1551().renderScreen(100, 100);
        r.writePng(java.nio.file.Path.of("/tmp/mach-furnace.png"));
        System.out.println(r.texts());
    }
}
