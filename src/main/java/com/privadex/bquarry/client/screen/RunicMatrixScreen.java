/*
 * Draws and drives the client-side screen for the runic matrix menu: a search box filters the
 * menu's enchantment list, a six-row scrollable list picks an entry, and level and enchant buttons
 * act on it. Selections and button presses go to the server as numbered menu buttons through
 * sendButton. The screen keeps no selection of its own and reads the selected index, level, costs,
 * status and energy back from the menu each frame. filteredEnchantments is recomputed on every
 * tick, draw, click, scroll and tooltip pass, and scrollOffset is the only state those passes
 * share.
 */
package com.privadex.bquarry.client.screen;

import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
import com.privadex.bquarry.menu.RunicMatrixMenu;
import com.privadex.bquarry.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

public final class RunicMatrixScreen extends class_465<RunicMatrixMenu> {

    private static final int PANEL = 0xFFB8B8B8;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_LIGHT = 0xFFE2E2E2;
    private static final int LIST = 0xFF24222A;
    private static final int LIST_SELECTED = 0xFF69408A;
    private static final int TEXT = 0xFF292929;
    private static final int LIST_TEXT = 0xFFE9E0F0;
    private static final int ENERGY = 0xFF2DA8FF;
    private static final int ARCANE = 0xFFB14DFF;
    /**
     * The list area is 6 × 12 = 72 pixels tall, from y 40 to 112 relative to the panel; the click
     * handler and renderEnchantmentTooltip hardcode that same band.
     */
    private static final int VISIBLE_ROWS = 6;

    private class_342 searchBox;
    private class_4185 levelDown;
    private class_4185 levelUp;
    private class_4185 enchantButton;
    /**
     * Index into the filtered list of the entry drawn in the top row. It is reset to 0 whenever
     * the search text changes and clamped each tick so it never passes the filtered size minus
     * VISIBLE_ROWS.
     */
    private int scrollOffset;

    public RunicMatrixScreen(RunicMatrixMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The panel size is set before init so the base screen centres a 300 × 240 panel; every
        // widget and draw offset below assumes these dimensions.
        this.field_2792 = 300;
        this.field_2779 = 240;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.searchBox = new class_342(
                this.field_22793,
                this.field_2776 + 50,
                this.field_2800 + 20,
                166,
                14,
                class_2561.method_43471("gui.bquarry.runic_matrix.search")
        );
        // Caps the query at 60 characters. The same translated text serves as the widget's title
        // and as the placeholder shown while it is empty.
        this.searchBox.method_1880(60);
        this.searchBox.method_47404(class_2561.method_43471("gui.bquarry.runic_matrix.search"));
        // Registered as a drawable child so it is rendered and can take focus from clicks.
        this.method_37063(this.searchBox);

        // Button ids: 1 = level down, 2 = level up, 3 = enchant, 1000 + index = select enchantment
        this.levelDown = this.method_37063(class_4185.method_46430(class_2561.method_43470("−"), button -> sendButton(RunicMatrixMenu.BUTTON_LEVEL_DOWN))
                .method_46434(this.field_2776 + 225, this.field_2800 + 52, 18, 18)
                .method_46431());
        // The − and + buttons sit either side of the level number, which method_2388 draws centred
        // at x 259.
        this.levelUp = this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), button -> sendButton(RunicMatrixMenu.BUTTON_LEVEL_UP))
                .method_46434(this.field_2776 + 274, this.field_2800 + 52, 18, 18)
                .method_46431());
        this.enchantButton = this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.bquarry.runic_matrix.enchant"),
                        button -> sendButton(RunicMatrixMenu.BUTTON_ENCHANT)
                )
                .method_46434(this.field_2776 + 225, this.field_2800 + 80, 67, 20)
                .method_46431());
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Keeps the search box's own per-tick behaviour running.
        this.searchBox.method_1865();
        List<IndexedEnchantment> filtered = filteredEnchantments();
        // Re-clamps the scroll after the list may have changed. For example, with 10 matches and
        // an offset of 7, the maximum is 10 − 6 = 4, so the offset becomes 4.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, Math.max(0, filtered.size() - VISIBLE_ROWS)));
        RunicMatrixBlockEntity.EnchantmentEntry selected = selectedEntry();
        // Editing is blocked while the machine is processing, and whenever there is no valid
        // selection.
        boolean canEdit = selected != null && !this.field_2797.isProcessing();
        // The level can only go down to one above the entry's current level, so an entry already
        // at level 2 allows 3 as the lowest choice; with no selection the floor is 1.
        int minimumLevel = selected == null ? 1 : Math.max(1, selected.currentLevel() + 1);
        this.levelDown.field_22763 = canEdit && this.field_2797.getSelectedLevel() > minimumLevel;
        // canEdit is false whenever selected is null, so the && short-circuits before maxLevel()
        // is called.
        this.levelUp.field_22763 = canEdit && this.field_2797.getSelectedLevel() < selected.maxLevel();
        // Creative mode skips the cost check; otherwise the player's experience level must reach
        // the cost. A missing client or player counts as not enough.
        boolean enoughExperience = this.field_22787 != null && this.field_22787.field_1724 != null
                && (this.field_22787.field_1724.method_31549().field_7477
                || this.field_22787.field_1724.field_7520 >= this.field_2797.getExperienceCost());
        // Status 1 is the code statusText shows as ready, and enchanting is offered only then.
        this.enchantButton.field_22763 = canEdit && this.field_2797.getStatus() == 1
                && enoughExperience;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the backdrop goes first, then the panel and slots, then item tooltips,
        // upgrade hint tooltips and finally the enchantment tooltip on top.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
        // The background pass draws these hints and this pass draws their tooltips, so both calls
        // must list the same slot hints.
        UpgradeSlotHints.renderTooltip(graphics, this.field_22793, this.field_2797,
                this.field_2776, this.field_2800, mouseX, mouseY,
                UpgradeSlotHints.hint(3, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(4, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));
        renderEnchantmentTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // A dark 2-pixel frame comes from filling the whole panel and then filling a lighter
        // rectangle inset by 2 on each side.
        graphics.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792,
                this.field_2800 + this.field_2779, PANEL_DARK);
        graphics.method_25294(this.field_2776 + 2, this.field_2800 + 2,
                this.field_2776 + this.field_2792 - 2, this.field_2800 + this.field_2779 - 2, PANEL);

        // These are painted frames only; the real slots come from the menu, so these offsets must
        // match its slot positions for the frames to line up.
        drawSlot(graphics, 14, 30);
        drawSlot(graphics, 14, 60);
        drawSlot(graphics, 274, 30);
        drawSlot(graphics, 14, 91);
        drawSlot(graphics, 32, 91);
        UpgradeSlotHints.render(graphics, this.field_2797, this.field_2776, this.field_2800,
                UpgradeSlotHints.hint(3, ModItems.MACHINE_SPEED_UPGRADE.get()),
                UpgradeSlotHints.hint(4, ModItems.ENERGY_EFFICIENCY_UPGRADE.get()));

        // The list backdrop runs from x 50 to 216 and y 38 to 111. Each row below is a 10-pixel
        // strip inset by 2 and spaced 12 apart, which leaves a 2-pixel gap between rows.
        graphics.method_25294(this.field_2776 + 50, this.field_2800 + 38, this.field_2776 + 216, this.field_2800 + 111, SLOT_DARK);
        List<IndexedEnchantment> filtered = filteredEnchantments();
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int filteredIndex = this.scrollOffset + row;
            int y = this.field_2800 + 40 + row * 12;
            // Rows past the end of the filtered list still get an empty strip, so the list always
            // shows six rows.
            if (filteredIndex >= filtered.size()) {
                graphics.method_25294(this.field_2776 + 52, y, this.field_2776 + 214, y + 10, LIST);
                continue;
            }
            IndexedEnchantment entry = filtered.get(filteredIndex);
            // The highlight compares against the unfiltered index because the menu stores the
            // selection as an index into the full list.
            int color = entry.originalIndex() == this.field_2797.getSelectedEnchantmentIndex()
                    ? LIST_SELECTED : LIST;
            graphics.method_25294(this.field_2776 + 52, y, this.field_2776 + 214, y + 10, color);
        }

        // The fill is scaled to the bar's inner width. For example, 5000 of 20000 energy on this
        // 242-wide bar fills 5000 × 240 / 20000 = 60 pixels.
        drawBar(graphics, 50, 116, 242, 10,
                this.field_2797.getEnergyStored(), this.field_2797.getMaxEnergyStored(), ENERGY);
        // The arcane progress bar appears only while processing, just under the enchant button.
        if (this.field_2797.isProcessing()) {
            drawBar(graphics, 225, 103, 67, 7,
                    this.field_2797.getProcessingProgress(), this.field_2797.getProcessingTotal(), ARCANE);
        }

        // Player inventory frames: 3 rows of 9 at an 18-pixel pitch from y 160, then the hotbar
        // row at y 220.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, 69 + column * 18, 160 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, 69 + column * 18, 220);
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Text coordinates here are relative to the panel origin, unlike the absolute ones in
        // method_2389.
        graphics.method_51439(this.field_22793, this.field_22785, 8, 6, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.item"),
                8, 20, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.lapis"),
                8, 50, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.upgrade"),
                8, 80, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.output"),
                264, 20, TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.level"),
                225, 38, TEXT, false);
        // The selected level is drawn centred at x 259, between the − and + buttons.
        graphics.method_25300(this.field_22793,
                Integer.toString(this.field_2797.getSelectedLevel()), 259, 57, TEXT);

        List<IndexedEnchantment> filtered = filteredEnchantments();
        // Unlike the background loop, this one stops at the first empty row, since there is no
        // name to draw.
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int filteredIndex = this.scrollOffset + row;
            if (filteredIndex >= filtered.size()) {
                break;
            }
            class_2561 name = filtered.get(filteredIndex).entry().displayName();
            // Names are wrapped to 156 pixels and only the first line is drawn, so a long name is
            // cut at the row width instead of spilling past it.
            graphics.method_51430(this.field_22793, this.field_22793.method_1728(name, 156).get(0),
                    55, 42 + row * 12, LIST_TEXT, false);
        }

        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.bquarry.runic_matrix.energy"),
                8, 117, ENERGY, false);
        // The experience, lapis and energy costs sit on one line at x 8, 103 and 180.
        graphics.method_51439(this.field_22793,
                class_2561.method_43469("gui.bquarry.runic_matrix.cost_experience",
                        this.field_2797.getExperienceCost()),
                8, 130, TEXT, false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43469("gui.bquarry.runic_matrix.cost_lapis", this.field_2797.getLapisCost()),
                103, 130, TEXT, false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43469("gui.bquarry.runic_matrix.cost_energy",
                        this.field_2797.getEnergyCost()),
                180, 130, TEXT, false);

        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.bquarry.runic_matrix.status")
                        .method_27693(": ")
                        .method_10852(statusText()),
                8, 143, TEXT, false);
    }

    private class_2561 statusText() {
        // A not-enough-experience message overrides the menu's own status, but only when the
        // machine is idle, an entry is selected, and a non-creative player's level is below the
        // cost. For example, level 5 against a cost of 8 shows no_experience whatever the status
        // code.
        if (!this.field_2797.isProcessing()
                && this.field_2797.getSelectedEnchantmentIndex() >= 0
                && this.field_22787 != null
                && this.field_22787.field_1724 != null
                && !this.field_22787.field_1724.method_31549().field_7477
                && this.field_22787.field_1724.field_7520 < this.field_2797.getExperienceCost()) {
            return class_2561.method_43471("gui.bquarry.runic_matrix.status.no_experience");
        }
        // Codes 1 to 7 map to translation key suffixes; 0 and any unlisted code fall back to idle.
        String suffix = switch (this.field_2797.getStatus()) {
            case 1 -> "ready";
            case 2 -> "running";
            case 3 -> "no_item";
            case 4 -> "no_selection";
            case 5 -> "no_lapis";
            case 6 -> "no_energy";
            case 7 -> "output_full";
            default -> "idle";
        };
        return class_2561.method_43471("gui.bquarry.runic_matrix.status." + suffix);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // Clicks in the list band are ignored while processing, matching the disabled buttons. A
        // click outside the band, or on an empty row, falls through to the base screen.
        if (!this.field_2797.isProcessing() && localX >= 52 && localX < 214
                && localY >= 40 && localY < 112) {
            // For example, localY 65 gives (65 − 40) / 12 = 2.08, which truncates to row 2. A
            // click in the 2-pixel gap below a strip counts as that strip's row.
            int row = (int) ((localY - 40) / 12);
            List<IndexedEnchantment> filtered = filteredEnchantments();
            int filteredIndex = this.scrollOffset + row;
            if (filteredIndex >= 0 && filteredIndex < filtered.size()) {
                // Sends the entry's position in the unfiltered list, so the id stays correct
                // however far the search narrows the view.
                sendButton(RunicMatrixMenu.BUTTON_ENCHANTMENT_BASE + filtered.get(filteredIndex).originalIndex());
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        List<IndexedEnchantment> filtered = filteredEnchantments();
        int maximum = Math.max(0, filtered.size() - VISIBLE_ROWS);
        if (maximum > 0) {
            // Moves one row per scroll event, whatever the size of delta; a negative delta (wheel
            // down) moves toward later entries. With 9 matches the offset stays within 0 to 3.
            this.scrollOffset = Math.max(0, Math.min(maximum,
                    this.scrollOffset + (delta < 0 ? 1 : -1)));
            return true;
        }
        // When every match already fits in six rows, the event is left for the base screen.
        return super.method_25401(mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the box is focused it swallows every key, so keys bound to closing the screen or
        // other actions don't fire during typing.
        if (this.searchBox != null && this.searchBox.method_25370()) {
            // 256 is GLFW's Escape key code; here it unfocuses the box instead of closing the
            // screen.
            if (keyCode == 256) {
                this.searchBox.method_25365(false);
                return true;
            }
            // The scroll resets only when the box reports that it handled the key.
            if (this.searchBox.method_25404(keyCode, scanCode, modifiers)) {
                this.scrollOffset = 0;
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters reset the scroll so the narrowed list starts from its top.
        if (this.searchBox != null && this.searchBox.method_25370()
                && this.searchBox.method_25400(codePoint, modifiers)) {
            this.scrollOffset = 0;
            return true;
        }
        return super.method_25400(codePoint, modifiers);
    }

    private List<IndexedEnchantment> filteredEnchantments() {
        List<RunicMatrixBlockEntity.EnchantmentEntry> entries = this.field_2797.getEnchantments();
        // Before the box exists the query is empty, which keeps every entry. Otherwise surrounding
        // spaces are trimmed and case is folded with Locale.ROOT, so matching does not depend on
        // the user's locale.
        String query = this.searchBox == null ? "" : this.searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        List<IndexedEnchantment> result = new ArrayList<>();
        for (int index = 0; index < entries.size(); index++) {
            RunicMatrixBlockEntity.EnchantmentEntry entry = entries.get(index);
            // A query matches if it is a substring of either the shown name or the id string, so
            // either form finds the entry.
            if (query.isEmpty()
                    || entry.displayName().getString().toLowerCase(Locale.ROOT).contains(query)
                    || entry.id().toString().toLowerCase(Locale.ROOT).contains(query)) {
                // Keeps the unfiltered index alongside each match; the matches keep the menu's
                // order.
                result.add(new IndexedEnchantment(index, entry));
            }
        }
        return result;
    }

    private RunicMatrixBlockEntity.EnchantmentEntry selectedEntry() {
        int index = this.field_2797.getSelectedEnchantmentIndex();
        List<RunicMatrixBlockEntity.EnchantmentEntry> entries = this.field_2797.getEnchantments();
        // Returns null for a negative index, which method_37432 treats as no selection, and also
        // for an index beyond the current list.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    private void sendButton(int id) {
        // Sends the id together with the menu's sync id through the interaction manager; nothing
        // is sent while the client or its interaction manager is absent.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
        }
    }

    private void renderEnchantmentTooltip(class_332 graphics, int mouseX, int mouseY) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // Uses the same list band as the click handler, but unlike it still shows tooltips while
        // processing.
        if (localX < 52 || localX >= 214 || localY < 40 || localY >= 112) {
            return;
        }
        List<IndexedEnchantment> filtered = filteredEnchantments();
        // Uses the same row arithmetic as the click handler, so the tooltip always describes the
        // entry a click would select.
        int filteredIndex = this.scrollOffset + (int) ((localY - 40) / 12);
        if (filteredIndex < 0 || filteredIndex >= filtered.size()) {
            return;
        }
        RunicMatrixBlockEntity.EnchantmentEntry entry = filtered.get(filteredIndex).entry();
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(entry.displayName());
        // Under the name comes the id, then a line each for the enchantment's treasure and curse
        // flags.
        tooltip.add(class_2561.method_43470(entry.id().toString()).method_27692(class_124.field_1063));
        if (entry.enchantment().method_8193()) {
            tooltip.add(class_2561.method_43471("gui.bquarry.runic_matrix.treasure")
                    .method_27692(class_124.field_1075));
        }
        if (entry.enchantment().method_8195()) {
            tooltip.add(class_2561.method_43471("gui.bquarry.runic_matrix.curse")
                    .method_27692(class_124.field_1061));
        }
        graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
    }

    private void drawSlot(class_332 graphics, int x, int y) {
        // An 18 × 18 light square with a 16 × 16 dark square inset by one pixel forms the slot
        // frame.
        graphics.method_25294(this.field_2776 + x - 1, this.field_2800 + y - 1,
                this.field_2776 + x + 17, this.field_2800 + y + 17, SLOT_LIGHT);
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y,
                this.field_2776 + x + 16, this.field_2800 + y + 16, SLOT_DARK);
    }

    private void drawBar(class_332 graphics, int x, int y, int width, int height,
                         int value, int max, int color) {
        // Clamps value to [0, max] and scales it to the width minus the 2-pixel border; a max of 0
        // or less draws an empty bar instead of dividing by zero.
        int filled = max <= 0 ? 0 : Math.max(0, Math.min(value, max)) * (width - 2) / max;
        graphics.method_25294(this.field_2776 + x, this.field_2800 + y,
                this.field_2776 + x + width, this.field_2800 + y + height, SLOT_DARK);
        // At zero the fill is skipped so no zero-width rectangle is drawn.
        if (filled > 0) {
            graphics.method_25294(this.field_2776 + x + 1, this.field_2800 + y + 1,
                    this.field_2776 + x + 1 + filled, this.field_2800 + y + height - 1, color);
        }
    }

    /**
     * Pairs an entry with its index in the menu's full list. Positions within the filtered list
     * are used only for rows and scrolling.
     */
    private record IndexedEnchantment(int originalIndex,
                                      RunicMatrixBlockEntity.EnchantmentEntry entry) {
    }
}
