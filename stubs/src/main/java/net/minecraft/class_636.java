// Stand-in for Minecraft 1.20.1 (net.minecraft.class_636, ClientPlayerInteractionManager).
package net.minecraft;

/** Sends the client's menu actions; in the one-process stand-in they run straight on the server player's open menu. */
public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    public void method_2900(int syncId, int buttonId) {
        class_3222 player = client.getServerPlayer();
        class_1703 menu = player == null ? null : player.field_7512;
        if (menu != null && menu.field_7763 == syncId && menu.method_7597(player) && menu.method_7604(player, buttonId)) {
            menu.method_7623();
        }
    }

    public void clickSlot(int syncId, int slotId, int button, class_1713 actionType, class_1657 clientPlayer) {
        class_3222 player = client.getServerPlayer();
        class_1703 menu = player == null ? null : player.field_7512;
        if (menu != null && menu.field_7763 == syncId && menu.method_7597(player)) {
            menu.method_7593(slotId, button, actionType, player);
            menu.method_7623();
        }
    }
}
