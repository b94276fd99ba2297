// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1277, SimpleInventory).
package net.minecraft;

/**
 * Lacks vanilla SimpleInventory's listeners and stack-merging methods such as addStack.
 */
public class class_1277 extends StandInSlotInventory {
    public class_1277(int size) {
        super(class_2371.method_10213(size, class_1799.field_8037));
    }

    public class_1277(class_1799... items) {
        this(items.length);
        for (int i = 0; i < items.length; i++) {
            stacks.set(i, items[i]);
        }
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        if (!stack.method_7960() && stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }
}
