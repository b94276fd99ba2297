// Stand-in for EMI (dev.emi.emi.api.widget.TextWidget).
package dev.emi.emi.api.widget;

import net.minecraft.class_2561;

public class TextWidget extends Widget {
    public final class_2561 text;
    public final int color;
    public final boolean shadow;

    public TextWidget(class_2561 text, int x, int y, int color, boolean shadow) {
        super(x, y);
        this.text = text;
        this.color = color;
        this.shadow = shadow;
    }
}
