package com.privadex.bquarry.scratch;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.client.BiologicalLootClientCache;
import com.privadex.bquarry.compat.jei.BiologicalSimulationJeiCategory;
import java.util.ArrayList;
import java.util.List;
import mezz.jei.standin.JeiHost;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class BioScratchTest {
    @Test
    void capture() {
        TestGame g = new TestGame();
        g.player.method_31548().method_5447(3, TestGame.stack("iron_biological_capsule", 1));
        class_1309 cow = class_1299.COW.method_5883(g.world);
        g.world.spawnEntity(cow);
        cow.damage(g.world.method_48963().method_48802(g.player), 50);
        class_1799 s = g.player.method_31548().method_5438(3);
        System.out.println("SLOT3 " + s + " " + s.method_7969() + " msgs " + g.player.getMessages().stream().map(m -> m.text().getString() + "/" + m.overlay()).toList());
        List<class_2561> lines = new ArrayList<>();
        s.method_7909().method_7851(s, g.world, lines, class_1836.BASIC);
        lines.forEach(l -> System.out.println("TIP " + l.getString()));
        System.out.println("NAME " + s.method_7964().getString());
        System.out.println("ENTS " + g.world.getEntities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983().toString()).toList());
        g.server.tick();
        System.out.println("CACHE " + BiologicalLootClientCache.recipes());
        JeiHost jei = JeiHost.fromEntrypoints().start();
        System.out.println("JEI " + jei.recipes(BiologicalSimulationJeiCategory.TYPE));
        class_332 ctx = new class_332(200, 80);
        var rec = jei.recipes(BiologicalSimulationJeiCategory.TYPE).get(0);
        var lay = jei.draw(BiologicalSimulationJeiCategory.TYPE, rec, ctx, 0, 0);
        System.out.println("DRAW " + ctx.getTexts() + " " + lay.slots().stream().map(x -> x.ingredients()).toList());
        jei.stop();
    }
}
