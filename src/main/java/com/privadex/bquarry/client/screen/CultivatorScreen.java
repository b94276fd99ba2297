/*
 * Draws the cultivator's 248x222 screen: a nutrient slot, upgrade hints, a 3x3 output grid, a
 * vertical water gauge, an energy bar, and a cycle bar that fills as the growth cooldown runs
 * down. Cost, area and status text are also shown, all read from the menu on every frame. A toggle
 * switches between the slot view and WasherSideOverlay, which draws the side settings and its own
 * tooltip. While the overlay is open, a click on an overlay button sends that button id to the
 * server with the menu's sync id, and other clicks inside the overlay are swallowed.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.CultivatorMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class CultivatorScreen extends class_465<CultivatorMenu> {
    private static final int PANEL = 0xFF252A2E;
    private static final int PANEL_DARK = 0xFF111416;
    private static final int SLOT_DARK = 0xFF171B1E;
    private static final int SLOT_LIGHT = 0xFF656D72;
    private static final int TEXT = 0xFFE2E6E8;
    private static final int SUBTEXT = 0xFFA8B0B5;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int WATER = 0xFF287DDA;
    private static final int GROWTH = 0xFF49D477;

    /**
     * Client-only view state; it starts false and is flipped only by clicks on the overlay toggle.
     */
    private boolean sideConfigurationOpen;

    public CultivatorScreen(CultivatorMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 248;
        this.field_2779 = 222;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (this.sideConfigurationOpen) {
            WasherSideOverlay.render(graphics, this.field_22793, this.field_2797, field_2776, field_2800);
            // The overlay supplies its own tooltip in place of the slot and upgrade tooltips.
            WasherSideOverlay.renderTooltip(graphics, this.field_22793, field_2776, field_2800, mouseX, mouseY);
        } else {
            this.method_2380(graphics, mouseX, mouseY);
            UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, field_2776, field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(2, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        // Drawn next to the nutrient label at y 28.
        drawSlot(graphics, 14, 40);
        drawSlot(graphics, 14, 78);
        drawSlot(graphics, 32, 78);
        // These slot indices and items must match the pair used in the tooltip call in
        // method_25394.
        UpgradeSlotHints.render(graphics, this.field_2797, field_2776, field_2800,
            UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
            UpgradeSlotHints.hint(2, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawSlot(graphics, 180 + column * 18, 30 + row * 18);
            }
        }

        // The 14x50 gauge fills upward through drawVerticalBar.
        drawVerticalBar(graphics, 52, 34, 14, 50, this.field_2797.getWaterAmount(), this.field_2797.getWaterCapacity(), WATER);
        drawBar(graphics, 78, 42, 86, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);
        // Elapsed time is interval minus cooldown, so the bar grows as the cooldown counts down;
        // interval 100 with cooldown 25 gives 75*84/100 = 63 pixels. A cooldown above the interval
        // clamps to empty, and an interval of 0 also draws empty.
        drawBar(graphics, 78, 78, 86, 8, this.field_2797.getInterval() - this.field_2797.getCooldown(), this.field_2797.getInterval(), GROWTH);

        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) drawSlot(graphics, 43 + column * 18, 140 + row * 18);
        for (int column = 0; column < 9; column++) drawSlot(graphics, 43 + column * 18, 200);
        // Drawn last so the toggle stays on top.
        WasherSideOverlay.drawToggle(graphics, this.field_22793, field_2776, field_2800, sideConfigurationOpen);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.nutrient"), 8, 28, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.output"), 180, 18, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.water"), 50, 21, WATER, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.energy"), 78, 30, ENERGY, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.cycle"), 78, 66, GROWTH, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.upgrades"), 8, 66, TEXT, false);
        // A fixed label with no value attached.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.area"), 78, 90, SUBTEXT, false);
        // Energy cost and water per growth are passed as translation arguments.
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.cultivator.cost", this.field_2797.getEnergyCost(), this.field_2797.getWaterPerGrowth()), 78, 102, SUBTEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.cultivator.status").method_27693(": ").method_10852(statusText()), 14, 122, TEXT, false);
    }

    /**
     * Maps status codes 1 to 4 to key suffixes; 0 and any other code show idle.
     */
    private class_2561 statusText() {
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "harvesting";
            case 2 -> "growing";
            case 3 -> "no_energy";
            case 4 -> "output_full";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.cultivator.status." + suffix);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        if (WasherSideOverlay.isToggle(localX, localY)) {
            sideConfigurationOpen = !sideConfigurationOpen;
            return true;
        }
        if (this.sideConfigurationOpen) {
            // A negative result means no overlay button was hit; the id is sent as returned, with
            // no base offset added here.
            int menuButton = WasherSideOverlay.clickedButton(localX, localY);
            if (menuButton >= 0) {
                if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                    this.field_22787.field_1761.method_2900(this.field_2797.field_7763, menuButton);
                }
                return true;
            }
            // Swallows clicks on the overlay body so the slots under it do not react.
            if (WasherSideOverlay.isInside(localX, localY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color);
    }

    // Fills from the bottom up
    private void drawVerticalBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Scales to the height-2 inner pixels; water 1000 of 4000 on a 50-tall gauge gives
        // 1000*48/4000 = 12 pixels.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (height - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        // The top edge is y+height-1-filled, so the fill is anchored to the inner bottom edge and
        // rises as the value grows.
        if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + height - 1 - filled, field_2776 + x + width - 1, field_2800 + y + height - 1, color);
    }
}
