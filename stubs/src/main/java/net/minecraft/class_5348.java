// Stand-in for Minecraft 1.20.1 (net.minecraft.class_5348, StringVisitable).
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

public interface class_5348 {
    /** Feeds each piece of plain text with the formattings in effect for it, outermost first (the last colour wins). */
    void visitFormatted(BiConsumer<String, List<class_124>> visitor);

    default String getString() {
        StringBuilder b = new StringBuilder();
        visitFormatted((text, formats) -> b.append(text));
        return b.toString();
    }

    static class_5348 plain(String text) {
        return visitor -> visitor.accept(text, List.of());
    }
}
