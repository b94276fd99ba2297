package com.privadex.bquarry.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.TestGame;
import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.block.EnergyCableConnection;
import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCableBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.block.entity.MagmaticGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.SolarGeneratorBlockEntity;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Job 8: breaking a generator drops it with its inventory; a reloaded world keeps energy, contents and settings. */
class EnergySaveTest {
    private final TestGame game = new TestGame();

    EnergySaveTest() {
        for (int x = -3; x <= 3; x++) {
            for (int z = -2; z <= 6; z++) {
                game.world.method_8652(new class_2338(x, 63, z), TestGame.block("minecraft:stone").method_9564(), 3);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T place(String id, int x, int z) {
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack(id, 1));
        game.player.placeBlock(new class_2338(x, 64, z));
        return (T) game.world.method_8321(new class_2338(x, 64, z));
    }

    @Test
    void brokenGeneratorDropsItselfAndItsInventory() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 3);
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 3));
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_POWER, TestGame.stack("generator_power_upgrade", 2));
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("minecraft:stone", 1));
        assertTrue(game.player.breakBlock(generator.method_11016()));
        Map<String, Integer> drops = new TreeMap<>();
        game.world.getEntities().forEach(entity -> {
            if (entity instanceof class_1542 item) {
                drops.merge(item.method_6983().method_7909().toString(), item.method_6983().method_7947(), Integer::sum);
            }
        });
        assertEquals(Map.of("coal", 3, "generator_power_upgrade", 2, "combustion_generator", 1), drops);
    }

    @Test
    void reloadedWorldKeepsEnergyContentsAndSettings() {
        CombustionGeneratorBlockEntity generator = place("combustion_generator", 0, 5);
        place("energy_cable", 0, 4);
        place("energy_cell", 0, 3);
        MagmaticGeneratorBlockEntity magmatic = place("magmatic_generator", 2, 5);
        SolarGeneratorBlockEntity solar = place("solar_generator", -2, 5);
        game.server.tick();
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_FUEL, TestGame.stack("minecraft:coal", 3));
        generator.method_5447(CombustionGeneratorBlockEntity.SLOT_POWER, TestGame.stack("generator_power_upgrade", 1));
        magmatic.method_5447(0, TestGame.stack("minecraft:lava_bucket", 1));
        solar.method_5447(0, TestGame.stack("generator_power_upgrade", 4));
        game.server.runTicks(10);
        game.player.method_6122(class_1268.MAIN_HAND, TestGame.stack("quarry_wrench", 1));
        game.player.useOnBlock(new class_2338(0, 64, 4), class_2350.field_11043);
        game.player.useOnBlock(new class_2338(2, 64, 5), class_2350.field_11036);

        class_3218 world = MinecraftServer.loadGame(game.server.saveGame()).method_30002();
        CombustionGeneratorBlockEntity generator2 = (CombustionGeneratorBlockEntity) world.method_8321(generator.method_11016());
        assertEquals(2, generator2.method_5438(0).method_7947());
        assertEquals(1, generator2.getPowerLevel());
        assertEquals(1600 - 9 * 2, generator2.getMenuData().method_17390(2));
        assertEquals(800 - 80, ((EnergyCellBlockEntity) world.method_8321(new class_2338(0, 64, 3))).getEnergyStorage().getAmount());
        assertEquals(80, generator2.getEnergyStorage().getAmount());

        MagmaticGeneratorBlockEntity magmatic2 = (MagmaticGeneratorBlockEntity) world.method_8321(magmatic.method_11016());
        assertEquals(990, magmatic2.getLavaAmount());
        assertEquals(2000, magmatic2.getEnergyStorage().getAmount());
        assertEquals(class_2350.field_11034, magmatic2.getOutputDirection());
        assertTrue(magmatic2.method_5438(1).method_31574(TestGame.item("minecraft:bucket")));
        assertEquals(4, ((SolarGeneratorBlockEntity) world.method_8321(solar.method_11016())).getPowerLevel());

        EnergyCableBlockEntity cable = (EnergyCableBlockEntity) world.method_8321(new class_2338(0, 64, 4));
        assertTrue(cable.isSideDisabled(class_2350.field_11043));
        assertEquals(EnergyCableConnection.NONE, world.method_8320(cable.method_11016()).method_11654(EnergyCableBlock.NORTH));
    }
}
