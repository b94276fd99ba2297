/*
 * Draws the electric pump's screen: a rimmed panel, two upgrade slot frames, a horizontal energy
 * bar, a vertical fluid tank bar and the inventory grid. It adds text for energy, fluid, output
 * direction, status, cost and interval, all read from the menu. Unlike the crusher and furnace
 * screens it keeps no fields of its own and has no click handling, so method_25394 always ends
 * with slot and upgrade tooltips. Numbers pass through format, and codes and ids from the menu are
 * turned into translation keys or registry ids by the private helpers.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.menu.ElectricPumpMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_465;
import net.minecraft.class_7923;

public final class ElectricPumpScreen extends class_465<ElectricPumpMenu> {
    private static final int PANEL = -13881288; private static final int PANEL_DARK = -15657958; private static final int BAR_DARK = -15262941;
    private static final int TEXT = -1906963; private static final int MUTED_TEXT = -5392958; private static final int ENERGY = -13784833; private static final int FLUID = -15241240;

    /**
     * A 216 by 218 panel, larger than the 176 by 198 crusher and furnace panels, fits the tank
     * column at the left and the inventory grid starting at x 26.
     */
    public ElectricPumpScreen(ElectricPumpMenu menu, class_1661 inventory, class_2561 title) { super(menu, inventory, title); field_2792 = 216; field_2779 = 218; }

    @Override public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        method_25420(guiGraphics); super.method_25394(guiGraphics, mouseX, mouseY, partialTick); method_2380(guiGraphics, mouseX, mouseY);
        // The index and item pairs must match the ones in the background pass, method_2389.
        UpgradeSlotHints.renderTooltip(guiGraphics, field_22793, field_2797, field_2776, field_2800, mouseX, mouseY, UpgradeSlotHints.hint(0, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(1, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
    }
    @Override protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        guiGraphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);
        // The upgrade frames at (42,28) and (60,28) are drawn before UpgradeSlotHints.render so
        // the hints paint over them; here the hint indices are 0 and 1.
        drawSlot(guiGraphics, 42, 28); drawSlot(guiGraphics, 60, 28); UpgradeSlotHints.render(guiGraphics, field_2797, field_2776, field_2800, UpgradeSlotHints.hint(0, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(1, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        // A 126-wide energy bar leaves 124 interior pixels: 50000 of 200000 gives 50000 * 124 /
        // 200000 = 31.
        drawBar(guiGraphics, 78, 28, 126, 10, field_2797.getEnergyStored(), field_2797.getMaxEnergyStored(), ENERGY);
        drawVerticalBar(guiGraphics, 14, 28, 18, 78, field_2797.getFluidAmount(), field_2797.getFluidCapacity());
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 26 + column * 18, 136 + row * 18);
        for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 26 + column * 18, 196);
    }
    @Override protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51439(field_22793, field_22785, 8, 7, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_pump.tank"), 10, 17, FLUID, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.machine.upgrades_short"), 40, 17, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_pump.energy"), 78, 17, ENERGY, false);
        // Numbers are grouped by format, and the FE unit is a literal rather than a translation
        // key.
        guiGraphics.method_51439(field_22793, class_2561.method_43470(format(field_2797.getEnergyStored()) + " / " + format(field_2797.getMaxEnergyStored()) + " FE"), 78, 42, MUTED_TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_pump.fluid").method_27693(": ").method_10852(fluidName()), 42, 59, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.electric_pump.amount", format(field_2797.getFluidAmount()), format(field_2797.getFluidCapacity())), 42, 72, MUTED_TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_pump.output").method_27693(": ").method_10852(directionText(field_2797.getOutputDirection())), 42, 85, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_pump.status").method_27693(": ").method_10852(statusText()), 42, 98, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.electric_pump.cost", format(field_2797.getEnergyPerSourceBlock())), 42, 111, MUTED_TEXT, false);
        // The interval shown comes from EnergyBalance.adjustedTime with a base of 40 and the
        // menu's speed level.
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.electric_pump.interval", EnergyBalance.adjustedTime(40, field_2797.getSpeedLevel())), 42, 123, MUTED_TEXT, false);
    }
    /**
     * Same clamp and zero guard as the vertical bar: a maximum of zero or less draws only the
     * BAR_DARK background.
     */
    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int maximum, int color) { int filled = maximum <= 0 ? 0 : Math.max(0, Math.min(value, maximum)) * (width - 2) / maximum; graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, BAR_DARK); if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color); }
    /**
     * MUTED_TEXT doubles as the one-pixel slot frame colour around a 16-pixel BAR_DARK square.
     */
    private void drawSlot(class_332 graphics, int x, int y) { graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, MUTED_TEXT); graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, BAR_DARK); }
    /**
     * The fill grows up from the bottom: in this 78-high tank, 4000 of 16000 gives 4000 * 76 /
     * 16000 = 19 pixels, spanning local y 86 to 105.
     */
    private void drawVerticalBar(class_332 graphics, int x, int y, int width, int height, int value, int maximum) { int innerHeight = height - 2; int filled = maximum <= 0 ? 0 : Math.max(0, Math.min(value, maximum)) * innerHeight / maximum; graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, BAR_DARK); if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + height - 1 - filled, field_2776 + x + width - 1, field_2800 + y + height - 1, FLUID); }
    /**
     * Shows the empty key when the lookup returns null, returns class_3612.field_15906, or the
     * amount is zero or less; otherwise it shows the text of the registry id from method_10221.
     */
    private class_2561 fluidName() { class_3611 fluid = class_7923.field_41173.method_10200(field_2797.getFluidRawId()); if (fluid == null || fluid == class_3612.field_15906 || field_2797.getFluidAmount() <= 0) return class_2561.method_43471("gui.bquarry.electric_pump.empty"); return class_2561.method_43470(class_7923.field_41173.method_10221(fluid).toString()); }
    /**
     * Codes differ from the crusher and furnace: 2 means no_source and 3 no_energy here, with 4
     * and 5 added; 0 and unknown codes read as idle.
     */
    private class_2561 statusText() { String suffix = switch (field_2797.getStatus()) { case 1 -> "running"; case 2 -> "no_source"; case 3 -> "no_energy"; case 4 -> "tank_full"; case 5 -> "paused"; default -> "idle"; }; return class_2561.method_43471("gui.bquarry.electric_pump.status." + suffix); }
    /**
     * The key suffix is whatever method_10151 returns for the direction from getOutputDirection.
     */
    private static class_2561 directionText(class_2350 direction) { return class_2561.method_43471("gui.bquarry.direction." + direction.method_10151()); }
    /**
     * The %,d pattern groups digits with the default locale's separator, so 1234567 reads
     * 1,234,567 in an English locale.
     */
    private static String format(int value) { return String.format("%,d", value); }
}
