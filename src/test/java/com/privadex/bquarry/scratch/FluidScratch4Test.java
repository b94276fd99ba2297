package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.client.screen.ItemCableFilterScreen;
import mezz.jei.standin.JeiHost;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

public class FluidScratch4Test {
    static void hold(TestGame g, String id) { g.player.method_6122(class_1268.MAIN_HAND, id == null ? class_1799.field_8037 : TestGame.stack(id, 1)); }
    static String inv(class_1263 i) { StringBuilder b = new StringBuilder(); for (int s = 0; s < i.method_5439(); s++) if (!i.method_5438(s).method_7960()) b.append(s).append('=').append(i.method_5438(s)).append(' '); return b.toString(); }
    @Test
    void items() throws Exception {
        TestGame g = new TestGame();
        for (int x = -2; x <= 6; x++) for (int z = -2; z <= 6; z++) for (int y = 62; y <= 63; y++) g.world.method_8652(new class_2338(x, y, z), class_2246.STONE.method_9564(), 3);
        g.world.method_8652(new class_2338(3, 64, 0), class_2246.STONE.method_9564(), 3);
        class_2338 f = new class_2338(4, 64, 0), c1 = new class_2338(3, 65, 0), k1 = new class_2338(4, 65, 0), k2 = new class_2338(4, 63, 0), c2 = new class_2338(5, 63, 0);
        hold(g, "electric_furnace"); g.player.placeBlock(f);
        hold(g, "minecraft:chest"); g.player.placeBlock(c1);
        hold(g, "item_cable"); g.player.placeBlock(k1);
        hold(g, null); g.player.breakBlock(k2); g.player.breakBlock(c2);
        g.world.getEntities().removeIf(e -> e instanceof class_1542);
        hold(g, "item_cable"); g.player.placeBlock(k2);
        hold(g, "minecraft:chest"); g.player.placeBlock(c2);
        g.server.tick();
        System.out.println("k1 " + g.world.method_8320(k1) + "\nk2 " + g.world.method_8320(k2));
        hold(g, "quarry_wrench"); g.player.setSneaking(true);
        g.player.useOnBlock(k1, class_2350.field_11039);
        g.player.useOnBlock(k2, class_2350.field_11036);
        g.player.setSneaking(false);
        System.out.println("k1 " + g.world.method_8320(k1) + "\nk2 " + g.world.method_8320(k2));
        class_1263 chest1 = (class_1263) g.world.method_8321(c1), chest2 = (class_1263) g.world.method_8321(c2), furnace = (class_1263) g.world.method_8321(f);
        chest1.method_5447(0, TestGame.stack("minecraft:cobblestone", 5));
        chest1.method_5447(1, TestGame.stack("minecraft:raw_iron", 6));
        EnergyStorage es = EnergyStorage.SIDED.find(g.world, f, class_2350.field_11043);
        for (int i = 0; i < 20; i++) try (Transaction tx = Transaction.openOuter()) { es.insert(40000, tx); tx.commit(); }
        // filter on k1 west
        hold(g, "item_filter");
        System.out.println(g.player.useOnBlock(k1, class_2350.field_11039));
        var client = class_310.method_1551();
        ItemCableFilterScreen screen = (ItemCableFilterScreen) client.currentScreen;
        int sync = g.player.field_7512.field_7763;
        g.player.method_31548().method_5447(9, TestGame.stack("minecraft:raw_iron", 1));
        g.server.tick();
        client.field_1761.clickSlot(sync, 9, 0, class_1713.field_7790, client.field_1724);
        client.field_1761.clickSlot(sync, 0, 0, class_1713.field_7790, client.field_1724);
        client.field_1761.clickSlot(sync, 9, 0, class_1713.field_7790, client.field_1724);
        System.out.println("cursor " + g.player.field_7512.method_34255() + " inv9 " + g.player.method_31548().method_5438(9));
        g.server.tick();
        var shot = client.renderScreen(300, 125);
        System.out.println(shot.texts());
        shot.writePng(java.nio.file.Path.of("/tmp/fluids-filter.png"));
        // JEI drag of cobblestone to slot 1 then clear it
        JeiHost jei = JeiHost.fromEntrypoints().start();
        var targets = jei.ghostTargets(screen, TestGame.stack("minecraft:cobblestone", 64));
        System.out.println("targets " + targets.size());
        targets.get(1).accept(null);
        System.out.println("before tick: " + ((ItemCableBlockEntity) g.world.method_8321(k1)).getFilterItem(class_2350.field_11039, 1));
        g.server.tick();
        System.out.println("after tick: " + ((ItemCableBlockEntity) g.world.method_8321(k1)).getFilterItem(class_2350.field_11039, 1));
        client.field_1761.clickSlot(sync, 1, 0, class_1713.field_7790, client.field_1724);
        System.out.println("after empty click: " + ((ItemCableBlockEntity) g.world.method_8321(k1)).getFilterItem(class_2350.field_11039, 1));
        client.closeScreen();
        for (int i = 0; i < 12; i++) { g.server.runTicks(20); System.out.println("t " + g.world.method_8510() + " c1 " + inv(chest1) + " | f " + inv(furnace) + " | c2 " + inv(chest2)); }
        // invalid endpoint: filter on k1 down (furnace)?  and on stone
        hold(g, "item_filter");
        g.player.useOnBlock(k1, class_2350.field_11036);
        System.out.println(g.player.getMessages().get(g.player.getMessages().size() - 1));
        System.out.println("screen " + client.currentScreen);
    }
}
