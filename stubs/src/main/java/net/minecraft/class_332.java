// Stand-in for Minecraft 1.20.1 (net.minecraft.class_332, DrawContext).
package net.minecraft;

import java.util.List;

/**
 * Where screens draw. Painting into an image is a later task: for now the calls record nothing; the text calls
 * return the x where the text ends, as the host does.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51422(float red, float green, float blue, float alpha) {
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    public void method_51445(class_1799 stack, int x, int y) {
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return x + renderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        method_51434(renderer, List.of(text), x, y);
    }

    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
    }
}
