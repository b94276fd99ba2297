/*
 * Draws the electric crusher's screen: a rimmed panel, input, output and two upgrade slot frames,
 * the player inventory grid, a crushing-progress bar and an energy bar, all read from the menu
 * each frame. The one piece of state, sideConfigurationOpen, is flipped by method_25402 through
 * MachineSideOverlay's toggle and drawn by method_2389. It also decides whether method_25394 ends
 * with the side overlay or with slot and upgrade tooltips.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.ElectricCrusherMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class ElectricCrusherScreen extends class_465<ElectricCrusherMenu> {
    private static final int PANEL = -4671304; private static final int PANEL_DARK = -11184811;
    private static final int SLOT_DARK = -13158601; private static final int SLOT_LIGHT = -1907998;
    private static final int TEXT = -14079703; private static final int ENERGY = -13784833; private static final int CRUSHING = -25820;
    /**
     * Starts false, so the overlay is hidden when the screen opens; only the toggle hit in
     * method_25402 changes it.
     */
    private boolean sideConfigurationOpen;
    public boolean isSideConfigurationOpen() {
        return this.sideConfigurationOpen;
    }


    public ElectricCrusherScreen(ElectricCrusherMenu menu, class_1661 inventory, class_2561 title) {
        // method_2389 fills a 176 by 198 panel from these; the hotbar frames end at local y 193,
        // inside the inner panel edge at 196.
        super(menu, inventory, title); field_2792 = 176; field_2779 = 198;
    }

    @Override public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are skipped while the overlay is open so they never draw over it.
        if (sideConfigurationOpen) MachineSideOverlay.render(guiGraphics, field_22793, field_2797, field_2776, field_2800);
        else { method_2380(guiGraphics, mouseX, mouseY); UpgradeSlotHints.renderTooltip(guiGraphics, field_22793, field_2797, field_2776, field_2800, mouseX, mouseY, UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get())); }
    }

    @Override protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        guiGraphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);
        drawSlot(guiGraphics, 26, 32); drawSlot(guiGraphics, 8, 74); drawSlot(guiGraphics, 26, 74);
        // Drawn after the upgrade slot frames at (8,74) and (26,74) so the hints paint over them;
        // the hint pairs must equal those in method_25394.
        UpgradeSlotHints.render(guiGraphics, field_2797, field_2776, field_2800, UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()), UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        drawSlot(guiGraphics, 134, 32);
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 8 + column * 18, 116 + row * 18);
        for (int column = 0; column < 9; column++) drawSlot(guiGraphics, 8 + column * 18, 176);
        // The fill spans the 62-pixel interior of this 64-wide bar: 50 of 200 gives 50 * 62 / 200
        // = 15 pixels after integer division.
        drawBar(guiGraphics, 58, 38, 64, 10, field_2797.getProcessingProgress(), field_2797.getProcessingTotal(), CRUSHING);
        drawBar(guiGraphics, 58, 75, 102, 10, field_2797.getEnergyStored(), field_2797.getMaxEnergyStored(), ENERGY);
        MachineSideOverlay.drawToggle(guiGraphics, field_22793, field_2776, field_2800, sideConfigurationOpen);
    }

    /**
     * The toggle is tested first and answers whether or not the overlay is open; side and overlay
     * hits are only checked while it is open.
     */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - field_2776, localY = mouseY - field_2800;
        if (MachineSideOverlay.isToggle(localX, localY)) { sideConfigurationOpen = !sideConfigurationOpen; return true; }
        if (sideConfigurationOpen) {
            class_2350 direction = MachineSideOverlay.clickedSide(localX, localY);
            if (direction != null) { sendSideButton(direction); return true; }
            // Overlay clicks that miss every side still return true, so they never reach
            // super.method_25402 or the slots under the overlay.
            if (MachineSideOverlay.isInside(localX, localY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Sends nothing if field_22787 or its field_1761 is null; the id is the base plus the ordinal,
     * so a direction with ordinal 2 sends BUTTON_SIDE_BASE + 2.
     */
    private void sendSideButton(class_2350 direction) {
        if (field_22787 != null && field_22787.field_1761 != null) field_22787.field_1761.method_2900(field_2797.field_7763, MachineSideMenu.BUTTON_SIDE_BASE + direction.ordinal());
    }

    @Override protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        // Positions here are panel-local, with no field_2776 or field_2800 added, unlike the fills
        // in method_2389.
        guiGraphics.method_51439(field_22793, field_22785, 8, 6, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.input_short"), 18, 21, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.output_short"), 126, 21, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.progress"), 63, 27, CRUSHING, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.upgrade_short"), 8, 62, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.energy"), 58, 63, ENERGY, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.machine.time", field_2797.getProcessingTotal()), 58, 50, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.electric_crusher.consumption", field_2797.getEnergyPerTick()), 58, 88, TEXT, false);
        guiGraphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.electric_crusher.status").method_27693(": ").method_10852(statusText()), 8, 101, TEXT, false);
    }

    private class_2561 statusText() {
        // Codes 1 to 3 have their own suffix; 0 and any unknown code fall back to idle, so status
        // 2 yields gui.bquarry.electric_crusher.status.no_energy.
        String suffix = switch (field_2797.getStatus()) { case 1 -> "running"; case 2 -> "no_energy"; case 3 -> "output_full"; default -> "idle"; };
        return class_2561.method_43471("gui.bquarry.electric_crusher.status." + suffix);
    }
    /**
     * An 18-pixel SLOT_LIGHT square starting one pixel up and left, then a 16-pixel SLOT_DARK
     * square inside it, leaves a one-pixel light frame.
     */
    private void drawSlot(class_332 guiGraphics, int x, int y) { guiGraphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT); guiGraphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK); }
    private void drawBar(class_332 guiGraphics, int x, int y, int width, int height, int value, int max, int color) {
        // A max of zero or less gives no fill and no division by zero; value is clamped to 0..max,
        // so the fill never passes width minus 2.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        guiGraphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        if (filled > 0) guiGraphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color);
    }
}
