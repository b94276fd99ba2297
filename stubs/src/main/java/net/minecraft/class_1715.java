// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1715, CraftingInventory).
package net.minecraft;

/** A width x height crafting grid; slot = x + y * width. Changes are reported to the menu that owns it. */
public class class_1715 extends StandInSlotInventory {
    private final int width;
    private final int height;
    private final class_1703 handler;

    public class_1715(class_1703 handler, int width, int height) {
        this(handler, width, height, class_2371.method_10213(width * height, class_1799.field_8037));
    }

    public class_1715(class_1703 handler, int width, int height, class_2371<class_1799> stacks) {
        super(stacks);
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = class_1262.method_5430(stacks, slot, amount);
        if (!taken.method_7960()) {
            handler.method_7609(this);
        }
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        handler.method_7609(this);
    }
}
