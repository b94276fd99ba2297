// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1262, Inventories).
package net.minecraft;

import java.util.List;

public final class class_1262 {
    private class_1262() {
    }

    /** Takes up to amount items out of the slot; the stack left in the list shrinks. */
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 stack = stacks.get(slot);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        int taken = Math.min(amount, stack.method_7947());
        class_1799 result = stack.method_46651(taken);
        stack.method_7934(taken);
        return result;
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            return class_1799.field_8037;
        }
        return stacks.set(slot, class_1799.field_8037);
    }

    /** Writes the non-empty stacks as "Items": a list of stack compounds, each with its byte "Slot". */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks) {
        class_2499 list = new class_2499();
        for (int slot = 0; slot < stacks.size(); slot++) {
            class_1799 stack = stacks.get(slot);
            if (!stack.method_7960()) {
                class_2487 entry = new class_2487();
                entry.putByte("Slot", (byte) slot);
                stack.method_7953(entry);
                list.add(entry);
            }
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    /** Sets each slot named in "Items"; slots not named keep what the list already holds. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.getByte("Slot") & 255;
            if (slot < stacks.size()) {
                stacks.set(slot, class_1799.method_7915(entry));
            }
        }
    }
}
