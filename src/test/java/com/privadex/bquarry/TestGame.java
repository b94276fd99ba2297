package com.privadex.bquarry;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Shared by the tests: a fresh game with one player, and registry look-ups by id ("bquarry:" when none is given). */
public final class TestGame {
    public final MinecraftServer server = MinecraftServer.startGame();
    public final class_3218 world = server.method_30002();
    public final class_3222 player = server.addPlayer("Steve");

    private static class_2960 id(String id) {
        return id.contains(":") ? new class_2960(id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1)) : new class_2960("bquarry", id);
    }

    public static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(id(id));
    }

    public static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(id(id));
    }

    public static class_1799 stack(String id, int count) {
        return new class_1799(item(id), count);
    }

    /** The player holds one of the item in the main hand, or nothing when id is null. */
    public void hold(String id) {
        player.method_6122(class_1268.MAIN_HAND, id == null ? class_1799.field_8037 : stack(id, 1));
    }

    /** The player places the item at pos, as if clicking the top of the block below. */
    public void place(String id, class_2338 pos) {
        hold(id);
        player.placeBlock(pos);
    }

    /** The player uses a quarry wrench on a face of pos, sneaking or not. */
    public void wrench(class_2338 pos, class_2350 face, boolean sneaking) {
        hold("quarry_wrench");
        player.setSneaking(sneaking);
        player.useOnBlock(pos, face);
        player.setSneaking(false);
    }
}
