/*
 * Draws and hit-tests a side configuration overlay for wider machine screens: an I/O toggle at the
 * top right and a 240 by 92 panel with six direction buttons in two columns of three. Each button
 * shows its direction and its current MachineSideMode from the menu. Hit tests take panel-local
 * coordinates, while drawing adds the origin passed in. clickedSide only reports which direction
 * was clicked, or null, and leaves changing the mode to the caller.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.menu.MachineSideMenu;

import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class WideMachineSideOverlay {
    private static final int TOGGLE_X = 220;
    private static final int TOGGLE_Y = 4;
    private static final int TOGGLE_WIDTH = 22;
    private static final int TOGGLE_HEIGHT = 14;
    private static final int OVERLAY_X = 4;
    private static final int OVERLAY_Y = 20;
    private static final int OVERLAY_WIDTH = 240;
    private static final int OVERLAY_HEIGHT = 92;
    private static final int BUTTON_WIDTH = 112;
    private static final int BUTTON_HEIGHT = 20;
    private static final class_2350[] SIDES = {
            class_2350.field_11036, class_2350.field_11033, class_2350.field_11043,
            class_2350.field_11035, class_2350.field_11039, class_2350.field_11034
    };

    private WideMachineSideOverlay() {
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

    static void render(class_332 graphics, class_327 font, MachineSideMenu menu, int left, int top) {
        graphics.method_51448().method_22903();
        // Raised 400 on z so the overlay draws over slot items; the matching pop closes render.
        graphics.method_51448().method_46416(0.0f, 0.0f, 400.0f);
        graphics.method_25294(left + OVERLAY_X, top + OVERLAY_Y, left + OVERLAY_X + OVERLAY_WIDTH,
                top + OVERLAY_Y + OVERLAY_HEIGHT, 0xFF111416);
        graphics.method_25294(left + OVERLAY_X + 2, top + OVERLAY_Y + 2,
                left + OVERLAY_X + OVERLAY_WIDTH - 2, top + OVERLAY_Y + OVERLAY_HEIGHT - 2, 0xFF252A2E);
        graphics.method_27534(font, class_2561.method_43471("gui.bquarry.machine_side.title"),
                left + OVERLAY_X + OVERLAY_WIDTH / 2, top + OVERLAY_Y + 4, 0xFFE2E6E8);

        for (int index = 0; index < SIDES.length; index++) {
            int column = index % 2;
            int row = index / 2;
            // Buttons are 112 wide with a 4-pixel gap and sit 23 pixels apart by row. Index 5
            // lands at left+124, top+82 and ends at top+102, inside the panel bottom of top+112.
            int x = left + 8 + column * (BUTTON_WIDTH + 4);
            int y = top + 36 + row * 23;
            MachineSideMode mode = menu.getSideMode(SIDES[index]);
            // Any mode other than DISABLED gets the highlighted edge.
            int edge = mode == MachineSideMode.DISABLED ? 0xFF656D72 : 0xFF28C7C9;
            graphics.method_25294(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, edge);
            graphics.method_25294(x + 1, y + 1, x + BUTTON_WIDTH - 1, y + BUTTON_HEIGHT - 1, 0xFF171B1E);
            graphics.method_51439(font, class_2561.method_43471(
                    "gui.bquarry.direction." + SIDES[index].method_10151()), x + 4, y + 3, 0xFFE2E6E8, false);
            // The second text line shows the mode's translated name under the direction name.
            graphics.method_51439(font, class_2561.method_43471(mode.translationKey()),
                    x + 4, y + 11, 0xFFA8B0B5, false);
        }
        graphics.method_51448().method_22909();
    }

    static boolean isToggle(double x, double y) {
        return x >= TOGGLE_X && x < TOGGLE_X + TOGGLE_WIDTH
                && y >= TOGGLE_Y && y < TOGGLE_Y + TOGGLE_HEIGHT;
    }

    static boolean isInside(double x, double y) {
        return x >= OVERLAY_X && x < OVERLAY_X + OVERLAY_WIDTH
                && y >= OVERLAY_Y && y < OVERLAY_Y + OVERLAY_HEIGHT;
    }

    static class_2350 clickedSide(double x, double y) {
        for (int index = 0; index < SIDES.length; index++) {
            // OVERLAY_X+4 and OVERLAY_Y+16 equal the 8 and 36 that render uses, so the hit areas
            // match the drawn buttons; both places must change together.
            int buttonX = OVERLAY_X + 4 + index % 2 * (BUTTON_WIDTH + 4);
            int buttonY = OVERLAY_Y + 16 + index / 2 * 23;
            if (x >= buttonX && x < buttonX + BUTTON_WIDTH
                    && y >= buttonY && y < buttonY + BUTTON_HEIGHT) {
                return SIDES[index];
            }
        }
        // Returns null when the point lies between buttons or outside them.
        return null;
    }
}
