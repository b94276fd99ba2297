// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1735, Slot).
package net.minecraft;

public class class_1735 {
    private final int index;
    public final class_1263 field_7871;
    /** Position in the menu's slot list, set by addSlot. */
    public int id;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int getIndex() {
        return index;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_48931(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public int method_7675() {
        return field_7871.method_5444();
    }

    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** Called after a quick move took items from this slot: original is the stack before, newStack what is left. */
    public void method_7670(class_1799 newStack, class_1799 original) {
        int moved = original.method_7947() - newStack.method_7947();
        if (moved > 0) {
            onCrafted(original, moved);
        }
    }

    protected void onCrafted(class_1799 stack, int amount) {
    }

    /** Takes up to amount items out of the slot's inventory. */
    public class_1799 takeStack(int amount) {
        return field_7871.method_5434(index, amount);
    }
}
