/*
 * Draws and hit-tests a side configuration overlay for the washer: a small I/O toggle above the
 * panel, and a panel listing six directions in two columns of three. Each direction has four
 * capability buttons, lit from that side's bit mask in the menu. Mouse checks take coordinates
 * relative to the panel origin, while drawing takes the origin and adds it. render and
 * clickedButton compute the same grid separately, so any spacing change must be made in both. The
 * caller decides when the overlay is open and what to do with the returned button id.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.WasherSideMenu;

import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class WasherSideOverlay {
    static final int TOGGLE_X = 188;
    static final int TOGGLE_Y = 4;
    static final int TOGGLE_WIDTH = 22;
    static final int TOGGLE_HEIGHT = 14;

    /**
     * The array order fixes each direction's grid position: index 0 is top left and index 3 is
     * second row, right.
     */
    private static final class_2350[] SIDES = {
            class_2350.field_11036, class_2350.field_11033, class_2350.field_11043,
            class_2350.field_11035, class_2350.field_11039, class_2350.field_11034
    };
    /**
     * Index i of BITS, LABELS, TOOLTIP_KEYS and ACTIVE_COLORS all describe the same capability, so
     * the four arrays must keep the same length and order.
     */
    private static final int[] BITS = {1, 2, 4, 8};
    private static final String[] LABELS = {"IN", "OUT", "FL", "FE"};
    private static final String[] TOOLTIP_KEYS = {
            "gui.bquarry.washer_side.item_input",
            "gui.bquarry.washer_side.item_output",
            "gui.bquarry.washer_side.fluid_input",
            "gui.bquarry.washer_side.energy_input"
    };
    private static final int[] ACTIVE_COLORS = {0xFF28C7C9, 0xFFD94FB8, 0xFF2AAE93, 0xFF2DA8FF};

    private WasherSideOverlay() {
    }

    static void drawToggle(class_332 graphics, class_327 font, int left, int top, boolean open) {
        int edge = open ? 0xFF28C7C9 : 0xFF656D72;
        graphics.method_25294(left + TOGGLE_X, top + TOGGLE_Y, left + TOGGLE_X + TOGGLE_WIDTH,
                top + TOGGLE_Y + TOGGLE_HEIGHT, edge);
        graphics.method_25294(left + TOGGLE_X + 1, top + TOGGLE_Y + 1,
                left + TOGGLE_X + TOGGLE_WIDTH - 1, top + TOGGLE_Y + TOGGLE_HEIGHT - 1, 0xFF171B1E);
        graphics.method_25300(font, "I/O", left + TOGGLE_X + TOGGLE_WIDTH / 2,
                top + TOGGLE_Y + 3, 0xFFE2E6E8);
    }

    static void render(class_332 graphics, class_327 font, WasherSideMenu menu, int left, int top) {
        graphics.method_51448().method_22903();
        // The pose is pushed forward 400 on z so the overlay covers slot contents; the matching
        // pop ends render.
        graphics.method_51448().method_46416(0.0f, 0.0f, 400.0f);
        graphics.method_25294(left + 4, top + 20, left + 212, top + 123, 0xFF111416);
        graphics.method_25294(left + 6, top + 22, left + 210, top + 121, 0xFF252A2E);
        graphics.method_27534(font, class_2561.method_43471("gui.bquarry.washer_side.title"),
                left + 108, top + 25, 0xFFE2E6E8);

        for (int index = 0; index < SIDES.length; index++) {
            int column = index % 2;
            int row = index / 2;
            // Side index 3 gives column 1, row 1, so its box starts at left+110, top+64.
            int x = left + 8 + column * 102;
            int y = top + 36 + row * 28;
            int mask = menu.getSideMask(SIDES[index]);
            graphics.method_25294(x, y, x + 98, y + 24, 0xFF656D72);
            graphics.method_25294(x + 1, y + 1, x + 97, y + 23, 0xFF171B1E);
            graphics.method_51439(font, class_2561.method_43471(
                    "gui.bquarry.direction." + SIDES[index].method_10151()), x + 4, y + 3, 0xFFE2E6E8, false);
            for (int capability = 0; capability < BITS.length; capability++) {
                // Buttons are 21 wide on a 23-pixel step, so capability 3 runs from x+73 to x+94,
                // inside the 98-wide box.
                int buttonX = x + 4 + capability * 23;
                int color = (mask & BITS[capability]) != 0 ? ACTIVE_COLORS[capability] : 0xFF4C5357;
                graphics.method_25294(buttonX, y + 12, buttonX + 21, y + 21, color);
                graphics.method_25300(font, LABELS[capability], buttonX + 10, y + 13, 0xFFFFFFFF);
            }
        }
        graphics.method_51448().method_22909();
    }

    static void renderTooltip(class_332 graphics, class_327 font, int left, int top,
                              int mouseX, int mouseY) {
        // Converts the mouse position to panel-local coordinates. No tooltip is shown when the
        // mouse is over no button.
        int capability = hoveredCapability(mouseX - left, mouseY - top);
        if (capability >= 0) {
            graphics.method_51438(font, class_2561.method_43471(TOOLTIP_KEYS[capability]), mouseX, mouseY);
        }
    }

    static boolean isToggle(double localX, double localY) {
        return localX >= TOGGLE_X && localX < TOGGLE_X + TOGGLE_WIDTH
                && localY >= TOGGLE_Y && localY < TOGGLE_Y + TOGGLE_HEIGHT;
    }

    static boolean isInside(double localX, double localY) {
        // These are the same bounds as the outer frame drawn by render.
        return localX >= 4.0 && localX < 212.0 && localY >= 20.0 && localY < 123.0;
    }

    // Button ids are 200 + side ordinal * 4 + capability index.
    static int clickedButton(double localX, double localY) {
        for (int side = 0; side < SIDES.length; side++) {
            int column = side % 2;
            int row = side / 2;
            int x = 8 + column * 102;
            int y = 36 + row * 28;
            for (int capability = 0; capability < BITS.length; capability++) {
                int buttonX = x + 4 + capability * 23;
                if (localX >= buttonX && localX < buttonX + 21
                        && localY >= y + 12 && localY < y + 21) {
                    // Uses the direction's enum ordinal, not its position in SIDES, so the id does
                    // not depend on grid order.
                    return WasherSideMenu.BUTTON_SIDE_BASE + SIDES[side].ordinal() * 4 + capability;
                }
            }
        }
        return -1;
    }

    private static int hoveredCapability(double localX, double localY) {
        int button = clickedButton(localX, localY);
        // The capability is below 4, so the offset modulo 4 recovers it; -1 means no button is
        // under the mouse.
        return button < 0 ? -1 : (button - WasherSideMenu.BUTTON_SIDE_BASE) % 4;
    }
}
