/*
 * Draws and drives the electric furnace's screen: a rimmed panel, input, output and upgrade slot
 * frames, the inventory grid, a heat bar for cooking progress and an energy bar, with labels and a
 * status line taken from the menu. sideConfigurationOpen is the only state and has no getter here.
 * method_25402 toggles it, method_2389 draws the toggle to match, and method_25394 then shows
 * either MachineSideOverlay or the tooltips. Side clicks turn into a menu button id sent through
 * field_22787's field_1761.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.ElectricFurnaceMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class ElectricFurnaceScreen extends class_465<ElectricFurnaceMenu> {
    private static final int PANEL = -4671304, PANEL_DARK = -11184811, SLOT_DARK = -13158601, SLOT_LIGHT = -1907998;
    private static final int TEXT = -14079703, ENERGY = -13784833, HEAT = -1541842;
    /**
     * False at construction, so the screen opens with slot tooltips active rather than the
     * overlay.
     */
    private boolean sideConfigurationOpen;

    public ElectricFurnaceScreen(ElectricFurnaceMenu menu, class_1661 inventory, class_2561 title) {
        // The 176 by 198 extent set here is what method_2389 uses for both the PANEL_DARK rim and
        // the inset panel.
        super(menu, inventory, title); field_2792 = 176; field_2779 = 198;
    }

    @Override public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // While the overlay is open, slot and upgrade tooltips are not drawn.
        if (sideConfigurationOpen) MachineSideOverlay.render(guiGraphics, field_22793, field_2797, field_2776, field_2800);
        else { method_2380(guiGraphics, mouseX, mouseY); UpgradeSlotHints.renderTooltip(guiGraphics, field_22793, field_2797, field_2776, field_2800, mouseX, mouseY, UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get())); }
    }

    @Override protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        // Inset by 2 on every side, so PANEL_DARK shows only as a 2-pixel rim.
        guiGraphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);
        drawSlot(guiGraphics, 26, 32); drawSlot(guiGraphics, 8, 74); drawSlot(guiGraphics, 26, 74);
        UpgradeSlotHints.render(guiGraphics, field_2797, field_2776, field_2800, UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        drawSlot(guiGraphics, 134, 32);
        // Three rows of nine at 18-pixel steps from local (8,116); the hotbar at 176 sits 24
        // pixels below the last row instead of 18.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 8 + column * 18, 116 + row * 18);
        for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 8 + column * 18, 176);
        // Cooking progress fills the 62-pixel interior: 100 of 200 gives 100 * 62 / 200 = 31
        // pixels; a zero total draws an empty bar.
        drawBar(guiGraphics, 58, 38, 64, 10, field_2797.getCookingProgress(), field_2797.getCookingTotal(), HEAT);
        // Energy uses a 102-wide bar, so 100 interior pixels: 30000 of 120000 stored fills 30000 *
        // 100 / 120000 = 25.
        drawBar(guiGraphics, 58, 75, 102, 10, field_2797.getEnergyStored(), field_2797.getMaxEnergyStored(), ENERGY);
        MachineSideOverlay.drawToggle(guiGraphics, field_22793, field_2776, field_2800, sideConfigurationOpen);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - field_2776, localY = mouseY - field_2800;
        // Checked before anything else, so the toggle button still works while the overlay covers
        // the screen.
        if (MachineSideOverlay.isToggle(localX, localY)) { sideConfigurationOpen = !sideConfigurationOpen; return true; }
        if (sideConfigurationOpen) {
            class_2350 direction = MachineSideOverlay.clickedSide(localX, localY);
            if (direction != null) { sendSideButton(direction); return true; }
            // Hits inside the overlay that match no side are swallowed so they cannot fall through
            // to slots underneath.
            if (MachineSideOverlay.isInside(localX, localY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    /**
     * Skipped when field_22787 or field_1761 is null; the button id is
     * MachineSideMenu.BUTTON_SIDE_BASE plus direction.ordinal(), tying the ids to the enum's
     * order.
     */
    private void sendSideButton(class_2350 direction) { if (field_22787 != null && field_22787.field_1761 != null) field_22787.field_1761.method_2900(field_2797.field_7763, MachineSideMenu.BUTTON_SIDE_BASE + direction.ordinal()); }

    @Override protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51439(field_22793, field_22785, 8, 6, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.input_short"), 18, 21, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.output_short"), 126, 21, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.progress"), 63, 27, HEAT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.upgrade_short"), 8, 62, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.energy"), 58, 63, ENERGY, false);
        // The time line shows getCookingTotal, the same maximum the heat bar divides by.
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.machine.time", field_2797.getCookingTotal()), 58, 50, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.electric_furnace.consumption", field_2797.getEnergyPerTick()), 58, 88, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_furnace.status").method_27693(": ").method_10852(statusText()), 8, 101, TEXT, false);
    }
    /**
     * Only codes 1, 2 and 3 have their own suffix; anything else reads as idle, so status 3 yields
     * gui.bquarry.electric_furnace.status.output_full.
     */
    private class_2561 statusText() { String suffix = switch (field_2797.getStatus()) { case 1 -> "running"; case 2 -> "no_energy"; case 3 -> "output_full"; default -> "idle"; }; return class_2561.method_43471("gui.bquarry.electric_furnace.status." + suffix); }
    private void drawSlot(class_332 guiGraphics, int x, int y) { guiGraphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT); guiGraphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK); }
    /**
     * Clamping the value to 0..max keeps the fill between zero and width minus 2, and a max of
     * zero or less skips the division.
     */
    private void drawBar(class_332 guiGraphics, int x, int y, int width, int height, int value, int max, int color) { int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max; guiGraphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK); if (filled > 0) guiGraphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color); }
}
