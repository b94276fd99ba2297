// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1264, ItemScatterer).
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** Drops every stack of the inventory at the block; the inventory's stacks are used up. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), inventory.method_5438(slot));
        }
    }

    /**
     * Spawns the stack as item entities of 10 to 30 items each, at a random point inside the block that
     * holds (x, y, z). The given stack ends up empty.
     */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        double itemX = Math.floor(x) + 0.125 + world.field_9229.method_43057() * 0.75;
        double itemY = Math.floor(y) + world.field_9229.method_43057() * 0.75;
        double itemZ = Math.floor(z) + 0.125 + world.field_9229.method_43057() * 0.75;
        while (!stack.method_7960()) {
            int count = Math.min(stack.method_7947(), world.field_9229.method_43048(21) + 10);
            world.spawnEntity(new class_1542(world, itemX, itemY, itemZ, stack.method_46651(count)));
            stack.method_7934(count);
        }
    }
}
