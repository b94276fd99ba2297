/*
 * Draws the Arcane Extractor's 248×210 window on the client and turns clicks and wheel turns into
 * menu button ids. The background pass paints the frame, slots, five list-row backgrounds and two
 * bars. The label pass paints text and the names of the rows in view. Both passes read the same
 * scrollOffset, which the tick method clamps and moves to follow the menu's selected index. A list
 * click maps its y coordinate to a row, adds scrollOffset and sends BUTTON_ENCHANTMENT_BASE plus
 * that index; while sideConfigurationOpen is set, WideMachineSideOverlay takes over drawing and
 * clicks, and wheel scrolling is left to the superclass.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.menu.ArcaneExtractorMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.registry.ModItems;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_5481;

/**
 * Client-side screen for the Arcane Extractor GUI.
 *
 * Renders the scrollable enchantment list panel, an extraction progress bar
 * and an energy bar.
 */
public final class ArcaneExtractorScreen extends class_465<ArcaneExtractorMenu> {
    /**
     * Colours are ARGB ints with full alpha; PANEL_DARK and PANEL form the two-layer window frame,
     * and LIST and LIST_SELECTED are the row backgrounds.
     */
    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int LIST = 0xFF26232B;
    private static final int LIST_SELECTED = 0xFF6D3A91;
    private static final int TEXT = 0xFF292929;
    private static final int LIST_TEXT = 0xFFE7DDF0;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int ARCANE = 0xFFB14DFF;
    /**
     * The row loops, the scroll limit and the click and tooltip bounds (y 27 to 87, 12 pixels a
     * row) all depend on this count, so the hard-coded 87 and the 25–88 list background must
     * change with it.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * Flipped only by a click on the overlay toggle; while true, slot tooltips, list clicks and
     * wheel scrolling are skipped.
     */
    private boolean sideConfigurationOpen;
    /** Index of the first visible enchantment row. */
    private int scrollOffset;
    /** Selection index seen on the previous tick. */
    private int lastSelectedIndex = -1;

    public ArcaneExtractorScreen(ArcaneExtractorMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The window is 248 wide and 210 tall; every slot, bar and label coordinate below is
        // measured from its top-left corner.
        this.field_2792 = 248;
        this.field_2779 = 210;
    }

    /**
     * Runs every client tick. It first clamps the offset, for example after the list shrinks, then,
     * when the selection changes, scrolls just far enough to show the selected row. Example: 8
     * entries, entry 6 newly selected, offset 0 gives offset 2, showing entries 2 to 6.
     */
    @Override
    protected void method_37432() {
        super.method_37432();
        // Keep the scroll offset within the valid range
        int maxScroll = Math.max(0, this.field_2797.getEnchantments().size() - VISIBLE_ROWS);
        // Example: the list shrinks from 9 entries to 6 while the offset is 4, so maxScroll is 1
        // and the offset becomes 1.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll));
        // Ensure a newly selected entry is visible
        int selected = this.field_2797.getSelectedEnchantmentIndex();
        // Comparing with the previous tick makes the auto-scroll run once per change, so scrolling
        // away from a selected row is not undone on later ticks.
        boolean selectionChanged = selected != this.lastSelectedIndex;
        this.lastSelectedIndex = selected;
        // A selection of -1 fails the >= 0 test, and a row above the view becomes the first
        // visible row.
        if (selectionChanged && selected >= 0 && selected < this.scrollOffset) {
            this.scrollOffset = selected;
        } else if (selectionChanged && selected >= this.scrollOffset + VISIBLE_ROWS) {
            this.scrollOffset = selected - VISIBLE_ROWS + 1;
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the background goes first, the superclass draws on top of it, and the
        // overlay or tooltips are drawn last so they stay above the slots.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (this.sideConfigurationOpen) {
            // In overlay mode no slot, upgrade or enchantment tooltips are drawn.
            WideMachineSideOverlay.render(graphics, this.field_22793, this.field_2797, this.field_2776, this.field_2800);
        } else {
            this.method_2380(graphics, mouseX, mouseY);
            UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, this.field_2776, this.field_2800, mouseX, mouseY,
                    UpgradeSlotHints.hint(3, ModItems.MACHINE_SPEED_UPGRADE.get()),
                    UpgradeSlotHints.hint(4, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
            // This draws after the slot tooltips, so the enchantment name shows when the mouse is
            // over the list.
            this.renderEnchantmentTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // The dark fill covers the whole window, and the lighter fill inset by 2 pixels leaves a
        // 2-pixel border.
        graphics.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_DARK);
        graphics.method_25294(this.field_2776 + 2, this.field_2800 + 2, this.field_2776 + this.field_2792 - 2, this.field_2800 + this.field_2779 - 2, PANEL);
        // Slots
        drawSlot(graphics, 14, 30);   // item
        drawSlot(graphics, 14, 60);   // book
        drawSlot(graphics, 212, 45);  // output
        drawSlot(graphics, 14, 91);   // upgrade
        drawSlot(graphics, 32, 91);   // upgrade
        // Uses the same two hints as the tooltip call in method_25394.
        UpgradeSlotHints.render(graphics, this.field_2797, this.field_2776, this.field_2800,
                UpgradeSlotHints.hint(3, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(4, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));

        // Enchantment scrollable list background
        graphics.method_25294(this.field_2776 + 50, this.field_2800 + 25, this.field_2776 + 181, this.field_2800 + 88, SLOT_DARK);
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = this.scrollOffset + i;
            // Rows start at y 27, 39, 51, 63 and 75, each 10 tall with a 2-pixel gap, inside the
            // dark list area from y 25 to 88.
            int entryTop = this.field_2800 + 27 + i * 12;
            // The highlight follows the list index, so it moves with scrolling and no row is lit
            // when the selection is scrolled out of view.
            int bgColor = (index == this.field_2797.getSelectedEnchantmentIndex()) ? LIST_SELECTED : LIST;
            graphics.method_25294(this.field_2776 + 52, entryTop, this.field_2776 + 179, entryTop + 10, bgColor);
        }

        // Extraction progress
        drawBar(graphics, 185, 49, 20, 10, this.field_2797.getProcessingProgress(), this.field_2797.getProcessingTotal(), ARCANE);
        // Energy bar
        drawBar(graphics, 50, 101, 158, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);

        // Player inventory
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // There are 18-pixel steps from x 43, so the three rows sit at y 128, 146 and 164.
                drawSlot(graphics, 43 + column * 18, 128 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            // The hotbar row at y 188 leaves a gap below the last inventory row, which ends at
            // 180.
            drawSlot(graphics, 43 + column * 18, 188);
        }

        // The toggle is drawn in both modes, so the overlay can always be closed again.
        WideMachineSideOverlay.drawToggle(graphics, this.field_22793, this.field_2776, this.field_2800, this.sideConfigurationOpen);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // These coordinates do not add the field_2776 and field_2800 offsets that method_2389
        // adds.
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.item"), 8, 20, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.book"), 8, 50, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.enchantments"), 50, 15, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.output"), 204, 34, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.upgrade"), 8, 80, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.energy"), 50, 90, ENERGY, false);
        // Shows the menu's getEnergyPerTick value through the translation key's format argument.
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.arcane_extractor.consumption", this.field_2797.getEnergyPerTick()), 130, 90, TEXT, false);

        // Enchantment list (scrollable)
        List<ArcaneExtractorBlockEntity.EnchantmentEntry> entries = this.field_2797.getEnchantments();
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = this.scrollOffset + i;
            // With fewer than five entries, the lower rows keep their empty background.
            if (index < entries.size()) {
                class_2561 name = entries.get(index).displayName();
                // A width of 121 starting at x 55 ends at 176, inside the row that spans 52 to
                // 179.
                List<class_5481> nameLines = this.field_22793.method_1728(name, 121);
                // Render only the first line of each entry, truncated if necessary
                graphics.method_51430(this.field_22793, nameLines.get(0), 55, 29 + i * 12, LIST_TEXT, false);
            }
        }

        // The result reads as the translated status label, then ": ", then the translated status
        // word.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.arcane_extractor.status").method_27693(": ").method_10852(statusText()), 8, 117, TEXT, false);
    }

    private class_2561 statusText() {
        // Status codes 1 to 5 have their own keys; every other value, including 0, shows as idle.
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "no_energy";
            case 3 -> "output_full";
            case 4 -> "no_book";
            case 5 -> "no_enchantment";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.arcane_extractor.status." + suffix);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // The toggle is tested first, so it works whether or not the overlay is open.
        if (WideMachineSideOverlay.isToggle(localX, localY)) {
            this.sideConfigurationOpen = !this.sideConfigurationOpen;
            return true;
        }
        if (this.sideConfigurationOpen) {
            class_2350 side = WideMachineSideOverlay.clickedSide(localX, localY);
            if (side != null) {
                // The side is encoded as BUTTON_SIDE_BASE plus its enum ordinal.
                this.sendButton(MachineSideMenu.BUTTON_SIDE_BASE + side.ordinal());
                return true;
            }
            // Clicks on the overlay body are consumed and do not reach the slots drawn beneath it.
            if (WideMachineSideOverlay.isInside(localX, localY)) return true;
        } else if (localX >= 52 && localX < 179 && localY >= 27 && localY < 87) {
            // Click on the enchantment list to select an enchantment
            int entryIndex = (int) ((localY - 27) / 12);
            // Example: localY 50 gives (50 − 27) / 12 = 1.9, which truncates to row 1, and offset
            // 2 then selects entry 3. Clicks in the 2-pixel gaps count toward the row above them.
            int realIndex = this.scrollOffset + entryIndex;
            // A click on an empty row below the last entry falls through to the superclass.
            if (realIndex < this.field_2797.getEnchantments().size()) {
                this.sendButton(ArcaneExtractorMenu.BUTTON_ENCHANTMENT_BASE + realIndex);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (!this.sideConfigurationOpen) {
            int maxScroll = Math.max(0, this.field_2797.getEnchantments().size() - VISIBLE_ROWS);
            if (maxScroll > 0) {
                // A negative delta moves down one row and a positive one moves up, clamped to 0 to
                // maxScroll. Example: 8 entries give maxScroll 3.
                this.scrollOffset = Math.max(0, Math.min(maxScroll, this.scrollOffset + (delta < 0 ? 1 : -1)));
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, delta);
    }

    private void sendButton(int buttonId) {
        // If either reference is null, nothing is sent, but callers still report the click as
        // handled.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, buttonId);
        }
    }

    private void renderEnchantmentTooltip(class_332 graphics, int mouseX, int mouseY) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // This uses the same rectangle and row arithmetic as the list click in method_25402.
        if (localX < 52 || localX >= 179 || localY < 27 || localY >= 87) return;
        int entryIndex = (int) ((localY - 27) / 12);
        int realIndex = this.scrollOffset + entryIndex;
        List<ArcaneExtractorBlockEntity.EnchantmentEntry> entries = this.field_2797.getEnchantments();
        if (realIndex >= 0 && realIndex < entries.size()) {
            graphics.method_51438(this.field_22793, entries.get(realIndex).displayName(), mouseX, mouseY);
        }
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        // The light square is 18×18 and starts one pixel up and left; the dark 16×16 square is
        // drawn over its middle.
        graphics.method_25294(this.field_2776 + x - 1, this.field_2800 + y - 1, this.field_2776 + x + 17, this.field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + 16, this.field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Value is clamped to 0 to max before scaling into width − 2 inner pixels. Example: 50 of
        // 100 in a 20-wide bar fills 9 pixels. A max of 0 or less fills nothing.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + width, this.field_2800 + y + height, SLOT_DARK);
        // The fill is inset by 1 pixel on every side and skipped when it is empty.
        if (filled > 0) graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + 1, this.field_2776 + x + 1 + filled, this.field_2800 + y + height - 1, color);
    }
}
