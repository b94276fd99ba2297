/*
 * Holds static drawing and hit-testing helpers for a machine side-configuration overlay: a small
 * "I/O" toggle and a 168x88 panel with six side buttons in two columns. render reads each side's
 * MachineSideMode from a MachineSideMenu and draws it with screen offsets, while isToggle,
 * isInside and clickedSide take panel-local coordinates. The layout formula in render and
 * clickedSide must stay identical, or the clicks will land on the wrong side. The class is never
 * instantiated and holds no state.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.menu.MachineSideMenu;

import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class MachineSideOverlay {
    /**
     * Package-visible so a screen can place or test the toggle; all coordinates are offsets from
     * the panel's left and top.
     */
    static final int TOGGLE_X = 148;
    static final int TOGGLE_Y = 4;
    static final int TOGGLE_WIDTH = 22;
    static final int TOGGLE_HEIGHT = 14;

    /**
     * The array order fixes where each side's button is drawn and which side a click returns: even
     * indices go in the left column, odd in the right, two per row.
     */
    private static final class_2350[] SIDES = {
        class_2350.field_11036,
        class_2350.field_11033,
        class_2350.field_11043,
        class_2350.field_11035,
        class_2350.field_11039,
        class_2350.field_11034
    };
    private static final int OVERLAY_X = 4;
    private static final int OVERLAY_Y = 20;
    private static final int OVERLAY_WIDTH = 168;
    private static final int OVERLAY_HEIGHT = 88;
    private static final int BUTTON_WIDTH = 78;
    private static final int BUTTON_HEIGHT = 20;

    private MachineSideOverlay() {
    }

    static void drawToggle(class_332 graphics, class_327 font, int left, int top, boolean open) {
        // The border color tells the open and closed states apart; the fill inside stays the same.
        int edge = open ? -14104631 : -10130062;
        graphics.method_25294(
            left + TOGGLE_X,
            top + TOGGLE_Y,
            left + TOGGLE_X + TOGGLE_WIDTH,
            top + TOGGLE_Y + TOGGLE_HEIGHT,
            edge
        );
        graphics.method_25294(
            left + TOGGLE_X + 1,
            top + TOGGLE_Y + 1,
            left + TOGGLE_X + TOGGLE_WIDTH - 1,
            top + TOGGLE_Y + TOGGLE_HEIGHT - 1,
            -15262946
        );
        // The x argument is the toggle's horizontal midpoint, 148 + 22/2 = 159.
        graphics.method_25300(
            font,
            "I/O",
            left + TOGGLE_X + TOGGLE_WIDTH / 2,
            top + TOGGLE_Y + 3,
            -1906968
        );
    }

    static void render(class_332 graphics, class_327 font, MachineSideMenu menu, int left, int top) {
        // This push is paired with the pop at the end of render; everything drawn between them is
        // shifted in depth.
        graphics.method_51448().method_22903();
        // Lift the overlay above slot items
        graphics.method_51448().method_46416(0F, 0F, 400F);
        graphics.method_25294(left + OVERLAY_X, top + OVERLAY_Y, left + OVERLAY_X + OVERLAY_WIDTH, top + OVERLAY_Y + OVERLAY_HEIGHT, -15657962);
        graphics.method_25294(left + OVERLAY_X + 2, top + OVERLAY_Y + 2, left + OVERLAY_X + OVERLAY_WIDTH - 2, top + OVERLAY_Y + OVERLAY_HEIGHT - 2, -14341586);
        graphics.method_27534(
            font,
            class_2561.method_43471("gui.bquarry.machine_side.title"),
            left + OVERLAY_X + OVERLAY_WIDTH / 2,
            top + OVERLAY_Y + 4,
            -1906968
        );

        // Button origin for index i: x = 8 + (i%2)*82 and y = 35 + (i/2)*23. Index 3 lands at (90,
        // 58), and the last row ends at y 101, inside the 108 px panel bottom.
        for (int index = 0; index < SIDES.length; index++) {
            int column = index % 2;
            int row = index / 2;
            int x = left + OVERLAY_X + 4 + column * (BUTTON_WIDTH + 4);
            int y = top + OVERLAY_Y + 15 + row * 23;
            MachineSideMode mode = menu.getSideMode(SIDES[index]);
            // Sides set to DISABLED get the light border; every other mode gets the second color.
            int edge = mode == MachineSideMode.DISABLED ? -10130062 : -14104631;
            graphics.method_25294(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, edge);
            graphics.method_25294(x + 1, y + 1, x + BUTTON_WIDTH - 1, y + BUTTON_HEIGHT - 1, -15262946);
            // The translation key is built from the side's method_10151 string.
            class_2561 direction = class_2561.method_43471("gui.bquarry.direction." + SIDES[index].method_10151());
            graphics.method_51439(font, direction, x + 4, y + 3, -1906968, false);
            class_2561 modeText = class_2561.method_43471(mode.translationKey());
            graphics.method_51439(font, modeText, x + 4, y + 11, -5721931, false);
        }
        graphics.method_51448().method_22909();
    }

    /**
     * Half-open bounds: x 148..170 and y 4..18.
     */
    static boolean isToggle(double localX, double localY) {
        return localX >= TOGGLE_X
            && localX < TOGGLE_X + TOGGLE_WIDTH
            && localY >= TOGGLE_Y
            && localY < TOGGLE_Y + TOGGLE_HEIGHT;
    }

    /**
     * A click inside the panel but off every button still counts as inside.
     */
    static boolean isInside(double localX, double localY) {
        return localX >= OVERLAY_X
            && localX < OVERLAY_X + OVERLAY_WIDTH
            && localY >= OVERLAY_Y
            && localY < OVERLAY_Y + OVERLAY_HEIGHT;
    }

    /**
     * This mirrors render's layout without left/top. It returns null in the 4 px gaps between
     * columns and the 3 px gaps between rows.
     */
    static class_2350 clickedSide(double localX, double localY) {
        for (int index = 0; index < SIDES.length; index++) {
            int column = index % 2;
            int row = index / 2;
            int x = OVERLAY_X + 4 + column * (BUTTON_WIDTH + 4);
            int y = OVERLAY_Y + 15 + row * 23;
            if (localX >= x && localX < x + BUTTON_WIDTH && localY >= y && localY < y + BUTTON_HEIGHT) {
                return SIDES[index];
            }
        }
        return null;
    }
}
