/*
 * Draws the item cable filter screen: a row of nine ghost filter slots, two buttons (mode toggle
 * and remove), and the player inventory. The mode label is read from the menu's isBlacklist each
 * frame. Button clicks are hit-tested against the same rectangles drawButton paints, and the
 * matching menu button id is sent to the client's field_1761 with the menu's id. getGhostSlotArea
 * and setGhostIngredientFromViewer let an external item viewer locate the ghost slots and send a
 * chosen stack through ModNetworking.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.ItemCableFilterMenu;
import com.privadex.bquarry.network.ModNetworking;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_768;

public final class ItemCableFilterScreen extends class_465<ItemCableFilterMenu> {
    private static final int PANEL = -14341586;
    private static final int PANEL_DARK = -15657962;
    private static final int SLOT = -15262946;
    private static final int SLOT_EDGE = -10130062;
    private static final int TEXT = -1906968;
    private static final int SUBTEXT = -5721931;
    private static final int CYAN = -14104631;
    private static final int RED = -2073765;

    public ItemCableFilterScreen(ItemCableFilterMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // Panel is 176 wide and 180 tall. The ghost row, buttons and inventory grids are laid out
        // inside it.
        this.field_2792 = 176;
        this.field_2779 = 180;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the full render so they appear above slots and labels.
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_DARK);
        graphics.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + field_2779 - 2, PANEL);

        // The ghost row: 9 slots at y 30 with an 18 px pitch. These are the positions
        // getGhostSlotArea reports, so changing one means changing the other.
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 8 + column * 18, 30);
        }
        // Player inventory of 3 rows by 9 at y 96; the hotbar at y 154 sits 4 px below the last
        // row, which starts at y 132.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 8 + column * 18, 96 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 8 + column * 18, 154);
        }

        // The two 78x18 buttons. method_25402 repeats these rectangles as hit areas (x 8..86 and
        // 90..168, y 53..71).
        drawButton(graphics, 8, 53, 78, 18, CYAN);
        drawButton(graphics, 90, 53, 78, 18, RED);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, 8, 7, TEXT, false);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.item_filter.ghost_slots"), 8, 19, SUBTEXT, false);
        class_2561 mode = class_2561.method_43471(field_2797.isBlacklist()
            ? "gui.bquarry.item_filter.blacklist"
            : "gui.bquarry.item_filter.whitelist");
        // Centered at each button's midpoint: 8 + 78/2 = 47 and 90 + 78/2 = 129.
        graphics.method_27534(field_22793, mode, 47, 58, TEXT);
        graphics.method_27534(field_22793, class_2561.method_43471("gui.bquarry.item_filter.remove"), 129, 58, TEXT);
        graphics.method_51439(field_22793, class_2561.method_43471("gui.bquarry.item_filter.hint_set"), 8, 76, SUBTEXT, false);
        class_2561 clearHint = class_2561.method_43471("gui.bquarry.item_filter.hint_clear");
        // Right-aligned so the hint ends at x 168, the right edge of the remove button.
        graphics.method_51439(field_22793, clearHint, 168 - field_22793.method_27525(clearHint), 76, SUBTEXT, false);
        graphics.method_51439(field_22793, field_29347, 8, 85, SUBTEXT, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        // Ranges are half-open, so the 4 px gap between x 86 and 90 falls through to the default
        // click handling.
        if (localY >= 53 && localY < 71) {
            if (localX >= 8 && localX < 86) {
                sendButton(ItemCableFilterMenu.BUTTON_TOGGLE_MODE);
                return true;
            }
            if (localX >= 90 && localX < 168) {
                sendButton(ItemCableFilterMenu.BUTTON_REMOVE_FILTER);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        // Without a client or field_1761, the click is dropped silently; the caller still reports
        // it as handled.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
        }
    }

    /**
     * Returns screen coordinates of ghost slot n as a 16x16 box; slot 2 starts at left+44, top+30.
     * The slot index is not range-checked.
     */
    public class_768 getGhostSlotArea(int slot) {
        return new class_768(field_2776 + 8 + slot * 18, field_2800 + 30, 16, 16);
    }

    public void setGhostIngredientFromViewer(int slot, class_1799 stack) {
        // Only sends the stack with the menu id and slot; nothing on this screen changes here.
        ModNetworking.sendItemFilterGhost(field_2797.field_7763, slot, stack);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        // The same 18x18 frame with a 16x16 interior used by the washer screen.
        graphics.method_25294(field_2776 + x - 1, field_2800 + y - 1, field_2776 + x + 17, field_2800 + y + 17, SLOT_EDGE);
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + 16, field_2800 + y + 16, SLOT);
    }

    private void drawButton(class_332 graphics, int x, int y, int width, int height, int edge) {
        graphics.method_25294(field_2776 + x, field_2800 + y, field_2776 + x + width, field_2800 + y + height, edge);
        graphics.method_25294(field_2776 + x + 1, field_2800 + y + 1, field_2776 + x + width - 1, field_2800 + y + height - 1, SLOT);
    }
}
