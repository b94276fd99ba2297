/*
 * Shows which item an empty upgrade slot expects: render paints a ghost copy of the hinted item
 * under a translucent dark shade, and renderTooltip names that item when the mouse is over the
 * slot. Both look up each hint's slot by its menu index and skip slots that already hold an item,
 * so a hint disappears once its slot is filled. Both take the panel origin and add it to the
 * slot's own position.
 */
package com.privadex.bquarry.client.screen;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class UpgradeSlotHints {
    private static final int HINT_SHADE = 0x66000000;

    private UpgradeSlotHints() {
    }

    public record Hint(int menuSlot, class_1792 item) {
    }

    public static Hint hint(int menuSlot, class_1792 item) {
        return new Hint(menuSlot, item);
    }

    public static void render(class_332 graphics, class_1703 menu,
                              int leftPos, int topPos, Hint... hints) {
        for (Hint hint : hints) {
            class_1735 slot = menu.method_7611(hint.menuSlot());
            if (slot.method_7681()) {
                continue;
            }

            int x = leftPos + slot.field_7873;
            int y = topPos + slot.field_7872;
            class_1799 stack = new class_1799(hint.item());
            graphics.method_51445(stack, x, y);
            // The shade is drawn after the item so that its alpha darkens the ghost item.
            graphics.method_25294(x, y, x + 16, y + 16, HINT_SHADE);
        }
    }

    public static void renderTooltip(class_332 graphics, class_327 font, class_1703 menu,
                                     int leftPos, int topPos, int mouseX, int mouseY, Hint... hints) {
        for (Hint hint : hints) {
            class_1735 slot = menu.method_7611(hint.menuSlot());
            if (slot.method_7681()) {
                continue;
            }

            int x = leftPos + slot.field_7873;
            int y = topPos + slot.field_7872;
            // The hit box is the 16-pixel item area. Only the first hovered hint gets a tooltip.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                graphics.method_51438(font, class_2561.method_43469(
                        "gui.bquarry.upgrade_slot.accepts", hint.item().method_7848()), mouseX, mouseY);
                return;
            }
        }
    }
}
