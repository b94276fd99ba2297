// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3244, ServerPlayNetworkHandler).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** The server side of a player's connection; packets reach the client when this is the client's player. */
public class class_3244 {
    public final MinecraftServer server;
    public final class_3222 player;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        player.field_13987 = this;
    }

    @SuppressWarnings("unchecked")
    public void method_14364(class_2596<?> packet) {
        class_310 client = class_310.method_1551();
        if (client.getServerPlayer() == player) {
            ((class_2596<class_2602>) packet).apply(client.networkHandler);
        }
    }
}
