// Stand-in for Minecraft 1.20.1 (net.minecraft.class_18, PersistentState).
package net.minecraft;

/** Saved data of a world; writeNbt is called when it is dirty and the world saves. */
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
