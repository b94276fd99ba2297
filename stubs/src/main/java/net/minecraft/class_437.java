// Stand-in for Minecraft 1.20.1 (net.minecraft.class_437, Screen).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    @Nullable
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int width;
    public int height;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    @Nullable
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 getTitle() {
        return field_22785;
    }

    /** Called when the screen is shown or resized: the widgets are built again by method_25426. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.width = width;
        this.height = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public void tick() {
    }

    public List<class_364> children() {
        return children;
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    public void method_25420(class_332 context) {
        // Always the gradient here; Screen uses it only with a world loaded, else the dirt
        // texture.
        context.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void setFocused(@Nullable class_364 child) {
        if (focused != null && focused != child) {
            focused.method_25365(false);
        }
        focused = child;
        if (child != null) {
            child.method_25365(true);
        }
    }

    /** The first child that takes the click gets the focus. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Every child is tried in order; Screen offers scrolling only to the hovered child.
        for (class_364 child : children) {
            if (child.method_25401(mouseX, mouseY, amount)) {
                return true;
            }
        }
        return false;
    }

    /** Escape closes the screen; other keys go to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes; Screen first checks shouldCloseOnEsc and also moves focus with Tab
        // and arrows.
        if (keyCode == 256) {
            close();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public void close() {
        if (field_22787 != null) {
            field_22787.setScreen(null);
        }
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return true;
    }
}
