// Stand-in for Minecraft 1.20.1 (net.minecraft.class_339, ClickableWidget).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean field_22763 = true;
    public boolean visible = true;
    protected class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * Checks only visibility; Minecraft's version also requires the widget to be active.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** A left click on an active, visible widget is taken by it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && isMouseOver(mouseX, mouseY)) {
            // No click sound plays here, unlike Minecraft.
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }
}
