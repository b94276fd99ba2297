/*
 * Draws the client-side screen for a solar generator menu: one upgrade slot with its hint, the
 * player inventory, an energy bar with stored, maximum and generation figures, and a sun-intensity
 * bar read as permille. Every value is read from the menu on each frame. The screen holds no state
 * beyond its fixed size and sends nothing back. The background pass draws frames and bars in
 * absolute coordinates, and the label pass writes text relative to the panel, shortening large
 * numbers through compact.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.SolarGeneratorMenu;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class SolarGeneratorScreen
        extends class_465<SolarGeneratorMenu> {

    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF454A50;
    private static final int SLOT_DARK = 0xFF30343A;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int SOLAR = 0xFF39D7E8;

    public SolarGeneratorScreen(SolarGeneratorMenu menu,
                                class_1661 inventory,
                                class_2561 title) {
        super(menu, inventory, title);
        // The panel size is set before init so the base screen centres a 176 × 198 panel; every
        // draw offset assumes it.
        this.field_2792 = 176;
        this.field_2779 = 198;
    }

    @Override
    public void method_25394(class_332 graphics,
                             int mouseX,
                             int mouseY,
                             float partialTick) {
        // The backdrop goes first, then the panel and slots, then item tooltips, with the upgrade
        // hint tooltip last.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
        // This must name the same slot hint that method_2389 passes to UpgradeSlotHints.render.
        UpgradeSlotHints.renderTooltip(graphics,
                this.field_22793,
                this.field_2797,
                this.field_2776,
                this.field_2800,
                mouseX,
                mouseY,
                UpgradeSlotHints.hint(
                        0,
                        ModItems.GENERATOR_POWER_UPGRADE.get()));
    }

    @Override
    protected void method_2389(class_332 graphics,
                               float partialTick,
                               int mouseX,
                               int mouseY) {
        // A dark 2-pixel frame comes from filling the whole panel and then a lighter rectangle
        // inset by 2.
        graphics.method_25294(this.field_2776,
                this.field_2800,
                this.field_2776 + this.field_2792,
                this.field_2800 + this.field_2779,
                PANEL_DARK);
        graphics.method_25294(this.field_2776 + 2,
                this.field_2800 + 2,
                this.field_2776 + this.field_2792 - 2,
                this.field_2800 + this.field_2779 - 2,
                PANEL);

        // This frame sits under the upgrade slot; the hint is drawn after it so it appears on top.
        drawSlot(graphics, 24, 39);
        UpgradeSlotHints.render(graphics,
                this.field_2797,
                this.field_2776,
                this.field_2800,
                UpgradeSlotHints.hint(
                        0,
                        ModItems.GENERATOR_POWER_UPGRADE.get()));

        // Player inventory frames: 3 rows of 9 at an 18-pixel pitch from y 116, then the hotbar at
        // y 176.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics,
                        8 + column * 18,
                        116 + row * 18);
            }
        }

        for (int column = 0; column < 9; column++) {
            drawSlot(graphics,
                    8 + column * 18,
                    176);
        }

        // The energy bar sits between the energy label at y 17 and the figures at y 42.
        drawHorizontalBar(graphics,
                58,
                29,
                104,
                10,
                this.field_2797.getEnergyStored(),
                this.field_2797.getMaxEnergyStored(),
                ENERGY);

        // Intensity is scaled against a fixed 1000. For example, 735 permille fills 735 × 152 /
        // 1000 = 111 of the 152 inner pixels.
        drawHorizontalBar(graphics,
                8,
                80,
                154,
                8,
                this.field_2797.getSolarIntensityPermille(),
                1000,
                SOLAR);
    }

    @Override
    protected void method_2388(class_332 graphics,
                               int mouseX,
                               int mouseY) {
        graphics.method_51439(this.field_22793,
                this.field_22785,
                8,
                6,
                TEXT,
                false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43471(
                        "gui.bquarry.solar_generator.upgrade_short"),
                8,
                27,
                TEXT,
                false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43471(
                        "gui.bquarry.solar_generator.energy"),
                58,
                17,
                ENERGY,
                false);

        // Shows stored and maximum as compact figures. For example, 12500 of 100000 reads 12.5k /
        // 100.0k FE.
        graphics.method_51439(this.field_22793,
                class_2561.method_43470(
                        compact(this.field_2797.getEnergyStored())
                                + " / "
                                + compact(this.field_2797.getMaxEnergyStored())
                                + " FE"),
                58,
                42,
                TEXT,
                false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43469(
                        "gui.bquarry.solar_generator.generation",
                        compact(this.field_2797.getCurrentGeneration())),
                58,
                54,
                TEXT,
                false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43469(
                        "gui.bquarry.solar_generator.peak",
                        compact(this.field_2797.getPeakGeneration())),
                58,
                66,
                TEXT,
                false);

        // Dividing permille by 10 gives a whole percentage, truncated, so 735 shows as 73.
        graphics.method_51439(this.field_22793,
                class_2561.method_43469(
                        "gui.bquarry.solar_generator.intensity",
                        this.field_2797.getSolarIntensityPermille() / 10),
                8,
                69,
                TEXT,
                false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43471(
                        "gui.bquarry.solar_generator.status")
                        .method_27693(": ")
                        .method_10852(statusText()),
                8,
                91,
                TEXT,
                false);

        // The output side uses the shared direction keys built by directionText.
        graphics.method_51439(this.field_22793,
                class_2561.method_43471(
                        "gui.bquarry.solar_generator.output")
                        .method_27693(": ")
                        .method_10852(directionText(
                                this.field_2797.getOutputDirection())),
                8,
                102,
                TEXT,
                false);
    }

    private void drawSlot(class_332 graphics,
                          int x,
                          int y) {
        // An 18 × 18 light square with a 16 × 16 dark square inset by one pixel forms the slot
        // frame.
        graphics.method_25294(this.field_2776 + x - 1,
                this.field_2800 + y - 1,
                this.field_2776 + x + 17,
                this.field_2800 + y + 17,
                SLOT_LIGHT);

        graphics.method_25294(this.field_2776 + x,
                this.field_2800 + y,
                this.field_2776 + x + 16,
                this.field_2800 + y + 16,
                SLOT_DARK);
    }

    private void drawHorizontalBar(class_332 graphics,
                                   int x,
                                   int y,
                                   int width,
                                   int height,
                                   int current,
                                   int maximum,
                                   int color) {
        // One pixel of border on each side leaves width − 2 pixels for the fill.
        int available = width - 2;

        // Clamps current to [0, maximum] before scaling; a maximum of 0 or less gives an empty bar
        // instead of dividing by zero.
        int filled = maximum <= 0
                ? 0
                : Math.max(0,
                Math.min(current,
                        maximum))
                * available / maximum;

        graphics.method_25294(this.field_2776 + x,
                this.field_2800 + y,
                this.field_2776 + x + width,
                this.field_2800 + y + height,
                SLOT_DARK);

        // At zero the fill is skipped so no zero-width rectangle is drawn.
        if (filled > 0) {
            graphics.method_25294(this.field_2776 + x + 1,
                    this.field_2800 + y + 1,
                    this.field_2776 + x + 1 + filled,
                    this.field_2800 + y + height - 1,
                    color);
        }
    }

    private class_2561 statusText() {
        // Codes 1 to 7 pick a key suffix; 0 and any other value show night.
        String key = switch (this.field_2797.getStatus()) {
            case 1 ->
                    "running";
            case 2 ->
                    "obstructed";
            case 3 ->
                    "raining";
            case 4 ->
                    "storm";
            case 5 ->
                    "paused";
            case 6 ->
                    "full";
            case 7 ->
                    "dimension";
            default -> "night";
        };

        return class_2561.method_43471(
                "gui.bquarry.solar_generator.status." + key);
    }

    private static class_2561 directionText(class_2350 direction) {
        // The direction's lowercase name, such as north, completes the translation key.
        return class_2561.method_43471(
                "gui.bquarry.direction."
                        + direction.method_10151());
    }

    private static String compact(int value) {
        // For example, 1234567 becomes 1.23M, 1500 becomes 1.5k, and values below 1000, negatives
        // included, print as plain integers. String.format uses the default locale, so the decimal
        // mark may be a comma. Rounding can also show 999999 as 1000.0k.
        if (value >= 1_000_000) {
            return String.format(
                    "%.2fM",
                    value / 1_000_000.0D);
        }

        if (value >= 1_000) {
            return String.format(
                    "%.1fk",
                    value / 1_000.0D);
        }

        return Integer.toString(value);
    }
}
