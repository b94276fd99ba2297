package com.privadex.bquarry.storage;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.menu.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import java.util.*;
import mezz.jei.standin.JeiHost;
import mezz.jei.api.constants.RecipeTypes;

class StorageScratchTest {
    class_2338 term = new class_2338(0, 64, 3), cable = new class_2338(1, 64, 3), drive = new class_2338(2, 64, 3), gen = new class_2338(0, 64, 4);
    @Test
    void explore() {
        TestGame g = new TestGame();
        for (int x = -3; x <= 5; x++) for (int z = -3; z <= 6; z++) g.world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 3);
        place(g, "digital_crafting_terminal", term);
        place(g, "digital_network_cable", cable);
        place(g, "storage_drive", drive);
        class_2338 itf = new class_2338(3, 64, 3);
        place(g, "digital_storage_interface", itf);
        g.server.tick();
        class_310 c = class_310.method_1551();
        StorageDriveBlockEntity d = (StorageDriveBlockEntity) g.world.method_8321(drive);
        d.method_5447(0, TestGame.stack("storage_cell_4k", 1));
        var itfBe = (DigitalStorageInterfaceBlockEntity) g.world.method_8321(itf);
        itfBe.getEnergyStorage().setAmount(10000);
        // chest at (5,64,3), item cable at (4,64,3) between interface and chest
        class_2338 chest = new class_2338(5, 64, 3), ic = new class_2338(4, 64, 3);
        place(g, "minecraft:chest", chest);
        place(g, "item_cable", ic);
        g.server.runTicks(2);
        System.out.println("item cable " + g.world.method_8320(ic));
        var ch = (class_1263) g.world.method_8321(chest);
        ch.method_5447(0, TestGame.stack("minecraft:dirt", 10));
        ch.method_5447(1, TestGame.stack("minecraft:cobblestone", 10));
        // make the chest side extract: sneak + wrench on the cable's east face
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        g.player.setSneaking(true);
        g.player.useOnBlock(ic, class_2350.field_11034);
        g.player.setSneaking(false);
        System.out.println("item cable " + g.world.method_8320(ic) + " " + msgs(g));
        g.server.runTicks(100);
        System.out.println("chest " + ch.method_5438(0) + " " + ch.method_5438(1) + " net " + itfBe.snapshot().entries());
        // now swap: interface side extract, chest insert
        g.player.setSneaking(true);
        g.player.useOnBlock(ic, class_2350.field_11034);
        g.player.useOnBlock(ic, class_2350.field_11039);
        g.player.setSneaking(false);
        System.out.println("item cable " + g.world.method_8320(ic) + " " + msgs(g));
        // filter on interface east face: whitelist cobblestone
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("item_filter", 1));
        System.out.println("filter use " + g.player.useOnBlock(itf, class_2350.field_11034) + " menu " + g.player.field_7512 + msgs(g));
        var fm = g.player.field_7512;
        fm.method_34254(TestGame.stack("minecraft:cobblestone", 1));
        c.field_1761.clickSlot(fm.field_7763, 0, 0, class_1713.field_7790, c.field_1724);
        fm.method_34254(class_1799.field_8037);
        c.closeScreen();
        System.out.println("filter " + itfBe.hasFilter(class_2350.field_11034) + " " + itfBe.getFilterItem(class_2350.field_11034, 0));
        g.server.runTicks(200);
        System.out.println("chest " + ch.method_5438(0) + " " + ch.method_5438(1) + " net " + itfBe.snapshot().entries());
    }

    static String msgs(TestGame g) {
        StringBuilder sb = new StringBuilder();
        for (var m : g.player.getMessages()) sb.append(m.text().getString()).append(';');
        g.player.getMessages().clear();
        return sb.toString();
    }

    static void place(TestGame g, String id, class_2338 pos) {
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        g.player.placeBlock(pos);
    }
}
