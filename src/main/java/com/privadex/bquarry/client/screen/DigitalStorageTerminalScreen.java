/*
 * Renders and handles input for a storage terminal menu: display slots with stored counts, an
 * energy bar, paging and sort buttons, stat labels, the player inventory and a search box.
 * Background rectangles are given relative to field_2776/field_2800, which drawSlot, button and
 * isInside add, and the click handler tests the same rectangles the background draws as buttons.
 * Page, sort and search actions go out with the menu's field_7763 through method_2900 or
 * ModNetworking. Apart from the search box the screen holds no state and reads every figure from
 * the menu each frame.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;
import com.privadex.bquarry.network.ModNetworking;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_465;

public class DigitalStorageTerminalScreen<T extends DigitalStorageTerminalMenu> extends class_465<T> {
    /**
     * Opaque ARGB palette, protected so subclasses draw in the same colours.
     */
    protected static final int OUTER = 0xFF15191E;
    protected static final int PANEL = 0xFF252B32;
    protected static final int SLOT = 0xFF343B43;
    protected static final int TEXT = 0xFFE7EAEE;
    protected static final int MUTED = 0xFFA9B0B8;
    protected static final int ACCENT = 0xFF27B8D6;
    protected static final int ENERGY = 0xFF2DA8FF;

    /**
     * Null until method_25426 builds it; the key and character handlers check for that.
     */
    private class_342 searchBox;

    public DigitalStorageTerminalScreen(T menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 350;
        this.field_2779 = 250;
        // Label position for method_2388's last call: x 94 is one pixel right of the player slots
        // at x 93.
        this.field_25269 = 94;
        this.field_25270 = 159;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The box spans x 8–198, ending before the sort button at 204, and a new one is built on
        // each call of this method.
        this.searchBox = new class_342(this.field_22793, field_2776 + 8, field_2800 + 22, 190, 18, class_2561.method_43471("gui.bquarry.digital_storage.search"));
        this.searchBox.method_1880(40);
        this.searchBox.method_47404(class_2561.method_43471("gui.bquarry.digital_storage.search"));
        // Each edit sends the box's whole current text, not just the changed character.
        this.searchBox.method_1863(value -> ModNetworking.sendStorageSearch(this.field_2797.field_7763, value));
        this.method_37063(this.searchBox);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Below the energy threshold the count labels and the subclass hook are skipped, but
        // method_2380 still runs.
        if (!hasStorageAccessEnergy()) {
            this.method_2380(graphics, mouseX, mouseY);
            return;
        }

        // Draw the stored counts as scaled-down labels over the item slots
        for (int slotIndex = 0; slotIndex < DigitalStorageTerminalMenu.DISPLAY_SLOTS; slotIndex++) {
            // Menu slot indices below DISPLAY_SLOTS are read as the display grid, so the menu must
            // add those slots first.
            class_1735 slot = field_2797.method_7611(slotIndex);
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;
            String count = compactSlotCount(DigitalStorageTerminalMenu.displayCount(stack));
            int textWidth = field_22793.method_1727(count);
            // Labels wider than 15 pixels shrink to fit; Math.max avoids dividing by a zero width.
            float scale = Math.min(1.0F, 15.0F / Math.max(1, textWidth));
            // Anchors the scaled text's bottom-right 17 pixels in from the slot corner, taking 8
            // as text height: width 30 gives scale 0.5, x = slot x + 2, y = slot y + 13.
            float x = field_2776 + slot.field_7873 + 17 - textWidth * scale;
            float y = field_2800 + slot.field_7872 + 17 - 8.0F * scale;
            graphics.method_51448().method_22903();
            // z 300 lifts the label and its backing above the slot item; the pop undoes both the
            // translate and the scale.
            graphics.method_51448().method_46416(x, y, 300.0F);
            graphics.method_51448().method_22905(scale, scale, 1.0F);
            // Drawn in scaled space, so the one-pixel padding shrinks with the text.
            graphics.method_25294(-1, -1, textWidth + 1, 9, 0xA0000000);
            graphics.method_51433(field_22793, count, 0, 0, 0xFFFFFFFF, true);
            graphics.method_51448().method_22909();
        }
        renderAdditionalContents(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }

    /**
     * Runs after the count labels and before method_2380, only with enough energy; the crafting
     * screen overrides it to draw ghost recipe items.
     */
    protected void renderAdditionalContents(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, OUTER);
        graphics.method_25294(field_2776 + 3, field_2800 + 3, field_2776 + field_2792 - 3, field_2800 + field_2779 - 3, PANEL);

        for (int row = 0; row < DigitalStorageTerminalMenu.DISPLAY_ROWS; row++) {
            for (int col = 0; col < DigitalStorageTerminalMenu.DISPLAY_COLUMNS; col++) {
                drawSlot(graphics, 7 + col * 18, 54 + row * 18, ACCENT);
            }
        }

        drawSlot(graphics, 323, 55, ENERGY);
        drawPlayerSlots(graphics, 93, 169);

        int barWidth = 82;
        // Multiplying before dividing keeps small fractions: 3 of 10 gives 3*80/10 = 24 of the 80
        // inner pixels.
        int energyFilled = field_2797.getEnergy() * (barWidth - 2) / field_2797.getEnergyCapacity();
        graphics.method_25294(field_2776 + 232, field_2800 + 56, field_2776 + 232 + barWidth, field_2800 + 65, 0xFF101318);
        if (energyFilled > 0) {
            graphics.method_25294(field_2776 + 233, field_2800 + 57, field_2776 + 233 + energyFilled, field_2800 + 64, ENERGY);
        }

        // These rectangles must equal the hit tests in method_25402.
        button(graphics, 232, 125, 24, 17, "<", mouseX, mouseY);
        button(graphics, 318, 125, 24, 17, ">", mouseX, mouseY);
        button(graphics, 204, 22, 138, 18, sortText().getString(), mouseX, mouseY);
    }

    protected void drawPlayerSlots(class_332 graphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + col * 18, y + row * 18, OUTER);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar row at y + 58 leaves a 4-pixel gap below the three 18-pixel rows.
            drawSlot(graphics, x + col * 18, y + 58, OUTER);
        }
    }

    /**
     * An 18×18 square in the border colour with a 16×16 SLOT interior inset one pixel.
     */
    protected void drawSlot(class_332 graphics, int x, int y, int border) {
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 18, field_2800 + y + 18, border);
        graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 17, field_2800 + y + 17, SLOT);
    }

    protected void button(class_332 graphics, int x, int y, int width, int height, String label, int mouseX, int mouseY) {
        // Shares isInside with the click handler, so the highlight and the click area agree.
        boolean hover = isInside(mouseX, mouseY, x, y, width, height);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, hover ? ACCENT : 0xFF414A54);
        graphics.method_25300(field_22793, label, field_2776 + x + width / 2, field_2800 + y + 4, TEXT);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Unlike method_2389, these coordinates are passed without adding field_2776/field_2800.
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.digital_storage.input_short"), 318, 46, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.digital_storage.energy"), 232, 46, ENERGY, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.items_short", compact(field_2797.getStoredItems())), 232, 71, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.capacity_short", compact(field_2797.getItemCapacity())), 232, 82, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.types_short", compact(field_2797.getStoredTypes()), compact(field_2797.getTypeCapacity())), 232, 93, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.drives_short", field_2797.getDriveCount()), 232, 104, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.cells_short", field_2797.getCellCount()), 232, 115, MUTED, false);
        // getPage() is shown plus one, so page 0 of 3 reads '1 / 3'.
        graphics.method_27534(field_22793, class_2561.method_43470(field_2797.getPage() + 1 + " / " + field_2797.getTotalPages()), 287, 129, TEXT);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270, TEXT, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button on one of the three rectangles sends that button id and consumes the
        // click; other clicks go to super.
        if (isInside(mouseX, mouseY, 232, 125, 24, 17)) {
            field_22787.field_1761.method_2900(field_2797.field_7763, DigitalStorageTerminalMenu.BUTTON_PREVIOUS);
            return true;
        }
        if (isInside(mouseX, mouseY, 318, 125, 24, 17)) {
            field_22787.field_1761.method_2900(field_2797.field_7763, DigitalStorageTerminalMenu.BUTTON_NEXT);
            return true;
        }
        if (isInside(mouseX, mouseY, 204, 22, 138, 18)) {
            field_22787.field_1761.method_2900(field_2797.field_7763, DigitalStorageTerminalMenu.BUTTON_SORT);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Scrolling over the 216×90 pixels from the grid corner, twelve by five 18-pixel cells, is
        // consumed without any action.
        if (isInside(mouseX, mouseY, 7, 54, 216, 90)) return true;
        return super.method_25401(mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While focused, the box gets every key, and the key is consumed whether or not the box
        // used it, so none reaches super.
        if (searchBox != null && searchBox.method_25370()) {
            // Escape only leaves the search box instead of closing the screen
            if (keyCode == 256) {
                searchBox.method_25365(false);
                return true;
            }
            searchBox.method_25404(keyCode, scanCode, modifiers);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Characters are consumed only when the focused box accepts them; otherwise super gets
        // them.
        if (searchBox != null && searchBox.method_25370() && searchBox.method_25400(codePoint, modifiers)) return true;
        return super.method_25400(codePoint, modifiers);
    }

    protected boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open on the right and bottom: a 24-wide button at x 232 covers 232 to 255.
        return mouseX >= field_2776 + x && mouseX < field_2776 + x + width && mouseY >= field_2800 + y && mouseY < field_2800 + y + height;
    }

    protected class_2561 sortText() {
        // Any other mode, including unknown values, uses the 'name' key.
        String suffix = switch (field_2797.getSortMode()) {
            case DigitalStorageTerminalMenu.SORT_QUANTITY -> "quantity";
            case DigitalStorageTerminalMenu.SORT_MOD -> "mod";
            default -> "name";
        };
        return class_2561.method_43471("gui.bquarry.digital_storage.sort." + suffix);
    }

    /**
     * Whole below 10,000, one-decimal K from there (12,345 → '12.3K'), M from a million.
     */
    private static String compact(long value) {
        if (value >= 1_000_000L) return String.format("%.1fM", value / 1_000_000.0D);
        if (value >= 10_000L) return String.format("%.1fK", value / 1_000.0D);
        return Long.toString(value);
    }

    /**
     * Abbreviates sooner than compact, from 1,000 (1,500 → '1.5K'), with a B step from a billion;
     * 2,345,678 → '2.3M'.
     */
    private static String compactSlotCount(long value) {
        if (value >= 1_000_000_000L) return String.format("%.1fB", value / 1_000_000_000.0D);
        if (value >= 1_000_000L) return String.format("%.1fM", value / 1_000_000.0D);
        if (value >= 1_000L) return String.format("%.1fK", value / 1_000.0D);
        return Long.toString(value);
    }

    private boolean hasStorageAccessEnergy() {
        // Energy of at least 4 is needed for the count labels and the extra-contents hook.
        return field_2797.getEnergy() >= 4L;
    }
}
