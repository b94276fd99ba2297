/*
 * Draws the washer machine's container screen and routes its clicks. The background pass fills the
 * panel, draws slot frames, the upgrade slot hints, progress, energy and fluid bars, and the side
 * toggle. The label pass writes text read from the menu. The screen keeps one piece of state,
 * sideConfigurationOpen, which the toggle click flips. While it is true, WasherSideOverlay is
 * drawn over the slots, item tooltips are replaced by the overlay's tooltip, and clicks are sent
 * to the overlay before the normal slot handling. Menu buttons are reported with the menu's id.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.IndustrialWasherMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_465;

public final class IndustrialWasherScreen extends class_465<IndustrialWasherMenu> {
    private static final int PANEL = -14341586;
    private static final int PANEL_DARK = -15657962;
    private static final int SLOT_DARK = -15262946;
    private static final int SLOT_LIGHT = -10130062;
    private static final int TEXT = -1906968;
    private static final int SUBTEXT = -5721931;
    private static final int ENERGY = -13784833;
    private static final int WATER = -14123558;
    private static final int PROCESS = -12597032;
    /**
     * Starts false, so each newly built screen opens with the overlay closed. Only the toggle
     * branch of method_25402 changes it.
     */
    private boolean sideConfigurationOpen;

    public boolean isSideConfigurationOpen() {
        return sideConfigurationOpen;
    }

    public IndustrialWasherScreen(IndustrialWasherMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // Panel is 216 wide and 210 tall. Every fill and slot offset below is measured inside this
        // box; the 9-column player grid spans x 27 to 191, for example.
        this.field_2792 = 216;
        this.field_2779 = 210;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (sideConfigurationOpen) {
            // Drawn after the super render so the overlay covers slots and items already painted
            // this frame.
            WasherSideOverlay.render(graphics, field_22793, field_2797, field_2776, field_2800);
            WasherSideOverlay.renderTooltip(graphics, field_22793, field_2776, field_2800, mouseX, mouseY);
        } else {
            // Item tooltips are shown only while the overlay is closed; otherwise hovering a slot
            // hidden under the overlay would still show its item.
            method_2380(graphics, mouseX, mouseY);
            // The slot indices and items here must match the ones passed to
            // UpgradeSlotHints.render in the background pass, so the tooltips line up with the
            // drawn hints.
            UpgradeSlotHints.renderTooltip(graphics, field_22793, field_2797, field_2776, field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(5, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // The inner fill is inset by 2 px, which leaves a 2 px dark border around the panel.
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        drawSlot(graphics, 18, 34);
        drawSlot(graphics, 8, 78);
        drawSlot(graphics, 26, 78);
        UpgradeSlotHints.render(graphics, field_2797, field_2776, field_2800,
            UpgradeSlotHints.hint(1, ModItems.MACHINE_SPEED_UPGRADE.get()),
            UpgradeSlotHints.hint(5, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        drawSlot(graphics, 176, 34);
        drawSlot(graphics, 154, 60);
        drawSlot(graphics, 176, 60);

        // Player inventory: 3 rows of 9 at an 18 px pitch, starting at (28, 128). The last row
        // starts at y 164, so the hotbar at y 188 sits below it with a gap.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 28 + column * 18, 128 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 28 + column * 18, 188);
        }

        // Horizontal bars fill from the left in proportion to value/max. See drawBar for the
        // arithmetic.
        drawBar(graphics, 52, 40, 94, 10, field_2797.getProcessingProgress(), field_2797.getProcessingTotal(), PROCESS);
        drawBar(graphics, 78, 78, 110, 10, field_2797.getEnergyStored(), field_2797.getMaxEnergyStored(), ENERGY);
        // The tank bar fills from the bottom, and its color depends on which fluid the menu
        // reports.
        drawVerticalBar(graphics, 52, 70, 14, 38, field_2797.getFluidAmount(), field_2797.getFluidCapacity(), fluidColor(field_2797.getFluid()));
        WasherSideOverlay.drawToggle(graphics, field_22793, field_2776, field_2800, sideConfigurationOpen);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Converted to panel-relative coordinates because the overlay hit tests use panel offsets,
        // not screen positions.
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        // The toggle is checked first so it works whether the overlay is open or closed.
        if (WasherSideOverlay.isToggle(localX, localY)) {
            sideConfigurationOpen = !sideConfigurationOpen;
            return true;
        }
        if (sideConfigurationOpen) {
            int menuButton = WasherSideOverlay.clickedButton(localX, localY);
            // A negative index means the click was on no overlay button.
            if (menuButton >= 0) {
                // If the client or field_1761 is null, the click is still consumed but nothing is
                // sent.
                if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                    this.field_22787.field_1761.method_2900(this.field_2797.field_7763, menuButton);
                }
                return true;
            }
            // Clicks on the overlay's empty area are swallowed so they don't reach the slots drawn
            // beneath it.
            if (WasherSideOverlay.isInside(localX, localY)) {
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Label coordinates here are panel-relative, with no field_2776/field_2800 added, unlike
        // the background pass.
        graphics.method_51439(field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.industrial_washer.input"), 10, 22, SUBTEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.industrial_washer.output"), 160, 22, SUBTEXT, false);
        graphics.method_51439(
            field_22793,
            class_2561.method_43471("gui.bquarry.industrial_washer.progress"),
            67,
            28,
            PROCESS,
            false
        );
        graphics.method_51439(
            field_22793,
            class_2561.method_43471("gui.bquarry.industrial_washer.upgrade"),
            8,
            66,
            SUBTEXT,
            false
        );
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.industrial_washer.fluid"), 50, 58, WATER, false);
        // The raw processing total is shown with a " t" suffix and no digit grouping.
        graphics.method_51439(
            field_22793,
            class_2561.method_43470(field_2797.getProcessingTotal() + " t"),
            120,
            28,
            PROCESS,
            false
        );
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.industrial_washer.energy"), 78, 66, ENERGY, false);
        // The translation receives two arguments in order: energy per tick, then fluid per
        // operation.
        graphics.method_51439(
            field_22793,
            class_2561.method_43469(
                "gui.bquarry.industrial_washer.cost",
                field_2797.getEnergyPerTick(),
                field_2797.getFluidPerOperation()
            ),
            78,
            91,
            SUBTEXT,
            false
        );
        // Builds "<status label>: <status value>" as one component, with the value from
        // statusText.
        graphics.method_51439(
            field_22793,
            class_2561.method_43471("gui.bquarry.industrial_washer.status").method_27693(": ").method_10852(statusText()),
            52,
            105,
            TEXT,
            false
        );
        // The fluid amount is grouped by format, so 12000 shows as "12,000 mB" in a locale that
        // uses commas.
        graphics.method_51439(field_22793, class_2561.method_43470(format(field_2797.getFluidAmount()) + " mB"), 8, 111, SUBTEXT, false);
    }

    private class_2561 statusText() {
        // Status codes 1 to 4 map to their own keys. Any other value, including 0, falls back to
        // "idle".
        String key = switch (field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "no_energy";
            case 3 -> "no_fluid";
            case 4 -> "output_full";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.industrial_washer.status." + key);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        // An 18x18 light frame with a 16x16 dark interior. Slot (18, 34), for example, covers
        // left+17 to left+35.
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Value is clamped to 0..max and scaled to the inner width (width - 2). Example: width 94,
        // max 200, value 100 gives 100*92/200 = 46 px. If max <= 0, the bar stays empty instead of
        // dividing by zero.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        // The fill is skipped at zero so no empty rectangle is drawn inside the 1 px frame.
        if (filled > 0) {
            graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color);
        }
    }

    private void drawVerticalBar(
        class_332 graphics,
        int x,
        int y,
        int width,
        int height,
        int value,
        int max,
        int color
    ) {
        int innerHeight = height - 2;
        // Example: height 38 gives an inner height of 36; 500 of 1000 gives 18 px, drawn upward
        // from top+107 to top+89.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * innerHeight / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        if (filled > 0) {
            graphics.method_25294(
                field_2776 + x + 1,
                field_2800 + y + height - 1 - filled,
                field_2776 + x + width - 1,
                field_2800 + y + height - 1,
                color
            );
        }
    }

    private static int fluidColor(class_3611 fluid) {
        // The two compared fluids get the fixed color 0xFFFF650D; every other fluid, including
        // none, uses WATER.
        return fluid == class_3612.field_15908 || fluid == class_3612.field_15907 ? 0xFFFF650D : WATER;
    }

    private static String format(int value) {
        // Uses the default locale's grouping separator.
        return String.format("%,d", value);
    }
}
