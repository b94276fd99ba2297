// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1661, PlayerInventory).
package net.minecraft;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armor, 40 off hand. */
public class class_1661 extends StandInSlotInventory {
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 40;
    public final class_1657 field_7546;
    public int selectedSlot;

    public class_1661(class_1657 player) {
        super(class_2371.method_10213(41, class_1799.field_8037));
        this.field_7546 = player;
    }

    public class_1799 getMainHandStack() {
        return stacks.get(selectedSlot);
    }

    /**
     * Merges into stacks of the same item (selected slot, off hand, then main slots), then fills the first
     * empty main slot. True when all of it went in; a creative player takes everything.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        mergeInto(selectedSlot, stack);
        mergeInto(OFF_HAND_SLOT, stack);
        for (int slot = 0; slot < MAIN_SIZE; slot++) {
            mergeInto(slot, stack);
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
            if (stacks.get(slot).method_7960()) {
                int count = Math.min(stack.method_7947(), Math.min(stack.method_7914(), method_5444()));
                stacks.set(slot, stack.method_46651(count));
                stack.method_7934(count);
            }
        }
        if (stack.method_7960()) {
            return true;
        }
        if (field_7546 != null && field_7546.method_31549().field_7477) {
            stack.method_7939(0);
            return true;
        }
        return false;
    }

    private void mergeInto(int slot, class_1799 stack) {
        class_1799 existing = stacks.get(slot);
        if (stack.method_7960() || existing.method_7960() || !class_1799.method_31577(existing, stack)) {
            return;
        }
        int room = Math.min(existing.method_7914(), method_5444()) - existing.method_7947();
        int moved = Math.min(room, stack.method_7947());
        if (moved > 0) {
            existing.method_7933(moved);
            stack.method_7934(moved);
        }
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }
}
