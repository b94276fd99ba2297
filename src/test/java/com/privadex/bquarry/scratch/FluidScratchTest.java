package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.ElectricPumpBlockEntity;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

public class FluidScratchTest {
    @Test
    void pump() throws Exception {
        TestGame g = new TestGame();
        class_2338 pump = new class_2338(0, 64, 3);
        for (int x = -1; x <= 1; x++) for (int z = 2; z <= 4; z++)
            g.world.method_8652(new class_2338(x, 63, z), class_2246.WATER.method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("electric_pump", 1));
        g.world.method_8652(pump.method_10093(class_2350.field_11034), class_2246.STONE.method_9564(), 3);
        g.player.useOnBlock(pump.method_10093(class_2350.field_11034), class_2350.field_11039);
        System.out.println("state " + g.world.method_8320(pump));
        ElectricPumpBlockEntity be = (ElectricPumpBlockEntity) g.world.method_8321(pump);
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pump, class_2350.field_11036);
        try (Transaction tx = Transaction.openOuter()) { System.out.println("ins " + es.insert(40000, tx)); tx.commit(); }
        for (int i = 0; i < 6; i++) { g.server.runTicks(41); System.out.println(be.getFluidTank().getAmount() + " status " + be.getMenuData().method_17390(4) + " e " + es.getAmount()); }
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        System.out.println(g.player.useOnBlock(pump, class_2350.field_11043));
        g.server.tick();
        var shot = class_310.method_1551().renderScreen(100, 100);
        System.out.println(shot.texts());
        shot.writePng(java.nio.file.Path.of("/tmp/fluids-pump.png"));
    }
}
