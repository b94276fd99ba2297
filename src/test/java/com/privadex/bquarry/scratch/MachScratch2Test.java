package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.compat.jei.*;
import com.privadex.bquarry.compat.emi.*;
import dev.emi.emi.standin.EmiHost;
import mezz.jei.standin.JeiHost;
import net.fabricmc.fabric.api.transfer.v1.fluid.*;
import net.fabricmc.fabric.api.transfer.v1.item.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class MachScratch2Test {
    TestGame g = new TestGame();
    class_2338 place(String id, int x) {
        class_2338 pos = new class_2338(x, 64, 0);
        g.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        g.player.placeBlock(pos);
        return pos;
    }
    void run(class_2338 pos, int ticks) {
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pos, class_2350.field_11043);
        for (int i = 0; i < ticks; i++) {
            try (Transaction tx = Transaction.openOuter()) { es.insert(2000, tx); tx.commit(); }
            g.server.tick();
        }
    }
    @Test
    void all() throws Exception {
        class_2338 c = place("electric_crusher", 2);
        ElectricCrusherBlockEntity cr = (ElectricCrusherBlockEntity) g.world.method_8321(c);
        cr.method_5447(0, TestGame.stack("minecraft:raw_iron", 2));
        run(c, 201);
        System.out.println("crusher " + cr.method_5438(0) + " -> " + cr.method_5438(2) + " " + g.world.method_8320(c));
        cr.method_5447(2, class_1799.field_8037);
        cr.method_5447(0, TestGame.stack("minecraft:diamond", 1));
        run(c, 41);
        System.out.println("crusher copy " + cr.method_5438(0) + " -> " + cr.method_5438(2));

        class_2338 w = place("industrial_washer", 4);
        IndustrialWasherBlockEntity wa = (IndustrialWasherBlockEntity) g.world.method_8321(w);
        wa.method_5447(0, TestGame.stack("crushed_iron", 8));
        run(w, 5);
        System.out.println("washer status no water " + wa.getMenuData().method_17390(9));
        var fs = FluidStorage.SIDED.find(g.world, w, class_2350.field_11034);
        try (Transaction tx = Transaction.openOuter()) {
            System.out.println("lava " + fs.insert(FluidVariant.of(class_3612.field_15908), 81000, tx));
            System.out.println("water " + fs.insert(FluidVariant.of(class_3612.field_15910), 81000, tx));
            tx.commit();
        }
        run(w, 161 * 8);
        System.out.println("washer " + wa.method_5438(0) + " -> " + wa.method_5438(2) + " / " + wa.method_5438(3) + " / " + wa.method_5438(4) + " fluid " + wa.getFluidTank().getAmount());

        class_2338 p = place("industrial_press", 6);
        IndustrialPressBlockEntity pr = (IndustrialPressBlockEntity) g.world.method_8321(p);
        pr.method_5447(0, TestGame.stack("bquarry:iron_plate", 9));
        run(p, 161 * 2);
        System.out.println("press " + pr.method_5438(0) + " -> " + pr.method_5438(2));
        // item storage
        var top = ItemStorage.SIDED.find(g.world, p, class_2350.field_11036);
        var bottom = ItemStorage.SIDED.find(g.world, p, class_2350.field_11033);
        var north = ItemStorage.SIDED.find(g.world, p, class_2350.field_11043);
        System.out.println("item storages " + top + " " + bottom + " " + north);

        JeiHost jei = JeiHost.fromEntrypoints().start();
        System.out.println("jei cats " + jei.categories().size() + " crush " + jei.recipes(CrushingJeiCategory.TYPE));
        System.out.println("jei wash " + jei.recipes(WashingJeiCategory.TYPE).size() + " press " + jei.recipes(PressingJeiCategory.TYPE).size() + " cat " + jei.catalysts(CrushingJeiCategory.TYPE));
        var wl = jei.layout(WashingJeiCategory.TYPE, jei.recipes(WashingJeiCategory.TYPE).get(0));
        System.out.println("wash layout " + wl.slots());
        EmiHost emi = EmiHost.fromEntrypoints().reload();
        System.out.println("emi " + emi.categories() + " " + emi.recipes().size());
        System.out.println("emi widgets " + EmiHost.widgets(emi.recipes(BQuarryEmiPlugin.WASHING).get(0)));
    }
}
