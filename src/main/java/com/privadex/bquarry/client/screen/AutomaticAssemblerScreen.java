/*
 * Draws the Automatic Assembler's 248×210 window on the client. It shows a 3×3 pattern grid
 * painted in the GHOST colour at x 16 and a 3×3 ingredient grid at x 88 on the same rows. It also
 * shows an output slot, two upgrade slots, a crafting progress bar, an energy bar and the player
 * inventory. Clicks either flip the WideMachineSideOverlay toggle or, while the overlay is open,
 * send BUTTON_SIDE_BASE plus the side ordinal; all other clicks and all scrolling go to the
 * superclass. The public getGhostSlotArea repeats the pattern loop's offsets to locate a cell, and
 * setGhostIngredientFromViewer passes a stack for a cell to ModNetworking.sendAssemblerGhost.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.menu.AutomaticAssemblerMenu;
import com.privadex.bquarry.menu.MachineSideMenu;
import com.privadex.bquarry.network.ModNetworking;
import com.privadex.bquarry.registry.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_768;

/**
 * Écran client de l'Automatic Assembler.
 *
 * Layout en deux colonnes :
 * - Gauche : grille 3×3 de pattern (ghost slots) — le joueur définit la recette.
 * - Droite : grille 3×3 de stockage réel d'ingrédients alignée avec la grille 3×3 de pattern.
 */
public final class AutomaticAssemblerScreen extends class_465<AutomaticAssemblerMenu> {
    /**
     * Colours are ARGB ints with full alpha; GHOST is used only for the interiors of pattern
     * cells.
     */
    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int GHOST = 0xFF1E2B30;
    private static final int TEXT = 0xFF292929;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int CRAFTING = 0xFFFF9B24;

    /**
     * Flipped only by a click on the overlay toggle; while true, slot and upgrade tooltips are not
     * drawn.
     */
    private boolean sideConfigurationOpen;

    /**
     * Gives code outside this screen read-only access to the overlay state.
     */
    public boolean isSideConfigurationOpen() {
        return this.sideConfigurationOpen;
    }

    public AutomaticAssemblerScreen(AutomaticAssemblerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The window is 248 wide and 210 tall; every drawing and hit-test coordinate is measured
        // from its top-left corner.
        this.field_2792 = 248;
        this.field_2779 = 210;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The background draws first, then the superclass, then the overlay or tooltips, so those
        // stay on top.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        if (this.sideConfigurationOpen) {
            // While the overlay is shown, no slot or upgrade tooltips are drawn.
            WideMachineSideOverlay.render(graphics, this.field_22793, this.field_2797, this.field_2776, this.field_2800);
        } else {
            this.method_2380(graphics, mouseX, mouseY);
            UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797, this.field_2776, this.field_2800, mouseX, mouseY,
                    UpgradeSlotHints.hint(18, ModItems.MACHINE_SPEED_UPGRADE.get()),
                    UpgradeSlotHints.hint(20, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        }
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_DARK);
        graphics.method_25294(this.field_2776 + 2, this.field_2800 + 2, this.field_2776 + this.field_2792 - 2, this.field_2800 + this.field_2779 - 2, PANEL);

        // Pattern grid 3×3 (left) — ghost slots
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                // Cells step 18 pixels from (16, 28), so they cover x 16 to 68 and y 28 to 80;
                // getGhostSlotArea repeats these numbers and must change with them.
                this.drawSlot(graphics, 16 + x * 18, 28 + y * 18, true);
            }
        }
        // Ingredient grid 3×3 (right) — real item slots aligned with pattern
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                // The same rows as the pattern grid, shifted to x 88, so each ingredient cell
                // lines up beside its pattern cell.
                this.drawSlot(graphics, 88 + x * 18, 28 + y * 18, false);
            }
        }
        // Output slot
        this.drawSlot(graphics, 184, 46, false);
        // Upgrade slots
        this.drawSlot(graphics, 218, 73, false);
        // The second upgrade slot sits 18 pixels below the first, at y 91.
        this.drawSlot(graphics, 218, 91, false);
        // Uses the same two hints as the tooltip call in method_25394.
        UpgradeSlotHints.render(graphics, this.field_2797, this.field_2776, this.field_2800,
                UpgradeSlotHints.hint(18, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(20, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));

        // Player inventory
        for (int row = 0; row < 3; row++) {
            // Rows are at y 128, 146 and 164 with 18-pixel steps from x 43.
            for (int column = 0; column < 9; column++) this.drawSlot(graphics, 43 + column * 18, 128 + row * 18, false);
        }
        // The hotbar at y 188 is separated from the inventory rows, which end at 180.
        for (int column = 0; column < 9; column++) this.drawSlot(graphics, 43 + column * 18, 188, false);

        // Crafting progress
        this.drawBar(graphics, 148, 49, 28, 10, this.field_2797.getProcessingProgress(), this.field_2797.getProcessingTotal(), CRAFTING);
        // Énergie
        this.drawBar(graphics, 88, 91, 112, 10, this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);

        // The toggle is drawn in both modes, so the overlay can always be closed.
        WideMachineSideOverlay.drawToggle(graphics, this.field_22793, this.field_2776, this.field_2800, this.sideConfigurationOpen);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // The toggle is checked before anything else, so it responds whether the overlay is open
        // or closed.
        if (WideMachineSideOverlay.isToggle(localX, localY)) {
            this.sideConfigurationOpen = !this.sideConfigurationOpen;
            return true;
        }
        if (this.sideConfigurationOpen) {
            class_2350 side = WideMachineSideOverlay.clickedSide(localX, localY);
            if (side != null) {
                // If either reference is null, nothing is sent, but the click still counts as
                // handled.
                if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                    this.field_22787.field_1761.method_2900(this.field_2797.field_7763, MachineSideMenu.BUTTON_SIDE_BASE + side.ordinal());
                }
                return true;
            }
            // Clicks on the overlay body are consumed and do not reach the slots under it.
            if (WideMachineSideOverlay.isInside(localX, localY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // These text coordinates do not add the field_2776 and field_2800 offsets used in
        // method_2389.
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);

        // Block labels on top of their slots
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.pattern"),      13, 18, TEXT, false);
        // Each label sits a few pixels left of and above the grid or slot it names.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.ingredients"),  82, 18, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.output"),      179, 34, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.upgrade"),      210, 62, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.energy"),        88, 80, ENERGY, false);
        // Passes getProcessingTotal as the argument of the time key, shown above the progress bar
        // at x 148.
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.machine.time", this.field_2797.getProcessingTotal()), 148, 80, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43469("gui.bquarry.automatic_assembler.consumption", this.field_2797.getEnergyPerTick()), 88, 103, TEXT, false);

        // The status line is built from the translated label, ": " and the translated status word.
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.automatic_assembler.status").method_27693(": ").method_10852(this.statusText()), 8, 115, TEXT, false);
    }

    private class_2561 statusText() {
        // Status codes 1 to 5 have their own keys; every other value, including 0, shows as idle.
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "running";
            case 2 -> "no_energy";
            case 3 -> "output_full";
            case 4 -> "missing_ingredients";
            case 5 -> "no_recipe";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.automatic_assembler.status." + suffix);
    }

    /**
     * @param ghost true pour les slots de pattern ;
     *              false pour les vrais slots d'items
     */
    private void drawSlot(class_332 graphics, int x, int y, boolean ghost) {
        // An 18×18 light border is drawn first, then the 16×16 interior over it.
        graphics.method_25294(this.field_2776 + x - 1, this.field_2800 + y - 1, this.field_2776 + x + 17, this.field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + 16, this.field_2800 + y + 16,
                ghost ? GHOST : SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height, int value, int max, int color) {
        // Value is clamped to 0 to max and scaled into width − 2 pixels. Example: 30 of 120 in the
        // 112-wide energy bar fills 27 pixels. A max of 0 or less fills nothing.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y, this.field_2776 + x + width, this.field_2800 + y + height, SLOT_DARK);
        if (filled > 0) graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + 1, this.field_2776 + x + 1 + filled, this.field_2800 + y + height - 1, color);
    }

    /**
     * Renvoie la zone à l'écran d'un ghost slot de la grille pattern.
     *
     * @param patternSlot index 0-8 dans la grille 3×3 (gauche)
     */
    public class_768 getGhostSlotArea(int patternSlot) {
        // The cell index runs left to right, then top to bottom. Example: cell 5 gives column 2
        // and row 1, so the area starts at (52, 46) plus the window offsets.
        int x = patternSlot % 3;
        int y = patternSlot / 3;
        // The result covers only the 16×16 interior, not the light border. Index values above 8
        // are not checked and yield positions below the grid.
        return new class_768(this.field_2776 + 16 + x * 18, this.field_2800 + 28 + y * 18, 16, 16);
    }

    /**
     * Envoie au serveur l'item déposé sur un ghost slot de pattern.
     *
     * @param patternSlot index 0-8 dans la grille pattern
     * @param stack       item déposé depuis le viewer
     */
    public void setGhostIngredientFromViewer(int patternSlot, class_1799 stack) {
        // Sends the menu's field_7763, the cell index and the stack; no check on the index range
        // or the stack is made here.
        ModNetworking.sendAssemblerGhost(this.field_2797.field_7763, patternSlot, stack);
    }
}
