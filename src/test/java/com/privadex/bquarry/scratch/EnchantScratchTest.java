package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.entity.*;
import com.privadex.bquarry.menu.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class EnchantScratchTest {
    static class_2338 p(int x, int y, int z) { return new class_2338(x, y, z); }

    static TestGame game() {
        TestGame g = new TestGame();
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 6; z++) g.world.method_8652(p(x, 63, z), TestGame.block("minecraft:stone").method_9564(), 3);
        return g;
    }

    @Test
    void assembler() throws Exception {
        TestGame g = game();
        System.out.println("recipes " + g.server.getRecipeManager().values().stream().map(r -> r.method_8114()).toList());
        System.out.println("errors " + g.server.getRecipeManager().getLoadErrors());
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("automatic_assembler", 1));
        System.out.println("place " + g.player.placeBlock(p(0, 64, 2)));
        AutomaticAssemblerBlockEntity be = (AutomaticAssemblerBlockEntity) g.world.method_8321(p(0, 64, 2));
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("minecraft:oak_planks", 10));
        g.player.method_31548().method_5447(1, TestGame.stack("minecraft:oak_planks", 10));
        g.player.method_31548().selectedSlot = 8;
        System.out.println("use " + g.player.useOnBlock(p(0, 64, 2), class_2350.field_11036));
        g.server.tick();
        class_310 c = class_310.method_1551();
        System.out.println("screen " + c.currentScreen);
        AutomaticAssemblerMenu cm = (AutomaticAssemblerMenu) c.field_1724.field_7512;
        int sync = cm.field_7763;
        c.field_1761.clickSlot(sync, 48, 0, class_1713.field_7790, c.field_1724); // pick up planks
        c.field_1761.clickSlot(sync, 0, 0, class_1713.field_7790, c.field_1724);
        c.field_1761.clickSlot(sync, 3, 0, class_1713.field_7790, c.field_1724);
        c.field_1761.clickSlot(sync, 4, 0, class_1713.field_7790, c.field_1724);
        c.field_1761.clickSlot(sync, 4, 1, class_1713.field_7790, c.field_1724);
        c.field_1761.clickSlot(sync, 9, 0, class_1713.field_7790, c.field_1724); // drop planks into input
        g.server.tick();
        for (int i = 0; i < 21; i++) System.out.print(be.method_5438(i) + " ");
        System.out.println("\nstatus " + cm.getStatus());
        be.getEnergyStorage().setAmount(60000);
        g.server.runTicks(120);
        for (int i = 0; i < 21; i++) System.out.print(be.method_5438(i) + " ");
        System.out.println("\nstatus " + cm.getStatus() + " energy " + cm.getEnergyStored());
        var r = c.renderScreen(100, 100);
        System.out.println(r.texts());
        r.writePng(java.nio.file.Path.of("/tmp/enchant-assembler.png"));
    }

    static void dump(String label, class_1263 inv, int n) {
        System.out.print(label + ": ");
        for (int i = 0; i < n; i++) System.out.print(inv.method_5438(i) + (inv.method_5438(i).method_7985() ? inv.method_5438(i).method_7969().toString() : "") + " | ");
        System.out.println();
    }

    @Test
    void jei() throws Exception {
        TestGame g = game();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("automatic_assembler", 1));
        g.player.placeBlock(p(0, 64, 2));
        AutomaticAssemblerBlockEntity be = (AutomaticAssemblerBlockEntity) g.world.method_8321(p(0, 64, 2));
        g.player.method_6122(class_1268.MAIN_HAND, class_1799.field_8037);
        g.player.useOnBlock(p(0, 64, 2), class_2350.field_11036);
        class_310 c = class_310.method_1551();
        var host = mezz.jei.standin.JeiHost.fromEntrypoints().start();
        var targets = host.ghostTargets(c.currentScreen, TestGame.stack("minecraft:diamond", 5));
        System.out.println("targets " + targets.size() + " " + targets.get(4).getArea());
        targets.get(4).accept(TestGame.stack("minecraft:diamond", 5));
        host.endGhostDrag(c.currentScreen);
        dump("before tick", be, 9);
        g.server.tick();
        dump("after tick", be, 9);
        AutomaticAssemblerMenu cm = (AutomaticAssemblerMenu) c.field_1724.field_7512;
        var rm = g.server.getRecipeManager();
        for (String id : new String[] {"minecraft:cake", "minecraft:oak_planks", "minecraft:repair_item"}) {
            class_3955 recipe = (class_3955) rm.method_8130(new class_2960(id)).get();
            var err = host.transfer(cm, mezz.jei.api.constants.RecipeTypes.CRAFTING, recipe, c.field_1724, false, false);
            System.out.println(id + " check " + err);
            err = host.transfer(cm, mezz.jei.api.constants.RecipeTypes.CRAFTING, recipe, c.field_1724, false, true);
            g.server.tick();
            dump(id + " err " + err, be, 9);
        }
        class_2371<class_1856> ing = class_2371.method_10213(16, class_1856.ofItems(class_1802.STICK));
        class_1869 big = new class_1869(new class_2960("test", "big"), "", 4, 4, ing, new class_1799(class_1802.field_8477));
        System.out.println("big " + host.transfer(cm, mezz.jei.api.constants.RecipeTypes.CRAFTING, big, c.field_1724, false, false));
        // cake with remainders
        host.transfer(cm, mezz.jei.api.constants.RecipeTypes.CRAFTING, (class_3955) rm.method_8130(new class_2960("minecraft:cake")).get(), c.field_1724, false, true);
        g.server.tick();
        be.method_5447(9, TestGame.stack("minecraft:milk_bucket", 1));
        be.method_5447(10, TestGame.stack("minecraft:milk_bucket", 1));
        be.method_5447(11, TestGame.stack("minecraft:milk_bucket", 1));
        be.method_5447(12, TestGame.stack("minecraft:sugar", 2));
        be.method_5447(13, TestGame.stack("minecraft:egg", 1));
        be.method_5447(14, TestGame.stack("minecraft:wheat", 3));
        be.getEnergyStorage().setAmount(60000);
        g.server.runTicks(101);
        dump("cake", be, 21);
        System.out.println("status " + cm.getStatus());
    }

    @Test
    void extractor() throws Exception {
        TestGame g = game();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("arcane_extractor", 1));
        g.player.placeBlock(p(0, 64, 2));
        ArcaneExtractorBlockEntity be = (ArcaneExtractorBlockEntity) g.world.method_8321(p(0, 64, 2));
        class_1799 pick = TestGame.stack("minecraft:diamond_pickaxe", 1);
        pick.method_7978(class_1893.EFFICIENCY, 3);
        pick.method_7978(class_1893.UNBREAKING, 2);
        pick.method_7978(class_1893.VANISHING_CURSE, 1);
        g.player.method_31548().method_5447(0, pick);
        g.player.method_31548().method_5447(1, TestGame.stack("minecraft:book", 3));
        g.player.method_31548().selectedSlot = 8;
        g.player.useOnBlock(p(0, 64, 2), class_2350.field_11036);
        class_310 c = class_310.method_1551();
        ArcaneExtractorMenu cm = (ArcaneExtractorMenu) c.field_1724.field_7512;
        c.field_1761.clickSlot(cm.field_7763, 32, 0, class_1713.field_7794, c.field_1724);
        c.field_1761.clickSlot(cm.field_7763, 33, 0, class_1713.field_7794, c.field_1724);
        g.server.tick();
        dump("be", be, 5);
        System.out.println("status " + cm.getStatus() + " list " + cm.getEnchantments().stream().map(e -> e.displayName().getString()).toList());
        var r = c.renderScreen(0, 0);
        System.out.println(r.texts());
        ((class_437) c.currentScreen).method_25402(196 + 60, 75 + 30 + 12, 0);
        g.server.tick();
        System.out.println("selected " + cm.getSelectedEnchantmentIndex() + " status " + cm.getStatus());
        be.getEnergyStorage().setAmount(200000);
        int t = 0;
        while (be.method_5438(2).method_7960() && t < 1000) { g.server.tick(); t++; }
        System.out.println("ticks " + t + " energy " + be.getEnergyStorage().getAmount());
        dump("be", be, 5);
        System.out.println("status " + cm.getStatus());
        r = c.renderScreen(196 + 60, 75 + 30);
        System.out.println(r.texts());
        r.writePng(java.nio.file.Path.of("/tmp/enchant-extractor.png"));
    }

    @Test
    void matrix() throws Exception {
        TestGame g = game();
        g.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("runic_matrix", 1));
        g.player.placeBlock(p(0, 64, 2));
        RunicMatrixBlockEntity be = (RunicMatrixBlockEntity) g.world.method_8321(p(0, 64, 2));
        class_1799 sword = TestGame.stack("minecraft:diamond_sword", 1);
        sword.method_7978(class_1893.UNBREAKING, 1);
        g.player.method_31548().method_5447(0, sword);
        g.player.method_31548().method_5447(1, TestGame.stack("minecraft:lapis_lazuli", 20));
        g.player.method_31548().selectedSlot = 8;
        g.player.field_7520 = 30;
        g.player.useOnBlock(p(0, 64, 2), class_2350.field_11036);
        class_310 c = class_310.method_1551();
        RunicMatrixMenu cm = (RunicMatrixMenu) c.field_1724.field_7512;
        c.field_1761.clickSlot(cm.field_7763, 32, 0, class_1713.field_7794, c.field_1724);
        c.field_1761.clickSlot(cm.field_7763, 33, 0, class_1713.field_7794, c.field_1724);
        g.server.tick();
        dump("be", be, 5);
        System.out.println("status " + cm.getStatus() + " list " + cm.getEnchantments().stream().map(e -> e.displayName().getString()).toList());
        class_437 screen = c.currentScreen;
        // panel 300x240 -> left 170, top 60
        screen.method_25402(170 + 60, 60 + 25, 0);
        for (char ch : "sharp".toCharArray()) screen.method_25400(ch, 0);
        g.server.tick();
        var r = c.renderScreen(0, 0);
        System.out.println(r.texts());
        screen.method_25402(170 + 60, 60 + 42, 0);
        g.server.tick();
        System.out.println("selected " + cm.getSelectedEnchantmentIndex() + " level " + cm.getSelectedLevel() + " status " + cm.getStatus() + " costs " + cm.getLapisCost() + "/" + cm.getExperienceCost() + "/" + cm.getEnergyCost());
        screen.method_25402(170 + 280, 60 + 60, 0); // level up
        screen.method_25402(170 + 280, 60 + 60, 0);
        g.server.tick();
        System.out.println("level " + cm.getSelectedLevel() + " costs " + cm.getLapisCost() + "/" + cm.getExperienceCost() + "/" + cm.getEnergyCost());
        be.getEnergyStorage().setAmount(2000000);
        g.server.tick();
        System.out.println("status " + cm.getStatus());
        screen.method_25402(170 + 250, 60 + 90, 0); // enchant
        g.server.tick();
        System.out.println("processing " + cm.isProcessing() + " xp " + g.player.field_7520 + " energy " + be.getEnergyStorage().getAmount());
        g.server.runTicks(400);
        dump("be", be, 5);
        r = c.renderScreen(0, 0);
        System.out.println(r.texts());
        r.writePng(java.nio.file.Path.of("/tmp/enchant-matrix.png"));
    }
}
