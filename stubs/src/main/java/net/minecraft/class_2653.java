// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2653, ScreenHandlerSlotUpdateS2CPacket).
package net.minecraft;

public class class_2653 implements class_2596<class_2602> {
    private final int syncId;
    private final int revision;
    private final int slot;
    private final class_1799 stack;

    public class_2653(int syncId, int revision, int slot, class_1799 stack) {
        this.syncId = syncId;
        this.revision = revision;
        this.slot = slot;
        this.stack = stack.method_7972();
    }

    @Override
    public void apply(class_2602 listener) {
        listener.onScreenHandlerSlotUpdate(this);
    }

    public int getSyncId() {
        return syncId;
    }

    public int getRevision() {
        return revision;
    }

    public int getSlot() {
        return slot;
    }

    public class_1799 getStack() {
        return stack;
    }
}
