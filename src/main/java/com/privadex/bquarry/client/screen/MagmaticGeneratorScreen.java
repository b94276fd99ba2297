/*
 * Draws the client-side panel for a lava-fuelled generator menu. The panel shows a bordered grey
 * box, slot frames, the player's inventory grid, a vertical lava gauge and a horizontal energy
 * bar, plus text for stored energy, generation rate, tank contents, output side and status. Every
 * number is read from the menu on each frame, so the screen keeps no state beyond its fixed 176 by
 * 198 size. The background pass adds the panel's left and top offsets to every rectangle, while
 * the label pass draws at panel-relative coordinates. Upgrade slot hints are built from the same
 * two item pairs in both the render and background passes.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.MagmaticGeneratorMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class MagmaticGeneratorScreen extends class_465<MagmaticGeneratorMenu> {

    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int LAVA_DARK = 0xFF6F1A0B;
    private static final int LAVA = 0xFFFF5A18;

    public MagmaticGeneratorScreen(MagmaticGeneratorMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // Panel width and height; the border fills and every hard-coded slot position below assume
        // this 176 by 198 box, so resizing means moving those coordinates too.
        this.field_2792 = 176;
        this.field_2779 = 198;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the dimmed backdrop first, then the panel and slots through the
        // superclass, then the hovered-slot tooltip, and last the upgrade hint tooltip so it is
        // drawn over the rest.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
        // These hint arguments repeat the ones passed in the background pass; changing one list
        // without the other would make the drawn hint and its tooltip disagree.
        UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, this.field_2776, this.field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(0, ModItems.GENERATOR_POWER_UPGRADE.get()),
                UpgradeSlotHints.hint(3, ModItems.FUEL_EFFICIENCY_UPGRADE.get())
        );
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // The dark fill covers the whole panel and the lighter fill is inset 2 pixels on each
        // side, which leaves a 2-pixel dark border.
        graphics.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_DARK);
        graphics.method_25294(
                this.field_2776 + 2,
                this.field_2800 + 2,
                this.field_2776 + this.field_2792 - 2,
                this.field_2800 + this.field_2779 - 2,
                PANEL
        );

        drawSlot(graphics, 21, 29);
        drawSlot(graphics, 39, 29);
        UpgradeSlotHints.render(graphics, this.field_2797, this.field_2776, this.field_2800,
                UpgradeSlotHints.hint(0, ModItems.GENERATOR_POWER_UPGRADE.get()),
                UpgradeSlotHints.hint(3, ModItems.FUEL_EFFICIENCY_UPGRADE.get())
        );
        // A second pair of frames at y 67, with the '>' label drawn between them at x 36 in the
        // label pass.
        drawSlot(graphics, 18, 67);
        drawSlot(graphics, 42, 67);

        // Player inventory: three rows of nine at an 18-pixel pitch from y 116 (rows at 116, 134
        // and 152), then the hotbar at 176, six pixels below where the last row's frame ends at
        // 170.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 8 + column * 18, 116 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 8 + column * 18, 176);
        }

        // The lava gauge is 14 by 62 with a 60-pixel fill height; the energy bar is 71 by 10 with
        // a 69-pixel fill width.
        drawVerticalBar(graphics, 67, 24, 14, 62, this.field_2797.getLavaAmount(), this.field_2797.getLavaCapacity());
        drawHorizontalBar(graphics, 91, 29, 71, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, unlike the background pass, which adds the
        // left and top offsets itself.
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.magmatic_generator.upgrade_short"), 8, 17, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.magmatic_generator.lava"), 8, 53, LAVA_DARK, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470(">"), 36, 72, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.magmatic_generator.energy"), 91, 17, ENERGY, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470(format(this.field_2797.getEnergyStored()) + " / " + format(this.field_2797.getMaxEnergyStored()) + " FE"), 91, 42, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.magmatic_generator.generation", this.field_2797.getGenerationPerTick()), 91, 54, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.magmatic_generator.tank", format(this.field_2797.getLavaAmount()), format(this.field_2797.getLavaCapacity())), 91, 66, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.magmatic_generator.output").method_27693(": ").method_10852(directionText(this.field_2797.getOutputDirection())), 91, 82, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.magmatic_generator.status").method_27693(": ").method_10852(statusText()), 8, 98, TEXT, false);
    }

    /**
     * Frames a 16 by 16 slot whose top-left corner is (x, y): a light 18 by 18 square from x-1 to
     * x+17, then the dark interior on top, leaving a one-pixel light rim.
     */
    private void drawSlot(class_332 graphics, int x, int y) {
        graphics.method_25294(this.field_2776 + x - 1, this.field_2800 + y - 1, this.field_2776 + x + 17, this.field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + 16, this.field_2800 + y + 16, SLOT_DARK);
    }

    /**
     * Fills left to right in proportion to value/max, inside a one-pixel margin. The value is
     * clamped into 0..max, and a max of zero or less gives an empty bar instead of a division.
     * Integer division rounds down: with width 71 the span is 69, so 5,000 of 10,000 fills 34
     * pixels.
     */
    private void drawHorizontalBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        int filled = max <= 0 ? 0 : (Math.max(0, Math.min(value, max)) * (width - 2)) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + width, this.field_2800 + y + height, SLOT_DARK);
        if (filled > 0) {
            graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + 1, this.field_2776 + x + 1 + filled, this.field_2800 + y + height - 1, color);
        }
    }

    /**
     * Uses the same clamp and zero-capacity rule, but the fill grows upward from one pixel above
     * the bottom edge. With height 62 the inner height is 60, so 4,000 of 8,000 fills 30 pixels,
     * and the fill's top sits at y + 62 - 1 - 30.
     */
    private void drawVerticalBar(class_332 graphics, int x, int y, int width, int height, int value, int max) {
        int innerHeight = height - 2;
        int filled = max <= 0 ? 0 : (Math.max(0, Math.min(value, max)) * innerHeight) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + width, this.field_2800 + y + height, SLOT_DARK);
        if (filled > 0) {
            graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + height - 1 - filled, this.field_2776 + x + width - 1, this.field_2800 + y + height - 1, LAVA);
        }
    }

    /**
     * Maps the menu's numeric status to a translation key suffix; 1, 2 and 3 have names, and every
     * other value, including 0, reads as idle.
     */
    private class_2561 statusText() {
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "paused";
            case 3 -> "full";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.magmatic_generator.status." + suffix);
    }

    /**
     * The direction's name is appended to the key, so one translation entry is needed per
     * direction.
     */
    private static class_2561 directionText(class_2350 direction) {
        return class_2561.method_43471("gui.bquarry.direction." + direction.method_10151());
    }

    /**
     * Groups thousands with the default locale's separator, so 12345 becomes 12,345 in an English
     * locale.
     */
    private static String format(int value) {
        return String.format("%,d", value);
    }
}
