package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.fabric.energy.FabricEnergyStorageAdapter;
import net.fabricmc.fabric.api.transfer.v1.item.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class EnergyScratch6Test {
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
    static long ins(TestGame g, class_2338 pos, class_2350 side, String id, int n) {
        var st = ItemStorage.SIDED.find(g.world, pos, side);
        try (Transaction tx = Transaction.openOuter()) { long r = st.insert(ItemVariant.of(TestGame.item(id)), n, tx); tx.commit(); return r; }
    }
    static long ext(TestGame g, class_2338 pos, class_2350 side, String id, int n) {
        var st = ItemStorage.SIDED.find(g.world, pos, side);
        try (Transaction tx = Transaction.openOuter()) { long r = st.extract(ItemVariant.of(TestGame.item(id)), n, tx); tx.commit(); return r; }
    }

    @Test
    void rules() {
        TestGame g = game();
        class_2338 gp = p(0, 64, 3);
        place(g, "combustion_generator", gp);
        System.out.println("ins east " + ins(g, gp, class_2350.field_11034, "minecraft:coal", 5) + " north " + ins(g, gp, class_2350.field_11043, "minecraft:coal", 5) + " down " + ins(g, gp, class_2350.field_11033, "minecraft:coal", 5) + " stone " + ins(g, gp, class_2350.field_11034, "minecraft:stone", 5));
        System.out.println("ext coal down " + ext(g, gp, class_2350.field_11033, "minecraft:coal", 5));
        class_2338 mp = p(3, 64, 3);
        place(g, "magmatic_generator", mp);
        var mag = (MagmaticGeneratorBlockEntity) g.world.method_8321(mp);
        mag.setLavaAmountFromPlatform(7100, false);
        mag.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        g.world.method_8652(p(4, 64, 3), TestGame.block("minecraft:redstone_block").method_9564(), 3);
        g.server.tick();
        System.out.println("mag 7100: lava " + mag.getLavaAmount() + " in " + mag.method_5438(0));
        mag.setLavaAmountFromPlatform(5000, false);
        mag.method_5447(1, TestGame.stack("minecraft:bucket", 16));
        g.server.tick();
        System.out.println("mag out full: lava " + mag.getLavaAmount() + " in " + mag.method_5438(0));
        mag.method_5447(1, TestGame.stack("minecraft:bucket", 15));
        g.server.tick();
        System.out.println("mag ok: lava " + mag.getLavaAmount() + " in " + mag.method_5438(0) + " out " + mag.method_5438(1) + " status " + mag.getMenuData().method_17390(6));
        System.out.println("ext bucket down " + ext(g, mp, class_2350.field_11033, "minecraft:bucket", 64) + " side " + ext(g, mp, class_2350.field_11034, "minecraft:bucket", 64));

        // foreign battery
        class_2338 bp = p(-2, 64, 6);
        g.world.method_8652(bp, TestGame.block("minecraft:stone").method_9564(), 3);
        MachineEnergyStorage battery = new MachineEnergyStorage(100_000, 3200, 3200, null);
        battery.setAmount(50_000);
        var w = g.world;
        EnergyStorage.SIDED.registerFallback((world, pos, state, be, side) -> world == w && pos.equals(bp) ? new FabricEnergyStorageAdapter(battery) : null);
        place(g, "energy_cable", p(-1, 64, 6));
        place(g, "energy_cell", p(0, 64, 6));
        g.server.tick();
        System.out.println("cable " + g.world.method_8320(p(-1,64,6)));
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.setSneaking(true);
        g.player.useOnBlock(p(-1, 64, 6), class_2350.field_11039);
        System.out.println("cable sneak " + g.world.method_8320(p(-1,64,6)) + " " + g.player.getMessages());
        g.server.runTicks(5);
        var cell = (EnergyCellBlockEntity) g.world.method_8321(p(0, 64, 6));
        System.out.println("battery " + battery.getAmount() + " cell " + cell.getEnergyStorage().getAmount());
        g.player.useOnBlock(p(-1, 64, 6), class_2350.field_11039);
        System.out.println("cable sneak2 " + g.world.method_8320(p(-1,64,6)));
        g.player.setSneaking(false);
        // cell sides
        var east = EnergyStorage.SIDED.find(g.world, p(0,64,6), class_2350.field_11034);
        var north = EnergyStorage.SIDED.find(g.world, p(0,64,6), class_2350.field_11043);
        try (Transaction tx = Transaction.openOuter()) {
            System.out.println("cell ext east " + east.extract(1000, tx) + " north " + north.extract(1000, tx) + " ins east " + east.insert(5000, tx) + " amt " + cell.getEnergyStorage().getAmount());
        }
        System.out.println("after abort " + cell.getEnergyStorage().getAmount());
        // cable-cable toggle
        place(g, "energy_cable", p(2, 64, 7));
        place(g, "energy_cable", p(3, 64, 7));
        g.server.tick();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.useOnBlock(p(2, 64, 7), class_2350.field_11034);
        System.out.println("cc " + g.world.method_8320(p(2,64,7)) + " | " + g.world.method_8320(p(3,64,7)));
        g.player.useOnBlock(p(3, 64, 7), class_2350.field_11039);
        System.out.println("cc2 " + g.world.method_8320(p(2,64,7)) + " | " + g.world.method_8320(p(3,64,7)));
    }
}
