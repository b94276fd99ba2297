/*
 * Shows a fluid tank menu in a 216×132 panel. The background pass draws a vertical gauge that
 * fills from the bottom in a color chosen by fluid. The foreground pass lists the amount and
 * capacity in mB, the fluid's registry id, the tank count and an I/O hint. Every value is read
 * from the menu on each frame, so the screen holds no state of its own.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.FluidTankMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_465;
import net.minecraft.class_7923;

public final class FluidTankScreen extends class_465<FluidTankMenu> {
    private static final int PANEL = 0xFF252A2E;
    private static final int PANEL_DARK = 0xFF111416;
    private static final int BAR_DARK = 0xFF171B1E;
    private static final int TEXT = 0xFFE2E6E8;
    private static final int SUBTEXT = 0xFFA8B0B5;

    public FluidTankScreen(FluidTankMenu menu, class_1661 inventory,
                           class_2561 title) {
        super(menu, inventory, title);
        // This is the panel size; the outer fills and the 82-pixel-tall gauge starting at y 25
        // must stay inside these bounds.
        field_2792 = 216;
        field_2779 = 132;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792,
                field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2,
                field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        int barX = field_2776 + 14;
        int barY = field_2800 + 25;
        int barWidth = 28;
        int barHeight = 82;
        graphics.method_25294(barX, barY, barX + barWidth,
            barY + barHeight, BAR_DARK);
        // Integer division scales the amount to the 78-pixel inner height, which is 82 minus a
        // 2-pixel inset at top and bottom; 4,000 of 16,000 mB gives 4000 × 78 / 16000 = 19 pixels.
        int filled = field_2797.getAmount() * (barHeight - 4)
            / field_2797.getCapacity();
        if (filled > 0) {
            // The top edge is the inner bottom minus the filled height, so the level rises from
            // the bottom of the gauge, and an empty tank draws nothing.
            graphics.method_25294(barX + 2,
                barY + barHeight - 2 - filled,
                barX + barWidth - 2, barY + barHeight - 2,
                fluidColor(field_2797.getFluid()));
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT,
                false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.fluid_tank.amount"),
            51, 27, SUBTEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43470(format(field_2797.getAmount())
                + " / " + format(field_2797.getCapacity()) + " mB"),
            51, 40, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.fluid_tank.fluid"),
            51, 59, SUBTEXT, false);
        // When the amount is zero or less, a dash is shown and the fluid is never looked up, so a
        // leftover fluid type in an empty tank is not named; otherwise the registry identifier is
        // printed as namespace:path.
        String fluidName = field_2797.getAmount() <= 0 ? "-"
            : class_7923.field_41173
            .method_10221(field_2797.getFluid()).toString();
        graphics.method_51439(field_22793, class_2561.method_43470(fluidName),
            51, 72, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43469("gui.bquarry.fluid_tank.modules",
                field_2797.getTankCount()),
            51, 91, TEXT, false);
        graphics.method_51439(field_22793,
            class_2561.method_43471("gui.bquarry.fluid_tank.io"),
            14, 116, SUBTEXT, false);
    }

    /**
     * Two pairs of fluid constants each map to one fixed color, and any other fluid falls back to
     * a third color.
     */
    private static int fluidColor(class_3611 fluid) {
        if (fluid == class_3612.field_15908
                || fluid == class_3612.field_15907) {
            return 0xFFFF650D;
        }
        if (fluid == class_3612.field_15910
                || fluid == class_3612.field_15909) {
            return 0xFF2D77E5;
        }
        return 0xFF2CB8C7;
    }

    private static String format(int value) {
        // Uses the same default-locale thousands grouping as the energy screen, so 16000 shows as
        // 16,000 in an English locale.
        return String.format("%,d", value);
    }
}
