// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3611, Fluid).
package net.minecraft;

public abstract class class_3611 {
    protected final class_2689<class_3611, class_3610> stateManager;
    private class_3610 defaultState;

    protected class_3611() {
        class_2689.class_2690<class_3611, class_3610> builder = new class_2689.class_2690<>(this);
        appendProperties(builder);
        this.stateManager = builder.build(class_3610::new);
        setDefaultState(stateManager.method_11664());
    }

    protected void appendProperties(class_2689.class_2690<class_3611, class_3610> builder) {
    }

    public final class_3610 getDefaultState() {
        return defaultState;
    }

    protected final void setDefaultState(class_3610 state) {
        this.defaultState = state;
    }

    public abstract class_1792 method_15774();

    public abstract boolean isStill(class_3610 state);

    public boolean isEmpty() {
        return false;
    }

    /** The block state that holds this fluid state in the world. */
    public abstract class_2680 toBlockState(class_3610 state);

    @Override
    public String toString() {
        return "Fluid{" + class_7923.field_41173.method_10221(this) + "}";
    }
}
