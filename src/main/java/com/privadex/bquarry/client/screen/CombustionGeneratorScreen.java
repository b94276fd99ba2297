/*
 * Draws the combustion generator's 176x198 screen from flat rectangles and text: three machine
 * slots, upgrade hints, the player inventory, and energy and burn bars. The labels show stored and
 * maximum energy with grouping separators, generation per tick, a numeric status and the output
 * direction, all read from the menu on every frame. Background, foreground and render passes run
 * in the order the inherited screen calls them. There is no side overlay and no click override, so
 * all clicks go to the inherited handler.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.CombustionGeneratorMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class CombustionGeneratorScreen extends class_465<CombustionGeneratorMenu> {
    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;
    /**
     * Colour for both the burn bar and its label.
     */
    private static final int FUEL = 0xFFFF9B24;

    public CombustionGeneratorScreen(CombustionGeneratorMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The hotbar row at y 176 ends at 192, inside the 198-pixel height.
        this.field_2792 = 176;
        this.field_2779 = 198;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Tooltips come after the inherited render so they draw over the slots.
        this.method_2380(graphics, mouseX, mouseY);
        // The slot indices and items must match the pair given to UpgradeSlotHints.render in
        // method_2389.
        UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, field_2776, field_2800, mouseX, mouseY,
            UpgradeSlotHints.hint(0, ModItems.GENERATOR_POWER_UPGRADE.get()),
            UpgradeSlotHints.hint(2, ModItems.FUEL_EFFICIENCY_UPGRADE.get()));
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);
        drawSlot(graphics, 28, 29);
        drawSlot(graphics, 48, 29);
        UpgradeSlotHints.render(graphics, this.field_2797, field_2776, field_2800,
            UpgradeSlotHints.hint(0, ModItems.GENERATOR_POWER_UPGRADE.get()),
            UpgradeSlotHints.hint(2, ModItems.FUEL_EFFICIENCY_UPGRADE.get()));
        // Sits beside the fuel_short label drawn at y 63.
        drawSlot(graphics, 38, 58);
        // Three rows of nine from y 116, followed by the hotbar at y 176.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 8 + column * 18, 116 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 8 + column * 18, 176);
        }
        drawBar(graphics, 66, 30, 94, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);
        // Shows remaining over total, so the bar shrinks as fuel burns; a total of 0 shows an
        // empty track.
        drawBar(graphics, 66, 65, 94, 10, this.field_2797.getBurnRemaining(), this.field_2797.getBurnTotal(), FUEL);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.upgrade_short"), 8, 17, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.fuel_short"), 8, 63, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.energy"), 66, 18, ENERGY, false);
        // Literal text, not translated; 12500 and 100000 render as 12,500 / 100,000 FE under a
        // locale that uses comma grouping.
        graphics.method_51439(this.field_22793, class_2561.method_43470(format(this.field_2797.getEnergyStored()) + " / " + format(this.field_2797.getMaxEnergyStored()) + " FE"), 66, 42, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.burn"), 66, 53, FUEL, false);
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.generator.generation", this.field_2797.getGenerationPerTick()), 66, 77, TEXT, false);
        // Status and output lines sit below the bars in the left column.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.status").method_27693(": ").method_10852(statusText()), 8, 91, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.generator.output").method_27693(": ").method_10852(directionText(this.field_2797.getOutputDirection())), 8, 103, TEXT, false);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Same scaling as the other screens; burn 50 of 200 on a 94-wide bar gives 50*92/200 = 23
        // pixels.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, SLOT_DARK);
        if (filled > 0) graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 1 + filled, field_2800 + y + height - 1, color);
    }

    /**
     * Only codes 1 to 3 have their own keys; everything else, including 0, shows idle.
     */
    private class_2561 statusText() {
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "paused";
            case 3 -> "full";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.generator.status." + suffix);
    }

    /**
     * Appends the direction's name to the key, so north gives gui.bquarry.direction.north; the
     * menu must supply a non-null direction.
     */
    private static class_2561 directionText(class_2350 direction) {
        return class_2561.method_43471("gui.bquarry.direction." + direction.method_10151());
    }

    /**
     * Groups digits with the separator of the default locale.
     */
    private static String format(int value) {
        return String.format("%,d", value);
    }
}
