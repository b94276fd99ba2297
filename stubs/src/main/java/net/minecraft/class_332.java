// Stand-in for Minecraft 1.20.1 (net.minecraft.class_332, DrawContext).
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

/**
 * Where screens draw: paints into an image through the matrix stack's translation and the shader colour. Text
 * uses a small monospace font (one 6-pixel cell per character, as TextRenderer measures); an item is a coloured
 * square with the first letters of its name. Every string drawn is recorded in
 * order (for an item: its full name; its count when drawItemInSlot shows one).
 */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private final class_4587 matrices = new class_4587();
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();
    private final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setFont(FONT);
    }

    public class_332() {
        this(640, 360);
    }

    public BufferedImage getImage() {
        return image;
    }

    public List<String> getTexts() {
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private int[] toScreen(float x, float y) {
        Vector3f p = matrices.peek().transformPosition(new Vector3f(x, y, 0.0F));
        return new int[] {Math.round(p.x), Math.round(p.y)};
    }

    private void setColor(int argb) {
        int a = Math.round((argb >>> 24) * shaderColor[3]);
        int r = Math.round((argb >> 16 & 255) * shaderColor[0]);
        int g = Math.round((argb >> 8 & 255) * shaderColor[1]);
        int b = Math.round((argb & 255) * shaderColor[2]);
        graphics.setColor(new Color(r, g, b, a));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int[] a = toScreen(x1, y1);
        int[] b = toScreen(x2, y2);
        setColor(color);
        graphics.fillRect(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1]));
    }

    /** Top colour to bottom colour, row by row. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int rows = Math.max(1, y2 - y1);
        for (int row = 0; row < y2 - y1; row++) {
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int top = colorTop >>> shift & 255;
                int bottom = colorBottom >>> shift & 255;
                color |= (top + (bottom - top) * row / rows) << shift;
            }
            method_25294(x1, y1 + row, x2, y1 + row + 1, color);
        }
    }

    public void drawBorder(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    /** A square in a colour taken from the item's name, with its first two letters. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        String name = stack.method_7964().getString();
        record(name);
        int rgb = Color.HSBtoRGB((name.hashCode() & 255) / 256.0F, 0.55F, 0.75F);
        // Minecraft renders the item's model or sprite, not a square.
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | rgb);
        drawBorder(x, y, 16, 16, 0xFF000000 | (rgb >> 1 & 0x7F7F7F));
        paintText(name.length() > 2 ? name.substring(0, 2) : name, x + 2, y + 1, 0xFFFFFFFF, true);
    }

    public void method_51445(class_1799 stack, int x, int y) {
        method_51427(stack, x, y);
    }

    /** The count in the slot's lower right corner when it is more than one. */
    public void drawItemInSlot(class_327 renderer, class_1799 stack, int x, int y) {
        // Minecraft also draws the durability bar and cooldown overlay here; this stub draws only
        // the count.
        if (stack.method_7947() > 1) {
            String count = Integer.toString(stack.method_7947());
            method_51433(renderer, count, x + 17 - renderer.method_1727(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        record(text.replaceAll("\u00a7.", ""));
        paintText(text, x, y, color, shadow);
        return x + renderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawPieces(renderer, text::visitFormatted, x, y, color, shadow);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return drawPieces(renderer, text::visitFormatted, x, y, color, shadow);
    }

    /**
     * Minecraft's DrawContext records no strings; this list exists only so callers can read back
     * what was drawn.
     */
    private void record(String text) {
        if (!text.isEmpty()) {
            texts.add(text);
        }
    }

    /** Each piece of formatted text in its own colour (the last colour formatting wins). */
    private int drawPieces(class_327 renderer, class_5348 text, int x, int y, int color, boolean shadow) {
        record(text.getString());
        int[] cursor = {x};
        text.visitFormatted((piece, formats) -> {
            int pieceColor = color;
            for (class_124 format : formats) {
                pieceColor = 0xFF000000 | format.getColorValue();
            }
            paintText(piece, cursor[0], y, pieceColor, shadow);
            cursor[0] += renderer.method_1727(piece);
        });
        return cursor[0] + (shadow ? 1 : 0);
    }

    /** Paints characters into 6-pixel cells; an almost transparent colour counts as opaque, as the host does. */
    private void paintText(String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            paintText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, false);
        }
        setColor(color);
        int[] at = toScreen(x, y);
        int cell = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else {
                graphics.drawString(String.valueOf(c), at[0] + cell * class_327.CHAR_WIDTH, at[1] + 7);
                cell++;
            }
        }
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

    /** A dark box beside the mouse (kept inside the image) with one line per text. */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_2561 line : lines) {
            width = Math.max(width, renderer.method_27525(line));
        }
        int height = lines.size() == 1 ? 8 : 10 * lines.size();
        int[] at = toScreen(x, y);
        // Minecraft moves a tooltip that would pass the right edge to the left of the mouse; this
        // stub instead clamps it inside the image.
        int left = Math.max(4, Math.min(at[0] + 12, image.getWidth() - width - 4));
        int top = Math.max(4, Math.min(at[1] - 12, image.getHeight() - height - 4));
        matrices.method_22903();
        matrices.peek().identity();
        method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        drawBorder(left - 3, top - 3, width + 6, height + 6, 0x805000FF);
        for (int i = 0; i < lines.size(); i++) {
            method_51439(renderer, lines.get(i), left, top + (i == 0 ? 0 : 2 + i * 10), 0xFFFFFFFF, true);
        }
        matrices.method_22909();
    }
}
