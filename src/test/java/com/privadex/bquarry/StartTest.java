/*
 * Checks, after the mod is started once for the whole class, that its registrations, creative
 * tabs, tooltips and mixins are in place. Each test reads the global registries directly and keeps
 * only "bquarry" ids through modIds, so vanilla entries do not change the counts. The mixin test
 * builds a bare living entity and checks that the looting value read for it is overridden only
 * while BiologicalLootingContext.withLevel runs, and that the mixin's invoker reaches the entity's
 * death-loot method.
 */
package com.privadex.bquarry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privadex.bquarry.biological.BiologicalLootingContext;
import com.privadex.bquarry.mixin.LivingEntityInvoker;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod started the way Fabric starts it: registrations, creative tabs, tooltips and mixins. */
class StartTest {
    @BeforeAll
    static void start() {
        // Runs once before any test, because every test reads registries that only this start
        // fills.
        StandInLoader.start();
    }

    /**
     * Keeps ids in iteration order and drops each id whose namespace is not "bquarry"; an empty
     * source gives an empty list.
     */
    private static List<class_2960> modIds(Iterable<class_2960> ids) {
        List<class_2960> result = new ArrayList<>();
        ids.forEach(id -> { if (id.method_12836().equals("bquarry")) result.add(id); });
        return result;
    }

    @Test
    void registersBlocksItemsBlockEntitiesMenusAndRecipes() {
        List<class_2960> blocks = modIds(class_7923.field_41175.ids());
        // Each of the 24 blocks needs an item under the same id that is a block item for that very
        // block; the id is the failure message, so a missing item names its block.
        assertEquals(24, blocks.size());
        for (class_2960 id : blocks) {
            class_2248 block = class_7923.field_41175.method_10223(id);
            class_1792 item = class_7923.field_41178.method_10223(id);
            assertTrue(item instanceof class_1747 blockItem && blockItem.getBlock() == block, id.toString());
        }
        // The wrench is an item with no block of its own.
        assertTrue(class_7923.field_41178.method_10250(new class_2960("bquarry", "quarry_wrench")));
        assertTrue(modIds(class_7923.BLOCK_ENTITY_TYPE.ids()).contains(new class_2960("bquarry", "quarry")));
        // Each of the three recipe kinds needs both a type and a serializer registered under the
        // same id.
        for (String recipe : List.of("crushing", "washing", "pressing")) {
            assertTrue(class_7923.RECIPE_TYPE.method_10250(new class_2960("bquarry", recipe)));
            assertTrue(class_7923.RECIPE_SERIALIZER.method_10250(new class_2960("bquarry", recipe)));
        }
        List<class_2960> menus = modIds(class_7923.SCREEN_HANDLER.ids());
        // Twenty menus, and each must have a client screen factory, or opening it would show no
        // screen.
        assertEquals(20, menus.size());
        menus.forEach(id -> assertTrue(MenuRegistry.hasScreenFactory(class_7923.SCREEN_HANDLER.method_10223(id)), id.toString()));
    }

    @Test
    void creativeTabsShowDisplayOrder() {
        List<class_1792> expected = ModItems.DISPLAY_ORDER.stream().map(s -> s.get()).toList();
        class_1761 tab = class_7923.ITEM_GROUP.method_10223(new class_2960("bquarry", "bquarry_tab"));
        // The mod's own tab lists exactly the items of DISPLAY_ORDER, in that order.
        assertEquals(expected, tab.getDisplayStacks().stream().map(class_1799::method_7909).toList());
        assertEquals("BQuarry", tab.getDisplayName().getString());
        List<class_1792> tools = class_7923.ITEM_GROUP.method_10223(class_7706.field_41060.getValue())
                .getDisplayStacks().stream().map(class_1799::method_7909).toList();
        // The same items also close the tools tab, as its last expected.size() entries.
        assertEquals(expected, tools.subList(tools.size() - expected.size(), tools.size()));
    }

    @Test
    void tooltipsAreTranslated() {
        class_1799 upgrade = new class_1799(class_7923.field_41178.method_10223(new class_2960("bquarry", "machine_speed_upgrade")), 3);
        List<class_2561> lines = new ArrayList<>();
        // A null world is passed, so the upgrade's tooltip must produce its lines without one.
        upgrade.method_7909().method_7851(upgrade, null, lines, class_1836.BASIC);
        assertEquals(2, lines.size());
        // A first line still starting with "tooltip." would be a translation key left unresolved.
        assertFalse(lines.get(0).getString().startsWith("tooltip."), lines.get(0).getString());
        // The stack count of 3 is shown as the level, out of 5.
        assertEquals("Level 3 / 5", lines.get(1).getString());
    }

    @Test
    void mixinsAreApplied() {
        class_3218 world = new class_3218(new MinecraftServer());
        List<Integer> drops = new ArrayList<>();
        // The override records the looting value it receives instead of dropping anything, so the
        // invoker call below can be checked.
        class_1309 entity = new class_1309(class_1299.PIG, world) {
            @Override
            protected void method_6099(class_1282 source, int looting, boolean allowDrops) {
                drops.add(looting);
            }
        };
        class_1799 sword = new class_1799(class_1802.field_8477);
        class_1890.method_8214(java.util.Map.of(class_1893.LOOTING, 2), sword);
        entity.method_6122(class_1268.MAIN_HAND, sword);
        // Outside any context, the Looting II on the held sword decides: 2.
        assertEquals(2, class_1890.method_8226(entity));
        // Inside withLevel(3, ...) the same read gives 3, and the next line shows the sword's 2
        // returns once the call ends.
        assertEquals(3, BiologicalLootingContext.withLevel(3, () -> class_1890.method_8226(entity)));
        assertEquals(2, class_1890.method_8226(entity));

        // The entity must implement the invoker interface, which shows the mixin was applied to
        // its class.
        LivingEntityInvoker invoker = assertInstanceOf(LivingEntityInvoker.class, entity);
        // The invoker passes the looting of 1 straight through to the overridden method.
        invoker.bquarry$invokeDropCustomDeathLoot(null, 1, true);
        assertEquals(List.of(1), drops);
    }
}
