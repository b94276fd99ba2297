/*
 * Renders the industrial press menu in a 176×198 panel with slot frames, a progress bar, an energy
 * bar, the player inventory and a status line. A toggle swaps the tooltip layer for a
 * side-configuration overlay. sideConfigurationOpen is the only screen state: clicks on the toggle
 * flip it, and render reads it to choose between the overlay and the tooltips. While the overlay
 * is open, clicks on a side send a menu button through the interaction manager, and other clicks
 * inside the overlay are swallowed before they reach the slots.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.IndustrialPressMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class IndustrialPressScreen extends class_465<IndustrialPressMenu> {
    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int PRESSING = 0xFFFF9B24;
    /**
     * This flag is false for each new screen instance and exists only on this screen; nothing here
     * sends it to the menu.
     */
    private boolean sideConfigurationOpen;

    public boolean isSideConfigurationOpen() {
        return sideConfigurationOpen;
    }

    public IndustrialPressScreen(IndustrialPressMenu menu,
                                 class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        field_2792 = 176;
        field_2779 = 198;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY,
                             float partialTick) {
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The overlay is drawn after the super call so that it covers slots and items, and while
        // it is open the item tooltip and upgrade hints are skipped.
        if (sideConfigurationOpen) {
            MachineSideOverlay.render(graphics, field_22793, field_2797,
                field_2776, field_2800);
        } else {
            method_2380(graphics, mouseX, mouseY);
            // The same two hint pairs are passed to UpgradeSlotHints.render in the background
            // pass, so a change to one call needs the same change in the other.
            UpgradeSlotHints.renderTooltip(graphics, field_22793, field_2797,
                field_2776, field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(3,
                    ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick,
                               int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792,
                field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2,
                field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        // The foreground labels are placed above these frames: input above (26,32), upgrade above
        // (8,74), and output above (134,32).
        drawSlot(graphics, 26, 32);
        drawSlot(graphics, 8, 74);
        drawSlot(graphics, 26, 74);
        UpgradeSlotHints.render(graphics, field_2797, field_2776, field_2800,
            UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
            UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        drawSlot(graphics, 134, 32);

        // The player inventory is three rows of nine at 18-pixel steps from y 116, and the hotbar
        // row sits apart at y 176.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 8 + column * 18, 116 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 8 + column * 18, 176);
        }

        // The progress bar is 64 pixels wide with 62 inner pixels, so 30 of 120 fills 30 × 62 /
        // 120 = 15 pixels.
        drawBar(graphics, 58, 38, 64, 10, field_2797.getProcessingProgress(),
            field_2797.getProcessingTotal(), PRESSING);
        drawBar(graphics, 58, 75, 102, 10, field_2797.getEnergyStored(),
            field_2797.getMaxEnergyStored(), ENERGY);
        MachineSideOverlay.drawToggle(graphics, field_22793, field_2776,
            field_2800, sideConfigurationOpen);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The overlay hit tests below are given panel-local coordinates.
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        // The toggle is tested first so that it works whether or not the overlay is open, and any
        // mouse button flips it.
        if (MachineSideOverlay.isToggle(localX, localY)) {
            sideConfigurationOpen = !sideConfigurationOpen;
            return true;
        }
        if (sideConfigurationOpen) {
            class_2350 direction = MachineSideOverlay.clickedSide(localX, localY);
            if (direction != null) {
                sendSideButton(direction);
                return true;
            }
            // Clicks inside the overlay that miss a side are consumed so that they cannot move
            // items in the slots underneath.
            if (MachineSideOverlay.isInside(localX, localY)) {
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void sendSideButton(class_2350 direction) {
        if (field_22787 != null && field_22787.field_1761 != null) {
            // The button id encodes the side as an offset from MachineSideMenu.BUTTON_SIDE_BASE,
            // so the direction with ordinal 3 sends base + 3, and the menu must read ids in that
            // same range.
            field_22787.field_1761.method_2900(field_2797.field_7763, MachineSideMenu.BUTTON_SIDE_BASE + direction.ordinal());
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 6, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.input_short"),
            18, 21, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.output_short"),
            126, 21, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.progress"),
            63, 27, PRESSING, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.upgrade_short"),
            8, 62, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.energy"),
            58, 63, ENERGY, false);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.machine.time",
                field_2797.getProcessingTotal()),
            58, 50, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.industrial_press.consumption",
                field_2797.getEnergyPerTick()),
            58, 88, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.industrial_press.status")
                .method_27693(": ").method_10852(statusText()),
            8, 101, TEXT, false);
    }

    private class_2561 statusText() {
        String suffix;
        // Status codes 1 to 3 select their keys, and 0 or any other value falls back to idle.
        switch (field_2797.getStatus()) {
            case 1: suffix = "running"; break;
            case 2: suffix = "no_energy"; break;
            case 3: suffix = "output_full"; break;
            default: suffix = "idle"; break;
        }
        return class_2561.method_43471("gui.bquarry.industrial_press.status."
            + suffix);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        // An 18×18 light square with a 16×16 dark square inset by one pixel leaves a one-pixel
        // light border around the item area.
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1,
            field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(field_2776 + x, field_2800 + y,
            field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width,
                         int height, int value, int max, int color) {
        // A max of zero or less gives an empty bar instead of a division by zero, and value is
        // clamped to [0, max] so that negative or oversized readings stay inside the frame.
        int filled = max <= 0 ? 0
            : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y,
            field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        if (filled > 0) {
            graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1,
                field_2776 + x + 1 + filled,
                field_2800 + y + height - 1, color);
        }
    }
}
