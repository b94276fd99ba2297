// Stand-in for Minecraft 1.20.1 (net.minecraft.class_5481, OrderedText).
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

/** A run of formatted text ready to draw (one line, after wrapping). */
@FunctionalInterface
public interface class_5481 {
    /** Feeds each piece of text with the formattings in effect for it, outermost first. */
    void visitFormatted(BiConsumer<String, List<class_124>> visitor);

    default String getString() {
        StringBuilder b = new StringBuilder();
        visitFormatted((text, formats) -> b.append(text));
        return b.toString();
    }

    static class_5481 of(String text) {
        return class_5348.plain(text)::visitFormatted;
    }
}
