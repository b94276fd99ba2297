// Stand-in for Minecraft 1.20.1 (net.minecraft.class_342, TextFieldWidget).
package net.minecraft;

import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

/** A one-line text box: typing edits at the cursor while it is focused; each change goes to the listener. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int focusedTicks;
    @Nullable
    private Consumer<String> changedListener;
    @Nullable
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1865() {
        focusedTicks++;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            setText(text.substring(0, maxLength));
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void setText(String newText) {
        String clipped = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        cursor = clipped.length();
        changeText(clipped);
    }

    private void changeText(String newText) {
        // Minecraft calls the listener on every setText and write, even when the text stays the
        // same; here only a real change reaches it.
        if (!newText.equals(text)) {
            text = newText;
            if (changedListener != null) {
                changedListener.accept(newText);
            }
        }
    }

    /** Inserts at the cursor, cut to what still fits under the maximum length. */
    public void write(String typed) {
        int room = maxLength - text.length();
        String inserted = typed.length() > room ? typed.substring(0, Math.max(0, room)) : typed;
        String newText = text.substring(0, cursor) + inserted + text.substring(cursor);
        cursor += inserted.length();
        changeText(newText);
    }

    private boolean editable() {
        return visible && field_22763 && method_25370();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editable() || chr < ' ' || chr == 127 || chr == '\u00a7') {
            return false;
        }
        write(Character.toString(chr));
        return true;
    }

    /** Backspace, delete, left, right, home and end. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!editable()) {
            return false;
        }
        // Modifiers are ignored: Minecraft also selects with shift, moves and deletes by word with
        // control, and handles select all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    cursor--;
                    changeText(text.substring(0, cursor) + text.substring(cursor + 1));
                }
            }
            case 261 -> {
                if (cursor < text.length()) {
                    changeText(text.substring(0, cursor) + text.substring(cursor + 1));
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, a click does not move the cursor to the clicked character.
        return visible && isMouseOver(mouseX, mouseY) && button == 0;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!visible) {
            return;
        }
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        int textY = y + (height - 8) / 2;
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(textRenderer, placeholder, x + 4, textY, 0xFF707070, true);
        } else {
            context.method_51433(textRenderer, text, x + 4, textY, 0xFFE0E0E0, true);
        }
        if (method_25370() && focusedTicks / 6 % 2 == 0) {
            int caretX = x + 4 + textRenderer.method_1727(text.substring(0, cursor));
            context.method_25294(caretX, textY - 1, caretX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
