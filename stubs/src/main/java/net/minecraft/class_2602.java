// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2602, ClientPlayPacketListener).
package net.minecraft;

public interface class_2602 {
    void onBlockEntityUpdate(class_2622 packet);

    void onScreenHandlerSlotUpdate(class_2653 packet);
}
