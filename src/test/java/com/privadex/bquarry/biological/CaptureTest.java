package com.privadex.bquarry.biological;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.item.BiologicalCapsuleItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** A player's kill fills an empty capsule carried in the hotbar or off hand. */
class CaptureTest {
    /** The killer slays a freshly spawned mob of that type; shared by the biological tests. */
    static class_1309 kill(TestGame game, class_1299<? extends class_1309> type, class_3222 killer) {
        class_1309 mob = type.method_5883(game.world);
        game.world.spawnEntity(mob);
        mob.damage(game.world.method_48963().method_48802(killer), 1000);
        return mob;
    }

    @Test
    void killingACowFillsTheCapsuleInTheHotbar() {
        TestGame game = new TestGame();
        game.player.method_31548().method_5447(3, TestGame.stack("iron_biological_capsule", 1));
        kill(game, class_1299.COW, game.player);

        class_1799 filled = game.player.method_31548().method_5438(3);
        assertEquals(TestGame.item("filled_iron_biological_capsule"), filled.method_7909());
        assertEquals(new class_2960("minecraft", "cow"), BiologicalCapsuleItem.getEntityId(filled));
        assertEquals(64, BiologicalCapsuleItem.getUses(filled));
        assertEquals(game.player.method_5667(), BiologicalCapsuleItem.getCaptor(filled));
        var message = game.player.getMessages().get(game.player.getMessages().size() - 1);
        assertTrue(message.overlay());
        assertEquals("Captured Cow", message.text().getString());

        List<class_2561> lines = new ArrayList<>();
        filled.method_7909().method_7851(filled, game.world, lines, class_1836.BASIC);
        List<String> tooltip = lines.stream().map(class_2561::getString).toList();
        assertTrue(tooltip.containsAll(List.of("Creature: Cow", "Uses: 64 / 64", "Captured by Steve")), tooltip.toString());
        assertEquals("Iron Biological Capsule (Cow)", filled.method_7964().getString());
    }

    @Test
    void weakCapsulesUntaggedKillsAndForbiddenCreaturesCaptureNothing() {
        TestGame game = new TestGame();
        class_1799 iron = TestGame.stack("iron_biological_capsule", 1);
        game.player.method_31548().method_5447(0, iron);
        // An iron golem (100 health) needs a netherite capsule; the iron one stays empty.
        kill(game, class_1299.IRON_GOLEM, game.player);
        assertEquals(iron, game.player.method_31548().method_5438(0));

        // A death that no player caused captures nothing.
        class_1309 cow = class_1299.COW.method_5883(game.world);
        game.world.spawnEntity(cow);
        cow.damage(game.world.method_48963().method_48830(), 1000);
        assertEquals(iron, game.player.method_31548().method_5438(0));

        // Players are tagged cannot_be_simulated.
        class_3222 other = game.server.addPlayer("Alex");
        other.damage(game.world.method_48963().method_48802(game.player), 1000);
        assertEquals(iron, game.player.method_31548().method_5438(0));
        assertTrue(game.player.getMessages().isEmpty());

        // From the off hand, a netherite capsule takes the golem; one of a stack of two is used.
        game.player.method_6122(class_1268.field_5810, TestGame.stack("netherite_biological_capsule", 2));
        kill(game, class_1299.IRON_GOLEM, game.player);
        assertEquals(1, game.player.method_6079().method_7947());
        assertEquals(new class_2960("minecraft", "iron_golem"),
                BiologicalCapsuleItem.getEntityId(game.player.method_31548().method_5438(1)));
    }
}
