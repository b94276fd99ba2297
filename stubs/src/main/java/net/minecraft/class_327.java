// Stand-in for Minecraft 1.20.1 (net.minecraft.class_327, TextRenderer).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A fixed-width font: every character is 6 pixels wide (5 of glyph, 1 of spacing) and a line is 9 high. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int fontHeight = 9;

    /** Formatting codes (a section sign and the character after it) take no width. */
    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else if (!Character.isLowSurrogate(c)) {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** Breaks the text into lines of at most maxWidth pixels, at spaces where possible; always at least one line. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) {
            lines.add(class_5481.of(line));
        }
        return lines;
    }

    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String rest = text;
        while (method_1727(rest) > maxWidth) {
            int end = 0;
            while (end < rest.length() && method_1727(rest.substring(0, end + 1)) <= maxWidth) {
                end++;
            }
            int space = rest.lastIndexOf(' ', end);
            int cut = space > 0 ? space : Math.max(1, end);
            lines.add(rest.substring(0, cut));
            rest = rest.substring(cut).stripLeading();
        }
        lines.add(rest);
        return lines;
    }
}
