/*
 * Draws the client-side quarry panel and handles clicks on its area-preview button. The panel is a
 * wide 324 by 242 box, split into a slot area on the left and a darker info column on the right.
 * The left side frames a single slot, six upgrade slots, a 7 by 3 output grid and the player
 * inventory. The right side shows energy and fuel bars, followed by key-value lines for status,
 * mode, per-block costs and each upgrade, all read from the menu every frame. Four constants
 * define the button's rectangle, and the drawing, hover colouring and click test all use them, so
 * the drawn and clickable areas match.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.QuarryMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class QuarryScreen extends class_465<QuarryMenu> {

    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int INFO_PANEL = 0xFF9B9B9B;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int TEXT_COLOR = 0xFF292929;
    private static final int ENERGY_COLOR = 0xFF2DA8FF;
    private static final int FUEL_COLOR = 0xFFFF9B24;
    private static final int STATUS_COLOR = 0xFF7256C9;
    private static final int UPGRADE_COLOR = 0xFF23865C;
    private static final int AREA_BUTTON = 0xFF1B7E91;
    private static final int AREA_BUTTON_HOVER = 0xFF28AFC7;
    /**
     * Button position and size relative to the panel; drawing, hover detection and click handling
     * all read these, so moving the button only means changing these four values.
     */
    private static final int AREA_BUTTON_X = 108;
    private static final int AREA_BUTTON_Y = 100;
    private static final int AREA_BUTTON_WIDTH = 76;
    private static final int AREA_BUTTON_HEIGHT = 18;

    public QuarryScreen(QuarryMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 324;
        this.field_2779 = 242;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_DARK);
        graphics.method_25294(
                this.field_2776 + 2,
                this.field_2800 + 2,
                this.field_2776 + this.field_2792 - 2,
                this.field_2800 + this.field_2779 - 2,
                PANEL
        );

        // The info column runs from x 190 to 4 pixels short of the right and bottom edges; the
        // output grid's frames end at x 187, so the two do not overlap.
        graphics.method_25294(this.field_2776 + 190, this.field_2800 + 4, this.field_2776 + this.field_2792 - 4, this.field_2800 + this.field_2779 - 4, INFO_PANEL);

        // A single frame whose centre, 80 + 8 = 88, is where the fuel label is centred, 12 pixels
        // above it.
        drawSlot(graphics, 80, 100);

        // Upgrade slots: two columns by three rows at a 24-pixel pitch, which leaves 6 pixels
        // between the 18-pixel frames.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 2; column++) {
                drawSlot(graphics, 8 + column * 24, 28 + row * 24);
            }
        }

        // Output grid: seven columns by three rows at the standard 18-pixel pitch, starting at x
        // 62.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 7; column++) {
                drawSlot(graphics, 62 + column * 18, 28 + row * 18);
            }
        }

        // Player inventory rows sit at y 158, 176 and 194, then the hotbar at 218, six pixels
        // below the last row's frame.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 14 + column * 18, 158 + row * 18);
            }
        }

        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 14 + column * 18, 218);
        }

        // Both bars are 112 wide, so the fill spans 110 pixels and half of max energy fills 55.
        // The fuel bar measures the remaining fuel ticks against the menu's getFuelBarMax().
        drawInfoBar(graphics, 198, 34, 112, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), SLOT_DARK, ENERGY_COLOR);
        drawInfoBar(graphics, 198, 72, 112, 10, this.field_2797.getFuelTicks(), this.field_2797.getFuelBarMax(), SLOT_DARK, FUEL_COLOR);

        // The mouse position is shifted into panel coordinates so it can be tested against the
        // same constants used for drawing.
        boolean hoverArea = isInside(mouseX - this.field_2776, mouseY - this.field_2800, AREA_BUTTON_X, AREA_BUTTON_Y, AREA_BUTTON_WIDTH, AREA_BUTTON_HEIGHT);
        int buttonColor = hoverArea ? AREA_BUTTON_HOVER : AREA_BUTTON;
        // The outer fill takes the button colour and the inner fill, one pixel in, is a dark face,
        // so only a one-pixel rim changes colour on hover.
        graphics.method_25294(this.field_2776 + AREA_BUTTON_X, this.field_2800 + AREA_BUTTON_Y, this.field_2776 + AREA_BUTTON_X + AREA_BUTTON_WIDTH, this.field_2800 + AREA_BUTTON_Y + AREA_BUTTON_HEIGHT, buttonColor);
        graphics.method_25294(this.field_2776 + AREA_BUTTON_X + 1, this.field_2800 + AREA_BUTTON_Y + 1, this.field_2776 + AREA_BUTTON_X + AREA_BUTTON_WIDTH - 1, this.field_2800 + AREA_BUTTON_Y + AREA_BUTTON_HEIGHT - 1, 0xFF20272A);
        // Centred on the button's middle, x 108 + 38 = 146 relative to the panel, five pixels
        // below its top.
        graphics.method_27534(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.show_area"), this.field_2776 + AREA_BUTTON_X + AREA_BUTTON_WIDTH / 2, this.field_2800 + AREA_BUTTON_Y + 5, 0xFFE2F8FA);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click coordinates arrive in screen space, so the panel offsets are subtracted before the
        // hit test; isInside takes doubles, so fractional positions are compared without rounding.
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        if (isInside(localX, localY, AREA_BUTTON_X, AREA_BUTTON_Y, AREA_BUTTON_WIDTH, AREA_BUTTON_HEIGHT)) {
            if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                // Button id 0 toggles the area preview on the server side
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, QuarryMenu.BUTTON_SHOW_AREA);
            }
            // Returns true for any mouse button landing on the button, even when the request could
            // not be sent, so the click is consumed and never reaches the superclass's slot
            // handling.
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.label_quarry"), 198, 6, TEXT_COLOR, false);
        class_2561 fuelLabel = class_2561.method_43471("gui.bquarry.quarry_gui.label_fuel");
        // Subtracting half the measured width centres the label on x 88 for translations of any
        // length.
        graphics.method_51439(this.field_22793, fuelLabel, 88 - this.field_22793.method_27525(fuelLabel) / 2, 88, TEXT_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.label_upgrades"), 8, 8, TEXT_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.label_output"), 62, 8, TEXT_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.energy"), 198, 20, ENERGY_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470(formatNumber(this.field_2797.getEnergyStored()) + " / " + formatNumber(this.field_2797.getMaxEnergyStored()) + " FE"), 198, 47, TEXT_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.label_fuel"), 198, 60, FUEL_COLOR, false);
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.quarry_gui.fuel_ticks", this.field_2797.getFuelTicks()), 198, 85, TEXT_COLOR, false);

        // Rows are spaced 12 pixels apart from y 98; the upgrades block starts at 150 after a
        // 16-pixel gap for its heading.
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.status", statusText(this.field_2797.getQuarryStatus()), 198, 98, STATUS_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.mode", modeText(), 198, 110, STATUS_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.fuel_per_block", class_2561.method_43470(String.valueOf(this.field_2797.getCurrentBurnCost())), 198, 122, FUEL_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.energy_per_block", class_2561.method_43470(String.valueOf(this.field_2797.getCurrentEnergyCost())), 198, 134, ENERGY_COLOR);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.quarry_gui.label_upgrades"), 198, 150, UPGRADE_COLOR, false);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.silk_touch", onOff(this.field_2797.hasSilkUpgrade()), 198, 164, UPGRADE_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.fortune", levelText(this.field_2797.getFortuneLevel()), 198, 176, UPGRADE_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.efficiency", levelText(this.field_2797.getEfficiencyLevel()), 198, 188, UPGRADE_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.area", areaText(this.field_2797.getAreaLevel()), 198, 200, UPGRADE_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.void", levelText(this.field_2797.getVoidLevel()), 198, 212, UPGRADE_COLOR);
        drawKeyValue(graphics, "gui.bquarry.quarry_gui.anchor", onOff(this.field_2797.hasAnchorUpgrade()), 198, 224, UPGRADE_COLOR);
    }

    /**
     * Uses the generator bar's scheme: the value is clamped to 0..max, a max of zero or less draws
     * only the track, and integer division rounds the fill down within a one-pixel margin.
     */
    private void drawInfoBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int backgroundColor, int fillColor) {
        int filled = max <= 0 ? 0 : (Math.max(0, Math.min(value, max)) * (width - 2)) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + width, this.field_2800 + y + height, backgroundColor);

        if (filled > 0) {
            graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + 1, this.field_2776 + x + 1 + filled, this.field_2800 + y + height - 1, fillColor);
        }
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        graphics.method_25294(this.field_2776 + x - 1, this.field_2800 + y - 1, this.field_2776 + x + 17, this.field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + 16, this.field_2800 + y + 16, SLOT_DARK);
    }

    /**
     * The key and ': ' are drawn in keyColor, then the value in the normal text colour starting
     * exactly where the prefix's measured width ends, so rows stay aligned however long the
     * translated key is.
     */
    private void drawKeyValue(class_332 graphics, String key, class_2561 value, int x, int y, int keyColor) {
        class_2561 prefix = class_2561.method_43471(key).method_27693(": ");
        graphics.method_51439(this.field_22793, prefix, x, y, keyColor, false);
        graphics.method_51439(this.field_22793, value, x + this.field_22793.method_27525(prefix), y, TEXT_COLOR, false);
    }

    /**
     * The fallback here is running, so 0 and any value outside 1 to 5 both read as running.
     */
    private class_2561 statusText(int status) {
        String suffix = switch (status) {
            case 1 -> "paused_redstone";
            case 2 -> "no_power";
            case 3 -> "output_full";
            case 4 -> "finished";
            case 5 -> "waiting_gravity";
            default -> "running";
        };
        return class_2561.method_43471("gui.bquarry.quarry_gui.status." + suffix);
    }

    /**
     * With a void level above zero, the mode is the void key plus a space and its numeral; level
     * 2, for example, gives the void text followed by ' II'.
     */
    private class_2561 modeText() {
        if (this.field_2797.getVoidLevel() > 0) {
            return class_2561.method_43471("gui.bquarry.quarry_gui.mode.void")
                    .method_27693(" ")
                    .method_27693(romanNumeral(this.field_2797.getVoidLevel()));
        }

        return class_2561.method_43471("gui.bquarry.quarry_gui.mode.normal");
    }

    private class_2561 onOff(boolean value) {
        return class_2561.method_43471("gui.bquarry.quarry_gui.value." + (value ? "on" : "off"));
    }

    /**
     * Levels of zero or below read as the off text; higher levels become a numeral, and because
     * romanNumeral covers only 1 to 10, a level of 11 shows as empty text.
     */
    private class_2561 levelText(int level) {
        if (level <= 0) {
            return onOff(false);
        }
        return class_2561.method_43470(romanNumeral(level));
    }

    /**
     * Maps the area level to the side of the square shown: 1 to 5 give 5, 9, 16, 24 and 32, and
     * anything else gives 3. Level 2 renders as 'II (9x9)', level 0 as the off text followed by '
     * (3x3)', and level 6 as 'VI (3x3)'.
     */
    private class_2561 areaText(int level) {
        int side = switch (level) {
            case 1 -> 5;
            case 2 -> 9;
            case 3 -> 16;
            case 4 -> 24;
            case 5 -> 32;
            default -> 3;
        };
        class_2561 levelName = level > 0 ? class_2561.method_43470(romanNumeral(level)) : onOff(false);
        // The size suffix is appended to a copy, leaving levelName itself unchanged.
        return levelName.method_27661().method_27693(" (" + side + "x" + side + ")");
    }

    private static String romanNumeral(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> "";
        };
    }

    /**
     * Groups thousands with the default locale's separator, as on the generator screen.
     */
    private static String formatNumber(int value) {
        return String.format("%,d", value);
    }

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom do not, so with
     * the button at x 108 and width 76, a point at 108 hits and one at 184 misses.
     */
    private static boolean isInside(double x, double y, int left, int top, int width, int height) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }
}
