// Stand-in for Minecraft 1.20.1 (net.minecraft.class_746, ClientPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The client's own copy of the local player, living in the client world. */
public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    /** Closes the open menu on both sides (the server's copy first) and the screen. */
    @Override
    public void method_7346() {
        class_3222 serverPlayer = client.getServerPlayer();
        if (serverPlayer != null && field_7512 != null && serverPlayer.field_7512 != null
                && serverPlayer.field_7512.field_7763 == field_7512.field_7763) {
            serverPlayer.method_7346();
        }
        super.method_7346();
        client.setScreen(null);
    }
}
