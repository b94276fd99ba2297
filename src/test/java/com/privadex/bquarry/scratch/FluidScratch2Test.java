package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.FluidTankBlockEntity;
import net.fabricmc.fabric.api.transfer.v1.fluid.*;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import java.util.*;

public class FluidScratch2Test {
    static long ins(Storage<FluidVariant> s, class_3611 f, long mb) {
        try (Transaction tx = Transaction.openOuter()) { long n = s.insert(FluidVariant.of(f), mb * 81, tx); tx.commit(); return n / 81; }
    }
    @Test
    void tank() throws Exception {
        TestGame g = new TestGame();
        class_2338 a = new class_2338(0, 64, 3), b = a.method_10093(class_2350.field_11034);
        for (int x = -2; x <= 4; x++) for (int z = -2; z <= 6; z++) g.world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("fluid_tank", 2));
        g.player.placeBlock(a); g.player.placeBlock(b);
        g.server.runTicks(2);
        Storage<FluidVariant> s = FluidStorage.SIDED.find(g.world, a, class_2350.field_11036);
        System.out.println("ins water " + ins(s, class_3612.field_15910, 70000));
        System.out.println("ins lava " + ins(s, class_3612.field_15908, 1000));
        FluidTankBlockEntity ta = (FluidTankBlockEntity) g.world.method_8321(a), tb = (FluidTankBlockEntity) g.world.method_8321(b);
        System.out.println("a " + ta.getLocalTank().getAmount() + " b " + tb.getLocalTank().getAmount());
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(b, class_2350.field_11036);
        g.server.tick();
        var shot = class_310.method_1551().renderScreen(100, 100);
        System.out.println(shot.texts());
        shot.writePng(java.nio.file.Path.of("/tmp/fluids-tank.png"));
        class_310.method_1551().closeScreen();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.setSneaking(true);
        g.player.useOnBlock(a, class_2350.field_11036);
        System.out.println(g.player.getMessages());
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.setSneaking(false);
        g.player.breakBlock(b);
        System.out.println(g.world.getEntities());
        class_1799 drop = g.world.getEntities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983()).findFirst().get();
        System.out.println(drop.method_7969());
        List<class_2561> tip = new ArrayList<>();
        drop.method_7909().method_7851(drop, g.world, tip, class_1836.BASIC);
        tip.forEach(t -> System.out.println(t.getString()));
        g.player.method_6122(class_1268.MAIN_HAND, drop);
        g.player.placeBlock(b.method_10093(class_2350.field_11035));
        g.server.runTicks(2);
        FluidTankBlockEntity tc = (FluidTankBlockEntity) g.world.method_8321(b.method_10093(class_2350.field_11035));
        System.out.println("placed again " + tc.getLocalTank().getAmount() + " " + tc.getLocalTank().getFluid());
    }
}
