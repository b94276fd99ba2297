// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3917, ScreenHandlerType).
package net.minecraft;

/** A menu type builds the client's copy of a menu from the extra data the opening side wrote. */
public class class_3917<T extends class_1703> {
    @FunctionalInterface
    public interface Factory<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory, class_2540 buf);
    }

    private final Factory<T> factory;

    public class_3917(Factory<T> factory) {
        this.factory = factory;
    }

    public T create(int syncId, class_1661 playerInventory, class_2540 buf) {
        return factory.create(syncId, playerInventory, buf);
    }
}
