package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.compat.jei.*;
import mezz.jei.standin.JeiHost;
import net.fabricmc.fabric.api.transfer.v1.fluid.*;
import net.fabricmc.fabric.api.transfer.v1.item.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class MachScratch3Test {
    TestGame g = new TestGame();
    class_2338 place(String id, int x) {
        class_2338 pos = new class_2338(x, 64, 0);
        g.world.method_8652(pos.method_10074(), TestGame.block("minecraft:stone").method_9564(), 3);
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        g.player.placeBlock(pos);
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        return pos;
    }
    void charge(class_2338 pos, long amount) {
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, pos, class_2350.field_11043);
        try (Transaction tx = Transaction.openOuter()) { es.insert(amount, tx); tx.commit(); }
    }
    @Test
    void all() throws Exception {
        class_310 client = class_310.method_1551();
        class_2338 f = place("electric_furnace", 2);
        g.player.method_31548().method_5447(0, TestGame.stack("minecraft:raw_gold", 2));
        g.player.useOnBlock(f, class_2350.field_11043);
        var screen = (class_465<?>) client.currentScreen;
        int sync = screen.getScreenHandler().field_7763;
        client.field_1761.clickSlot(sync, 31, 0, class_1713.field_7794, client.field_1724); // hotbar 0 quick move
        ElectricFurnaceBlockEntity fe = (ElectricFurnaceBlockEntity) g.world.method_8321(f);
        System.out.println("in " + fe.method_5438(0));
        charge(f, 2000);
        g.server.runTicks(120);
        System.out.println("after 120: st " + fe.getMenuData().method_17390(6) + " prog " + fe.getMenuData().method_17390(2) + " " + g.world.method_8320(f));
        System.out.println(client.renderScreen(0,0).texts());
        for (int i = 0; i < 5; i++) { charge(f, 2000); g.server.tick(); }
        g.server.runTicks(200);
        System.out.println("after: st " + fe.getMenuData().method_17390(6) + " prog " + fe.getMenuData().method_17390(2) + " " + fe.method_5438(0) + fe.method_5438(2));
        client.field_1761.clickSlot(sync, 2, 0, class_1713.field_7794, client.field_1724);
        g.server.tick();
        System.out.println("xp " + g.world.getEntities());
        for (var e : g.world.getEntities()) if (e instanceof class_1303 o) System.out.println("orb " + o.getExperienceAmount());
        // output full
        fe.method_5447(2, TestGame.stack("minecraft:gold_ingot", 64));
        charge(f, 2000);
        g.server.runTicks(3);
        System.out.println("full: st " + fe.getMenuData().method_17390(6) + " prog " + fe.getMenuData().method_17390(2) + " E " + fe.getEnergyStorage().getAmount());
        // upgrades via clicks
        g.player.method_31548().method_5447(1, TestGame.stack("machine_speed_upgrade", 5));
        client.field_1761.clickSlot(sync, 32, 0, class_1713.field_7794, client.field_1724);
        fe.method_5447(2, class_1799.field_8037);
        charge(f, 2000); g.server.runTicks(2);
        System.out.println("speed " + fe.method_5438(1) + client.renderScreen(0,0).texts());
        // overlay
        double left = screen.getX(), top = screen.getY();
        screen.method_25402(left + 150, top + 6, 0);
        System.out.println("overlay " + client.renderScreen(0,0).texts());
        screen.method_25402(left + 10, top + 60, 0); // north
        g.server.tick();
        System.out.println("north " + fe.getSideMode(class_2350.field_11043) + client.renderScreen(0,0).texts());
        client.renderScreen(0,0).writePng(java.nio.file.Path.of("/tmp/mach-overlay.png"));
        client.closeScreen();

        class_2338 w = place("industrial_washer", 5);
        g.player.useOnBlock(w, class_2350.field_11043);
        var ws = (class_465<?>) client.currentScreen;
        System.out.println("washer " + client.renderScreen(0,0).texts());
        ws.method_25402(ws.getX() + 190, ws.getY() + 6, 0);
        System.out.println("washer overlay " + client.renderScreen(0,0).texts());
        client.renderScreen(0,0).writePng(java.nio.file.Path.of("/tmp/mach-washer-overlay.png"));
        JeiHost jei = JeiHost.fromEntrypoints().start();
        System.out.println("areas open " + jei.clickableAreas(ws, 60, 30));
        ws.method_25402(ws.getX() + 190, ws.getY() + 6, 0);
        System.out.println("areas closed " + jei.clickableAreas(ws, 60, 30));
        client.renderScreen(0,0).writePng(java.nio.file.Path.of("/tmp/mach-washer.png"));
        client.closeScreen();
        class_2338 p = place("industrial_press", 8);
        g.player.useOnBlock(p, class_2350.field_11043);
        System.out.println("press " + client.renderScreen(0,0).texts());
        client.closeScreen();
        class_2338 c = place("electric_crusher", 11);
        g.player.useOnBlock(c, class_2350.field_11043);
        System.out.println("crusher " + client.renderScreen(0,0).texts());
        var gr = new class_332(200, 100);
        var lay = jei.draw(WashingJeiCategory.TYPE, jei.recipes(WashingJeiCategory.TYPE).get(0), gr, 0, 0);
        System.out.println("jei draw " + gr.getTexts());
    }
}
