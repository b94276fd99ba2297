/*
 * Draws an energy cell menu as a fixed 176×112 panel. The background pass paints a bordered panel
 * and a horizontal charge bar. The foreground pass writes the title, stored and maximum energy,
 * connected cell count, input and output limits, and the output side. Every figure is read from
 * the menu on each frame, so the screen keeps no state of its own.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.EnergyCellMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class EnergyCellScreen extends class_465<EnergyCellMenu> {
    /**
     * Colors are ARGB with the top byte set to FF, so every fill is fully opaque.
     */
    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int BAR_DARK = 0xFF373737;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;

    public EnergyCellScreen(EnergyCellMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // These are the panel size in pixels; the background fills and the centered total at
        // field_2792 / 2 are derived from them.
        field_2792 = 176;
        field_2779 = 112;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The dimmed backdrop is drawn before the super call so that the panel, slots and items
        // are painted over it.
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792,
                field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2,
                field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        int width = 148;
        // The product is taken in long so that stored × 146 cannot overflow int, and Math.min caps
        // the fill at the 146-pixel inner width; 50,000 of 100,000 FE gives 73 pixels.
        int filled = (int) Math.min(width - 2, (long) field_2797.getEnergyStored() * (width - 2)
            / field_2797.getMaxEnergyStored());
        graphics.method_25294(field_2776 + 14, field_2800 + 27,
            field_2776 + 14 + width, field_2800 + 43,
            BAR_DARK);
        // The fill starts one pixel inside the 148×16 dark frame and is skipped at zero, so even a
        // full bar keeps a one-pixel frame border.
        if (filled > 0) {
            graphics.method_25294(field_2776 + 15, field_2800 + 28,
                field_2776 + 15 + filled, field_2800 + 42,
                ENERGY);
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT,
                false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.energy_cell.energy"),
            14, 17, ENERGY, false);
        // Only this line is centered, on the panel's horizontal midpoint; every other line is
        // left-aligned at a fixed x.
        graphics.method_27534(field_22793,
            class_2561.method_43470(format(field_2797.getEnergyStored())
                + " / " + format(field_2797.getMaxEnergyStored()) + " FE"),
            field_2792 / 2, 47, TEXT);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.energy_cell.connected",
                field_2797.getConnectedCellCount()),
            14, 59, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.energy_cell.input",
                format(field_2797.getMaxInput())),
            14, 70, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.energy_cell.output",
                format(field_2797.getMaxOutput())),
            14, 81, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.energy_cell.output_side")
                .method_27693(": ")
                .method_10852(directionText(field_2797.getOutputDirection())),
            14, 94, TEXT, false);
    }

    private static class_2561 directionText(class_2350 direction) {
        // The translation key ends in the direction's name, so each direction needs its own
        // gui.bquarry.direction entry.
        return class_2561.method_43471(
            "gui.bquarry.direction." + direction.method_10151());
    }

    private static String format(int value) {
        // Groups thousands with the default locale's separator; in an English locale, 1234567
        // becomes 1,234,567.
        return String.format("%,d", value);
    }
}
