/*
 * Builds a server-driven, paged view of a digital storage network in 60 view-only slots, with one
 * input slot that feeds the terminal, followed by the player's inventory. The display slots hold
 * copies of stored stacks, each set to count 1 and tagged with the real stored count. Clicks on
 * them either insert the carried stack into the network or extract from it, and are handled
 * entirely in method_7593. pageData shares three values with the client: the current page, the
 * total page count and the sort mode. Only the server rebuilds the display, in refreshDisplay,
 * which runs from the constructor, on searches, on button presses, after clicks and on every sync
 * pass.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.DigitalStorageTerminalBlockEntity;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;
import com.privadex.bquarry.storage.DigitalStorageNetwork;
import com.privadex.bquarry.storage.DigitalStoragePreferencesData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3919;
import net.minecraft.class_7923;

public class DigitalStorageTerminalMenu extends class_1703 {
    public static final int DISPLAY_COLUMNS = 12;
    public static final int DISPLAY_ROWS = 5;
    public static final int DISPLAY_SLOTS = DISPLAY_COLUMNS * DISPLAY_ROWS;
    /**
     * These button ids also serve as indices into pageData: 0 holds the current page, 1 the total
     * page count and 2 the sort mode.
     */
    public static final int BUTTON_PREVIOUS = 0;
    public static final int BUTTON_NEXT = 1;
    public static final int BUTTON_SORT = 2;
    public static final int SORT_NAME = 0;
    public static final int SORT_QUANTITY = 1;
    public static final int SORT_MOD = 2;

    /**
     * The true stored count lives under this tag, because each display copy's own count is forced
     * to 1.
     */
    private static final String DISPLAY_TAG = "BQuarryDigitalDisplay";
    private static final String DISPLAY_COUNT = "Count";

    /**
     * The slot layout is 0–59 for the display, 60 for the input slot and 61–96 for the player's 27
     * main and 9 hotbar slots.
     */
    protected static final int INPUT_SLOT_INDEX = DISPLAY_SLOTS;
    protected static final int PLAYER_START = INPUT_SLOT_INDEX + 1;

    protected final DigitalStorageTerminalBlockEntity terminal;
    protected final class_1263 terminalInventory;
    /**
     * This is a scratch container for the view only; writing to it never changes the network.
     */
    protected final class_1277 display = new class_1277(DISPLAY_SLOTS);
    protected final class_3913 data;
    protected final class_3919 pageData = new class_3919(3);
    protected final class_3914 access;
    private String search = "";
    /**
     * MIN_VALUE never equals a real snapshot revision, so the first rebuild after opening or after
     * losing access cannot be skipped.
     */
    private long lastRevision = Long.MIN_VALUE;
    /**
     * This counts calls that saw an unchanged revision, so unchanged contents are still rebuilt on
     * every 10th call.
     */
    private int lastRefreshTick;
    private boolean lastAccessible;

    /**
     * On the client, the terminal is looked up by the position read from the buffer, and the data
     * delegate starts empty until sync fills it.
     */
    public DigitalStorageTerminalMenu(int id, class_1661 inventory, class_2540 buffer) {
        this(id, inventory, buffer.method_10811());
    }

    private DigitalStorageTerminalMenu(int id, class_1661 inventory, class_2338 pos) {
        this(id, inventory, findTerminal(inventory, pos), new class_3919(DigitalStorageTerminalBlockEntity.MENU_DATA_COUNT), pos);
    }

    public DigitalStorageTerminalMenu(int id, class_1661 inventory, DigitalStorageTerminalBlockEntity terminal) {
        this(id, inventory, terminal, terminal.getMenuData(), terminal.method_11016());
    }

    private DigitalStorageTerminalMenu(
            int id,
            class_1661 playerInventory,
            DigitalStorageTerminalBlockEntity terminal,
            class_3913 data,
            class_2338 pos
    ) {
        this(ModMenus.DIGITAL_STORAGE_TERMINAL.get(), id, playerInventory, terminal, data, pos, 324, 56, 94, 170);
    }

    protected DigitalStorageTerminalMenu(
            class_3917<?> menuType,
            int id,
            class_1661 playerInventory,
            DigitalStorageTerminalBlockEntity terminal,
            class_3913 data,
            class_2338 pos,
            int inputX,
            int inputY,
            int playerX,
            int playerY
    ) {
        super(menuType, id);
        this.terminal = terminal;
        // Without a terminal, a one-slot dummy container stands in so that the input slot and the
        // size check below still work.
        this.terminalInventory = terminal == null ? new class_1277(1) : terminal;
        this.data = data;
        this.access = class_3914.method_17392(playerInventory.field_7546.method_37908(), pos);
        method_17359(terminalInventory, 1);
        method_17361(data, DigitalStorageTerminalBlockEntity.MENU_DATA_COUNT);
        terminalInventory.method_5435(playerInventory.field_7546);

        for (int row = 0; row < DISPLAY_ROWS; row++) {
            for (int column = 0; column < DISPLAY_COLUMNS; column++) {
                method_7621(new DisplaySlot(display, column + row * DISPLAY_COLUMNS, 8 + column * 18, 55 + row * 18));
            }
        }

        // The input slot accepts only what the terminal's own validity check for its slot 0
        // allows.
        method_7621(new class_1735(terminalInventory, 0, inputX, inputY) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return terminalInventory.method_5437(0, stack);
            }
        });

        addPlayerSlots(playerInventory, playerX, playerY);
        method_17360(new SplitMenuData(data));
        method_17360(pageData);
        // Only on the server is the player's saved sort mode loaded into pageData index 2, from
        // where it syncs to the client.
        if (playerInventory.field_7546 instanceof class_3222 serverPlayer) {
            pageData.method_17391(2, DigitalStoragePreferencesData.get(serverPlayer.method_51469()).getSortMode(serverPlayer.method_5667()));
        }
        if (terminal != null) {
            refreshDisplay(true);
        }
    }

    protected static DigitalStorageTerminalBlockEntity findTerminal(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        return blockEntity instanceof DigitalStorageTerminalBlockEntity terminal ? terminal : null;
    }

    private void addPlayerSlots(class_1661 inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + (row + 1) * 9, x + column * 18, y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, x + column * 18, y + 58));
        }
    }

    /**
     * Requests are ignored from a player whose open menu is not this instance. The search text is
     * trimmed and lowercased, the view jumps back to page 0, and the rebuild is forced and synced
     * immediately.
     */
    public void setSearch(class_3222 player, String value) {
        if (player.field_7512 != this) {
            return;
        }
        search = value == null ? "" : value.strip().toLowerCase(Locale.ROOT);
        pageData.method_17391(BUTTON_PREVIOUS, 0);
        refreshDisplay(true);
        method_7623();
    }

    private void refreshDisplay(boolean force) {
        // Client copies never rebuild; they receive the display stacks through normal slot sync.
        if (terminal == null || terminal.method_10997() == null || terminal.method_10997().method_8608()) {
            return;
        }
        boolean accessible = terminal.hasStorageAccessEnergy();
        // The display is emptied only when a rebuild is forced or access has just been lost.
        // Resetting lastRevision makes sure the first call after access returns does a full
        // rebuild.
        if (!accessible) {
            if (force || lastAccessible) {
                clearDisplay();
            }
            lastAccessible = false;
            lastRevision = Long.MIN_VALUE;
            return;
        }
        if (!lastAccessible) {
            force = true;
        }
        lastAccessible = true;
        DigitalStorageNetwork.Snapshot snapshot = terminal.snapshot();
        // With an unchanged revision, calls return early until the counter reaches 10. After a
        // rebuild the counter is 0, so calls 1–9 skip and call 10 rebuilds. The counter only
        // advances when the rebuild is not forced and the revision matches.
        if (!force && snapshot.revision() == lastRevision && ++lastRefreshTick < 10) {
            return;
        }
        lastRefreshTick = 0;
        lastRevision = snapshot.revision();

        List<DigitalStorageNetwork.StoredEntry> filtered = new ArrayList<>();
        for (DigitalStorageNetwork.StoredEntry entry : snapshot.entries()) {
            String name = entry.stack().method_7964().getString().toLowerCase(Locale.ROOT);
            String id = class_7923.field_41178.method_10221(entry.stack().method_7909()).toString();
            // An entry matches if the lowercase display name or the registry id string contains
            // the search text, which is already lowercase. An empty search keeps every entry.
            if (search.isEmpty() || name.contains(search) || id.contains(search)) {
                filtered.add(entry);
            }
        }
        filtered.sort(sortComparator());

        // This is ceiling division with a floor of 1 page. For example, 61 entries give (61+59)/60
        // = 2 pages, and 0 entries give 0, which is raised to 1.
        int totalPages = Math.max(1, (filtered.size() + DISPLAY_SLOTS - 1) / DISPLAY_SLOTS);
        // The stored page is clamped so that a shrinking result list or a stale client request
        // still lands on a page that exists.
        int page = class_3532.method_15340(pageData.method_17390(BUTTON_PREVIOUS), 0, totalPages - 1);
        pageData.method_17391(BUTTON_PREVIOUS, page);
        pageData.method_17391(BUTTON_NEXT, totalPages);

        for (int slot = 0; slot < DISPLAY_SLOTS; slot++) {
            // On page 1, slot 0 shows filtered entry 60, and slots past the end of the list are
            // blanked.
            int entryIndex = page * DISPLAY_SLOTS + slot;
            if (entryIndex >= filtered.size()) {
                display.method_5447(slot, class_1799.field_8037);
            } else {
                display.method_5447(slot, makeDisplayStack(filtered.get(entryIndex)));
            }
        }
    }

    private void clearDisplay() {
        pageData.method_17391(BUTTON_PREVIOUS, 0);
        pageData.method_17391(BUTTON_NEXT, 1);
        for (int slot = 0; slot < DISPLAY_SLOTS; slot++) {
            display.method_5447(slot, class_1799.field_8037);
        }
    }

    /**
     * Name order breaks ties by the full registry id. Quantity order sorts by count from high to
     * low, then by name. Mod order sorts by registry namespace, then by name. Any other stored
     * value falls back to name order.
     */
    private Comparator<DigitalStorageNetwork.StoredEntry> sortComparator() {
        Comparator<DigitalStorageNetwork.StoredEntry> byName = Comparator
                .comparing((DigitalStorageNetwork.StoredEntry entry) -> entry.stack().method_7964().getString()
                        .toLowerCase(Locale.ROOT))
                .thenComparing(entry -> class_7923.field_41178.method_10221(entry.stack().method_7909()).toString());
        return switch (pageData.method_17390(BUTTON_SORT)) {
            case SORT_QUANTITY -> Comparator.comparingLong(DigitalStorageNetwork.StoredEntry::count).reversed().thenComparing(byName);
            case SORT_MOD -> Comparator
                    .comparing((DigitalStorageNetwork.StoredEntry entry) ->
                            class_7923.field_41178.method_10221(entry.stack().method_7909()).method_12836())
                    .thenComparing(byName);
            default -> byName;
        };
    }

    /**
     * Storing the count as a long in the tag lets the view show counts far beyond a normal stack
     * size.
     */
    private static class_1799 makeDisplayStack(DigitalStorageNetwork.StoredEntry entry) {
        class_1799 display = entry.stack().method_7972();
        display.method_7939(1);
        display.method_7911(DISPLAY_TAG).method_10544(DISPLAY_COUNT, entry.count());
        return display;
    }

    /**
     * For an untagged stack, this returns the stack's own count.
     */
    public static long displayCount(class_1799 stack) {
        class_2487 tag = stack.method_7941(DISPLAY_TAG);
        return tag == null ? stack.method_7947() : tag.method_10537(DISPLAY_COUNT);
    }

    /**
     * The copy loses the display tag, and it loses the whole tag if nothing else remains, so an
     * extraction request does not carry view-only data.
     */
    protected static class_1799 cleanDisplayStack(class_1799 stack) {
        class_1799 clean = stack.method_7972();
        clean.method_7939(1);
        class_2487 tag = clean.method_7969();
        if (tag != null) {
            tag.method_10551(DISPLAY_TAG);
            if (tag.method_33133()) {
                clean.method_7980(null);
            }
        }
        return clean;
    }

    @Override
    public void method_7623() {
        // Refreshing before the base sync means display changes go out in the same pass.
        refreshDisplay(false);
        super.method_7623();
    }

    @Override
    public void method_7593(int slotId, int button, class_1713 clickType, class_1657 player) {
        // Display slots never reach the base click logic. Only a plain pickup or a shift-click on
        // the server does anything; every other click type is ignored.
        if (slotId >= 0 && slotId < DISPLAY_SLOTS) {
            if (player.method_37908().method_8608() || terminal == null
                    || (clickType != class_1713.field_7790 && clickType != class_1713.field_7794)) {
                return;
            }
            class_1799 carried = method_34255();
            if (!carried.method_7960()) {
                // Button 1 offers one item and any other button offers the whole carried stack.
                // The amount taken from the cursor is the offer minus the remainder: for example,
                // right-clicking with 64 carried and remainder 0 inserts 1 and leaves 63.
                int requested = button == 1 ? 1 : carried.method_7947();
                class_1799 offered = carried.method_7972();
                offered.method_7939(requested);
                class_1799 remainder = terminal.insertDigital(offered, false, true);
                int inserted = requested - remainder.method_7947();
                if (inserted > 0) {
                    carried.method_7934(inserted);
                    method_34254(carried.method_7960() ? class_1799.field_8037 : carried);
                    refreshDisplay(true);
                }
                return;
            }

            class_1799 shown = display.method_5438(slotId);
            if (!shown.method_7960()) {
                class_1799 wanted = cleanDisplayStack(shown);
                // Button 1 asks for one item, and any other button asks for a full stack of that
                // item type.
                int amount = button == 1 ? 1 : wanted.method_7914();
                class_1799 extracted = terminal.extractDigital(wanted, amount, false, true);
                if (!extracted.method_7960()) {
                    // A shift-click sends the extracted items to the player's inventory, and
                    // anything that cannot be inserted is dropped. A plain click puts them on the
                    // cursor.
                    if (clickType == class_1713.field_7794) {
                        if (!player.method_31548().method_7394(extracted)) {
                            player.method_7328(extracted, false);
                        }
                    } else {
                        method_34254(extracted);
                    }
                    refreshDisplay(true);
                }
            }
            return;
        }
        super.method_7593(slotId, button, clickType, player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Previous stops at page 0, and next stops at the last page (index 1 minus 1). Sort cycles
        // through 0, 1 and 2, returns to page 0 and saves the choice per player on the server.
        // Unknown ids return false without a refresh.
        if (id == BUTTON_PREVIOUS) {
            pageData.method_17391(BUTTON_PREVIOUS, Math.max(0, pageData.method_17390(BUTTON_PREVIOUS) - 1));
        } else if (id == BUTTON_NEXT) {
            pageData.method_17391(
                    BUTTON_PREVIOUS,
                    Math.min(pageData.method_17390(BUTTON_NEXT) - 1, pageData.method_17390(BUTTON_PREVIOUS) + 1)
            );
        } else if (id == BUTTON_SORT) {
            pageData.method_17391(BUTTON_SORT, (pageData.method_17390(BUTTON_SORT) + 1) % 3);
            pageData.method_17391(BUTTON_PREVIOUS, 0);
            if (player.method_37908() instanceof class_3218 serverLevel) {
                DigitalStoragePreferencesData.get(serverLevel).setSortMode(player.method_5667(), pageData.method_17390(BUTTON_SORT));
            }
        } else {
            return false;
        }
        // The forced refresh also re-clamps the page and recomputes the total page count.
        refreshDisplay(true);
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(access, player, ModBlocks.DIGITAL_STORAGE_TERMINAL.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Shift-clicking a display slot moves nothing.
        if (index < DISPLAY_SLOTS || index >= field_7761.size()) {
            return class_1799.field_8037;
        }

        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }

        class_1799 source = slot.method_7677();
        class_1799 original = source.method_7972();
        // A stack in the input slot moves to the player slots, filling from the end. A player
        // stack moves only into the input slot, and only if that slot accepts it.
        if (index == INPUT_SLOT_INDEX) {
            if (!method_7616(source, PLAYER_START, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!field_7761.get(INPUT_SLOT_INDEX).method_7680(source)
                || !method_7616(source, INPUT_SLOT_INDEX, PLAYER_START, false)) {
            return class_1799.field_8037;
        }

        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        terminalInventory.method_5432(player);
    }

    public int getEnergy() {
        return data.method_17390(0);
    }

    public int getEnergyCapacity() {
        // The value is at least 1, so a caller that divides by the capacity never divides by zero
        // before sync arrives.
        return Math.max(1, data.method_17390(1));
    }

    public long getStoredItems() {
        // Two synced ints are joined as the low and high 32 bits, both read unsigned. For example,
        // low = -1 and high = 1 give 0x1FFFFFFFF, which is 8589934591.
        return combine(data.method_17390(2), data.method_17390(3));
    }

    public long getItemCapacity() {
        return combine(data.method_17390(4), data.method_17390(5));
    }

    public int getStoredTypes() {
        return data.method_17390(6);
    }

    public int getTypeCapacity() {
        return data.method_17390(7);
    }

    public int getCellCount() {
        return data.method_17390(8);
    }

    public int getDriveCount() {
        return data.method_17390(9);
    }

    public int getPage() {
        return pageData.method_17390(BUTTON_PREVIOUS);
    }

    public int getTotalPages() {
        // This returns at least 1, even before pageData has synced.
        return Math.max(1, pageData.method_17390(BUTTON_NEXT));
    }

    public int getSortMode() {
        // The sort mode is clamped to the three known modes, so a stray synced value still maps to
        // one of them.
        return class_3532.method_15340(pageData.method_17390(BUTTON_SORT), SORT_NAME, SORT_MOD);
    }

    private static long combine(int low, int high) {
        return Integer.toUnsignedLong(high) << 32 | Integer.toUnsignedLong(low);
    }

    /**
     * Rejects both placing and taking through normal slot handling, so the copies shown here
     * cannot leave the view except through method_7593.
     */
    private static final class DisplaySlot extends class_1735 {
        private DisplaySlot(class_1263 container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false;
        }

        @Override
        public boolean method_7674(class_1657 player) {
            return false;
        }
    }
}
