// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2614, HopperBlockEntity).
package net.minecraft;

/** A hopper's 5 slots, open from every side. It does not move items on its own in the stand-in. */
public class class_2614 extends class_2621 {
    private class_2371<class_1799> inventory = class_2371.method_10213(5, class_1799.field_8037);

    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.HOPPER, pos, state);
    }

    @Override
    public int method_5439() {
        return 5;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return inventory;
    }

    @Override
    protected void method_11281(class_2371<class_1799> list) {
        this.inventory = list;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.hopper");
    }

    /** The stand-in has no hopper menu, so a hopper opens no screen. */
    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return null;
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        inventory = class_2371.method_10213(method_5439(), class_1799.field_8037);
        if (!method_11283(nbt)) class_1262.method_5429(nbt, inventory);
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        if (!method_11286(nbt)) class_1262.method_5426(nbt, inventory);
    }
}
