// Stand-in for Minecraft 1.20.1: the part the chest and hopper block entities share (plain slots saved as "Items").
package net.minecraft;

public abstract class StandInContainerBlockEntity extends class_2621 {
    private final String nameKey;
    private class_2371<class_1799> inventory;

    protected StandInContainerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state, int size, String nameKey) {
        super(type, pos, state);
        this.inventory = class_2371.method_10213(size, class_1799.field_8037);
        this.nameKey = nameKey;
    }

    @Override
    public int method_5439() {
        return inventory.size();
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
        return class_2561.method_43471(nameKey);
    }

    /** The stand-in has no chest or hopper menu, so these open no screen. */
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
