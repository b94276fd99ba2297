/*
 * Draws the biological simulator's 248x222 machine screen from flat coloured rectangles and text,
 * reading progress, energy, capsule uses, costs and a numeric status from the menu on every frame.
 * The background pass paints the panel, slot frames, upgrade hints, three bars and the player
 * inventory grid. The foreground pass labels these in panel-local coordinates. The render pass
 * then shows either the side overlay or the normal tooltips. Clicks on the overlay toggle flip
 * sideConfigurationOpen; while the overlay is open, clicks on a side send a menu button to the
 * server instead of reaching the slots.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.BiologicalSimulatorMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class BiologicalSimulatorScreen extends class_465<BiologicalSimulatorMenu> {
    /**
     * Colours are packed ARGB ints with full alpha; PANEL_DARK shows only as the 2-pixel frame
     * around PANEL.
     */
    private static final int PANEL = 0xFF252A2E;
    private static final int PANEL_DARK = 0xFF111416;
    private static final int SLOT_DARK = 0xFF171B1E;
    private static final int SLOT_LIGHT = 0xFF656D72;
    private static final int TEXT = 0xFFE2E6E8;
    private static final int SUBTEXT = 0xFFA8B0B5;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int BIO = 0xFF49D477;

    /**
     * Client-side view state that is never synced; it starts false, so the screen opens on the
     * slot view, and only method_25402 flips it.
     */
    private boolean sideConfigurationOpen;
    public boolean isSideConfigurationOpen() { return sideConfigurationOpen; }

    public BiologicalSimulatorScreen(BiologicalSimulatorMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The layout coordinates below must fit in this 248x222 size; the hotbar row at y 200 ends
        // at 216.
        this.field_2792 = 248;
        this.field_2779 = 222;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // While the overlay is open, hover tooltips and upgrade hint tooltips are skipped, so
        // nothing hidden under the overlay reports a tooltip.
        if (this.sideConfigurationOpen) {
            WideMachineSideOverlay.render(graphics, this.field_22793, this.field_2797, field_2776, field_2800);
        } else {
            this.method_2380(graphics, mouseX, mouseY);
            // The slot indices and items here must match the trio passed to
            // UpgradeSlotHints.render in method_2389, or the drawn hints and their tooltips
            // disagree.
            UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, field_2776, field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(2, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()),
                UpgradeSlotHints.hint(4, ModItems.LOOTING_UPGRADE.get()));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Fills the whole panel dark, then insets PANEL by 2 pixels on every side, which leaves a
        // 2-pixel border.
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        // These are drawings only; they line up with real slots only while the menu places its
        // slots at the same offsets.
        drawSlot(graphics, 14, 32); drawSlot(graphics, 14, 62); drawSlot(graphics, 14, 94);
        drawSlot(graphics, 32, 94); drawSlot(graphics, 14, 112);
        UpgradeSlotHints.render(graphics, this.field_2797, field_2776, field_2800,
            UpgradeSlotHints.hint(2, ModItems.MACHINE_SPEED_UPGRADE.get()),
            UpgradeSlotHints.hint(3, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()),
            UpgradeSlotHints.hint(4, ModItems.LOOTING_UPGRADE.get()));
        // Output grid is 3x3 from x 180; the 18-pixel step is a 16-pixel slot plus its 1-pixel
        // frame on each side.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawSlot(graphics, 180 + column * 18, 30 + row * 18);
            }
        }

        // Each bar is scaled by drawBar, so a zero or negative total draws an empty track instead
        // of dividing by zero.
        drawBar(graphics, 52, 39, 112, 10, this.field_2797.getProcessingProgress(), this.field_2797.getProcessingTotal(), BIO);
        drawBar(graphics, 52, 75, 112, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);
        drawBar(graphics, 52, 111, 112, 8, this.field_2797.getCapsuleUses(), this.field_2797.getCapsuleMaxUses(), BIO);

        // Three rows of nine from y 140 end at 192; the hotbar sits apart at y 200.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) drawSlot(graphics, 43 + column * 18, 140 + row * 18);
        for (int column = 0; column < 9; column++) drawSlot(graphics, 43 + column * 18, 200);
        // Drawn last so the toggle sits on top of the panel in both states.
        WideMachineSideOverlay.drawToggle(graphics, this.field_22793, field_2776, field_2800, sideConfigurationOpen);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Foreground text is positioned relative to the panel, so unlike the background pass no
        // origin is added.
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.capsule"), 8, 21, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.nutrient"), 8, 51, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.output"), 180, 18, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.progress"), 52, 27, BIO, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.energy"), 52, 63, ENERGY, false);
        // Energy per tick and nutrient cost are passed as arguments to the translation, which sets
        // the wording and order.
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.biological_simulator.cost", this.field_2797.getEnergyPerTick(), this.field_2797.getNutrientCost()), 52, 87, SUBTEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.uses"), 52, 101, BIO, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.upgrades"), 8, 83, TEXT, false);
        // Builds "label: status", with the status part translated separately by statusText.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.biological_simulator.status").method_27693(": ").method_10852(statusText()), 52, 126, TEXT, false);
    }

    /**
     * Maps the menu's numeric status to a translation key suffix; 0 and any unknown code fall to
     * idle, and 4 gives gui.bquarry.biological_simulator.status.no_energy.
     */
    private class_2561 statusText() {
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "no_capsule";
            case 3 -> "no_nutrient";
            case 4 -> "no_energy";
            case 5 -> "output_full";
            case 6 -> "invalid_capsule";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.biological_simulator.status." + suffix);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The overlay hit tests take panel-local coordinates, so the panel origin is subtracted
        // first.
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        // Checked before the open state so the toggle works in both views; the click is consumed
        // either way.
        if (WideMachineSideOverlay.isToggle(localX, localY)) { sideConfigurationOpen = !sideConfigurationOpen; return true; }
        if (sideConfigurationOpen) {
            // A null result means the click was not on a side button.
            class_2350 direction = WideMachineSideOverlay.clickedSide(localX, localY);
            if (direction != null) {
                // Side buttons are sent as 100 + direction ordinal
                if (this.field_22787 != null && this.field_22787.field_1761 != null) this.field_22787.field_1761.method_2900(this.field_2797.field_7763, MachineSideMenu.BUTTON_SIDE_BASE + direction.ordinal());
                return true;
            }
            // Other clicks inside the overlay are swallowed so the slots drawn beneath it are not
            // clicked.
            if (WideMachineSideOverlay.isInside(localX, localY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * A light 18x18 square from x-1 to x+17 with a dark 16x16 interior, giving a 1-pixel frame.
     */
    private void drawSlot(class_332 graphics, int x, int y) {
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Clamps value into 0..max and scales it to the width-2 inner pixels with integer
        // division; for example 5000 of 10000 on a 112-wide bar gives 5000*110/10000 = 55 pixels.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        // The fill is inset 1 pixel inside the dark track and is skipped when it rounds down to
        // zero.
        if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color);
    }
}
