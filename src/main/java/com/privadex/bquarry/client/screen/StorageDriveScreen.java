/*
 * Draws a storage-drive container screen entirely from filled rectangles instead of a texture: a
 * framed panel, a block of two rows by four accent-edged cells, and the usual 27 inventory slots
 * plus 9 hotbar slots. Each render pass draws the background, lets the parent draw slots and
 * labels, then adds hover tooltips. Background drawing works in screen coordinates offset by the
 * panel origin, while the labels are drawn in panel-local coordinates.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.StorageDriveMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public final class StorageDriveScreen extends class_465<StorageDriveMenu> {
    private static final int OUTER = 0xFF171B20;
    private static final int PANEL = 0xFF272D34;
    private static final int SLOT = 0xFF3A4149;
    private static final int TEXT = 0xFFE4E7EB;
    private static final int ACCENT = 0xFF27B8D6;

    public StorageDriveScreen(StorageDriveMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The panel is 176 by 166; 73 is the inventory label's y, ten pixels above the player grid
        // that starts at 83.
        field_2792 = 176;
        field_2779 = 166;
        field_25270 = 73;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The background goes first and tooltips go last, so tooltips sit over the slots and items
        // the parent draws.
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, OUTER);
        graphics.method_25294(field_2776 + 3, field_2800 + 3, field_2776 + field_2792 - 3, field_2800 + field_2779 - 3,
                PANEL);
        graphics.method_25294(field_2776 + 8, field_2800 + 18, field_2776 + field_2792 - 8, field_2800 + 66, 0xFF20252B);

        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 4; column++) {
                // Cells step 18 pixels, so row 1, column 3 starts at left+105, top+42.
                int x = field_2776 + 51 + column * 18;
                int y = field_2800 + 24 + row * 18;
                graphics.method_25294(x, y, x + 18, y + 18, ACCENT);
                graphics.method_25294(x + 1, y + 1, x + 17, y + 17, SLOT);
            }
        }

        drawPlayerSlots(graphics, 7, 83);
    }

    /**
     * x and y are panel-local because slot adds the origin itself. Rows sit at y, y+18 and y+36,
     * and the hotbar at y+58, which leaves a 4-pixel gap after the third row ends at y+54.
     */
    private void drawPlayerSlots(class_332 graphics, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(graphics, x + col * 18, y + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            slot(graphics, x + col * 18, y + 58);
        }
    }

    private void slot(class_332 graphics, int x, int y) {
        // A dark 18-pixel square with a 16-pixel inset in the slot colour.
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 18, field_2800 + y + 18, 0xFF111418);
        graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + 17, field_2800 + y + 17, SLOT);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT, false);
        graphics.method_27534(field_22793, class_2561.method_43471("gui.bquarry.storage_drive.cells"),
                field_2792 / 2, 15, ACCENT);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270, TEXT, false);
    }
}
