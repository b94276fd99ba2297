/*
 * Draws the crafting variant of the storage terminal, reusing the parent's display grid, energy
 * bar, buttons, stat labels and input handling. It overrides the parent's three drawing hooks. The
 * background moves the player inventory to the left and adds a 3×3 crafting grid with one slot to
 * its right. The labels add a crafting header and an arrow, and the extra-contents hook draws
 * ghost recipe items. The parent's render calls that hook only while energy is at least 4, after
 * the slot counts and before method_2380.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.DigitalCraftingTerminalMenu;
import com.privadex.bquarry.menu.DigitalStorageTerminalMenu;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public final class DigitalCraftingTerminalScreen extends DigitalStorageTerminalScreen<DigitalCraftingTerminalMenu> {
    /**
     * Border and header colour for the crafting grid, the slot beside it and the crafting label.
     */
    private static final int CRAFTING_ACCENT = 0xFFC05CFF;

    public DigitalCraftingTerminalScreen(DigitalCraftingTerminalMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 350;
        this.field_2779 = 250;
        // Label x moves from the parent's 94 to 8, one pixel right of the player slots, which this
        // screen draws at x 7 instead of 93.
        this.field_25269 = 8;
        this.field_25270 = 159;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, OUTER);
        graphics.method_25294(field_2776 + 3, field_2800 + 3, field_2776 + field_2792 - 3, field_2800 + field_2779 - 3, PANEL);

        for (int row = 0; row < DigitalStorageTerminalMenu.DISPLAY_ROWS; row++) {
            for (int column = 0; column < DigitalStorageTerminalMenu.DISPLAY_COLUMNS; column++) drawSlot(graphics, 7 + column * 18, 54 + row * 18, ACCENT);
        }
        drawSlot(graphics, 323, 55, ENERGY);

        // Grid cells span x 189–243 and y 172–226; the lone slot at (277, 190) lines up with the
        // middle row, with the '>' label at x 260 between them.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) drawSlot(graphics, 189 + column * 18, 172 + row * 18, CRAFTING_ACCENT);
        }
        drawSlot(graphics, 277, 190, CRAFTING_ACCENT);
        drawPlayerSlots(graphics, 7, 169);

        int barWidth = 82;
        // Integer fill of the 80 pixels inside the 82-pixel frame, multiplying before dividing:
        // 500 of 1000 gives 40.
        int energyFilled = field_2797.getEnergy() * (barWidth - 2) / field_2797.getEnergyCapacity();
        graphics.method_25294(field_2776 + 232, field_2800 + 56, field_2776 + 232 + barWidth, field_2800 + 65, 0xFF101318);
        if (energyFilled > 0) {
            graphics.method_25294(field_2776 + 233, field_2800 + 57, field_2776 + 233 + energyFilled, field_2800 + 64, ENERGY);
        }

        // These rectangles must match the hit boxes tested in the parent's method_25402.
        button(graphics, 232, 125, 24, 17, "<", mouseX, mouseY);
        button(graphics, 318, 125, 24, 17, ">", mouseX, mouseY);
        button(graphics, 204, 22, 138, 18, sortText().getString(), mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.digital_storage.input_short"), 318, 46, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.digital_storage.energy"), 232, 46, ENERGY, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.items_short", compact(field_2797.getStoredItems())), 232, 71, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.capacity_short", compact(field_2797.getItemCapacity())), 232, 82, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.types_short", compact(field_2797.getStoredTypes()), compact(field_2797.getTypeCapacity())), 232, 93, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.drives_short", field_2797.getDriveCount()), 232, 104, MUTED, false);
        graphics.method_51439(field_22793, class_2561.method_43469("gui.bquarry.digital_storage.cells_short", field_2797.getCellCount()), 232, 115, MUTED, false);
        graphics.method_27534(field_22793, class_2561.method_43470(field_2797.getPage() + 1 + " / " + field_2797.getTotalPages()), 287, 129, TEXT);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.digital_crafting.crafting"), 189, 163, CRAFTING_ACCENT, false);
        graphics.method_27534(field_22793, class_2561.method_43470(">"), 260, 196, TEXT);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270, TEXT, false);
    }

    @Override
    protected void renderAdditionalContents(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Empty crafting grid slots show the suggested recipe item translucently, with a dark overlay on top
        graphics.method_51422(1.0F, 1.0F, 1.0F, 0.35F);
        // Slot g of the grid, counted from CRAFT_START, pairs with getGhostRecipeItem(g); a ghost
        // shows only where the slot is empty and the ghost is not.
        for (int g = 0; g < 9; g++) {
            class_1735 slot = field_2797.method_7611(DigitalCraftingTerminalMenu.CRAFT_START + g);
            class_1799 ghost = field_2797.getGhostRecipeItem(g);
            if (slot.method_7677().method_7960() && !ghost.method_7960()) {
                graphics.method_51427(ghost, field_2776 + slot.field_7873, field_2800 + slot.field_7872);
                graphics.method_51448().method_22903();
                // z 300 puts the 0xC8000000 overlay above the item just drawn, and the push/pop
                // pair keeps that shift out of later drawing.
                graphics.method_51448().method_46416(0.0F, 0.0F, 300.0F);
                graphics.method_25294(field_2776 + slot.field_7873, field_2800 + slot.field_7872, field_2776 + slot.field_7873 + 16, field_2800 + slot.field_7872 + 16, 0xC8000000);
                graphics.method_51448().method_22909();
            }
        }
        // Resets the 0.35 alpha so later drawing, such as the parent's method_2380 call, is
        // opaque.
        graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Numbers below 10,000 stay whole (9,999 prints in full), from there they get one decimal and
     * K (12,345 → '12.3K'), and from a million M.
     */
    private static String compact(long value) {
        if (value >= 1_000_000L) return String.format("%.1fM", value / 1_000_000.0D);
        if (value >= 10_000L) return String.format("%.1fK", value / 1_000.0D);
        return Long.toString(value);
    }
}
