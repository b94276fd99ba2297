// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2622, BlockEntityUpdateS2CPacket).
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2487 nbt) {
        this.pos = pos;
        this.nbt = nbt;
    }

    /** Carries the block entity's initial chunk data to the client. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.method_16887());
    }

    @Override
    public void apply(class_2602 listener) {
        listener.onBlockEntityUpdate(this);
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_2487 getNbt() {
        return nbt;
    }
}
