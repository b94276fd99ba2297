// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1703, ScreenHandler).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.of();
    public final int field_7763;
    @Nullable
    private final class_3917<?> type;
    private final List<class_1799> trackedStacks = new ArrayList<>();
    private final List<class_3913> propertyDelegates = new ArrayList<>();
    private final List<Integer> propertyIndices = new ArrayList<>();
    private final List<Integer> trackedProperties = new ArrayList<>();
    private final Set<class_1735> dragSlots = new LinkedHashSet<>();
    private int dragStage;
    private int dragMode;
    private class_1799 cursorStack = class_1799.field_8037;
    private class_1799 trackedCursor = class_1799.field_8037;
    private int revision;
    /** The client's copy of this menu, which sendContentUpdates keeps in step (stand-in for the network sync). */
    @Nullable
    private class_1703 syncTarget;

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> getType() {
        if (type == null) {
            throw new UnsupportedOperationException("This menu has no type");
        }
        return type;
    }

    /** From now on changes go to the client's copy; it first gets every slot, property and the cursor. */
    public void syncTo(@Nullable class_1703 clientMenu) {
        this.syncTarget = clientMenu;
        if (clientMenu == null) {
            return;
        }
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 stack = field_7761.get(i).method_7677().method_7972();
            trackedStacks.set(i, stack);
            clientMenu.setStackInSlot(i, revision, stack.method_7972());
        }
        for (int i = 0; i < propertyDelegates.size(); i++) {
            int value = propertyDelegates.get(i).method_17390(propertyIndices.get(i));
            trackedProperties.set(i, value);
            clientMenu.setProperty(i, value);
        }
        trackedCursor = cursorStack.method_7972();
        clientMenu.method_34254(cursorStack.method_7972());
    }

    public static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    public static void method_17361(class_3913 data, int expectedCount) {
        if (data.method_17389() < expectedCount) {
            throw new IllegalArgumentException("Container data count " + data.method_17389() + " is smaller than expected " + expectedCount);
        }
    }

    /** The block at the context position is still the given block and the player is within 8 blocks of its centre. */
    protected static boolean method_17695(class_3914 context, class_1657 player, class_2248 block) {
        return context.method_17396((world, pos) -> world.method_8320(pos).method_27852(block)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0, true);
    }

    /** Comparator signal 0-15 from how full the inventory is; any item at all gives at least 1. */
    public static int method_7618(@Nullable class_1263 inventory) {
        if (inventory == null || inventory.method_5439() == 0) {
            return 0;
        }
        float fullness = 0.0F;
        boolean any = false;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                any = true;
                fullness += (float) stack.method_7947() / Math.min(inventory.method_5444(), stack.method_7914());
            }
        }
        fullness /= inventory.method_5439();
        return (int) Math.floor(fullness * 14.0F) + (any ? 1 : 0);
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.id = field_7761.size();
        field_7761.add(slot);
        trackedStacks.add(class_1799.field_8037);
        return slot;
    }

    protected void method_17360(class_3913 data) {
        for (int i = 0; i < data.method_17389(); i++) {
            propertyDelegates.add(data);
            propertyIndices.add(i);
            trackedProperties.add(0);
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int index);

    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        this.cursorStack = stack;
    }

    public int method_37422() {
        revision = (revision + 1) & 32767;
        return revision;
    }

    public void method_34245(int slot, class_1799 stack) {
        trackedStacks.set(slot, stack.method_7972());
    }

    public void method_7609(class_1263 inventory) {
        method_7623();
    }

    /** Compares slots, properties and the cursor with what was last sent and passes changes to the client copy. */
    public void method_7623() {
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 current = field_7761.get(i).method_7677();
            if (!class_1799.method_7973(trackedStacks.get(i), current)) {
                trackedStacks.set(i, current.method_7972());
                if (syncTarget != null) {
                    syncTarget.setStackInSlot(i, revision, current.method_7972());
                }
            }
        }
        for (int i = 0; i < propertyDelegates.size(); i++) {
            int value = propertyDelegates.get(i).method_17390(propertyIndices.get(i));
            if (value != trackedProperties.get(i)) {
                trackedProperties.set(i, value);
                if (syncTarget != null) {
                    syncTarget.setProperty(i, value);
                }
            }
        }
        if (!class_1799.method_7973(trackedCursor, cursorStack)) {
            trackedCursor = cursorStack.method_7972();
            if (syncTarget != null) {
                syncTarget.method_34254(cursorStack.method_7972());
            }
        }
    }

    /** Client side: a slot update from the server. */
    public void setStackInSlot(int slot, int revision, class_1799 stack) {
        method_7611(slot).field_7871.method_5447(method_7611(slot).getIndex(), stack);
        this.revision = revision;
    }

    /** Client side: a property update from the server; like the host's packet, it carries the value as a short. */
    public void setProperty(int id, int value) {
        propertyDelegates.get(id).method_17391(propertyIndices.get(id), (short) value);
    }

    /** The cursor stack goes back to the player (or is dropped); on the server the client's copy closes too. */
    public void method_7595(class_1657 player) {
        // The cursor stack goes back to the inventory here even for a dead or disconnected player,
        // where Minecraft drops it on the ground instead.
        if (player instanceof class_3222 && !cursorStack.method_7960()) {
            class_1799 cursor = cursorStack;
            cursorStack = class_1799.field_8037;
            if (!player.method_31548().method_7394(cursor)) {
                player.method_7328(cursor, false);
            }
        }
        class_1703 clientMenu = syncTarget;
        syncTarget = null;
        class_310 client = class_310.method_1551();
        if (clientMenu != null && client.field_1724 != null && client.field_1724.field_7512 == clientMenu) {
            client.field_1724.field_7512 = null;
            clientMenu.method_7595(client.field_1724);
            client.setScreen(null);
        }
    }

    /**
     * A click as the host handles it: PICKUP / QUICK_MOVE with button 0 or 1 (slot -999 is outside the panel and
     * drops the cursor stack, all or one), SWAP with a hotbar index (or 40, the off hand), CLONE (creative, empty
     * cursor), THROW (one item, or the stack with button 1), PICKUP_ALL (double click), QUICK_CRAFT drags.
     */
    public void method_7593(int slotId, int button, class_1713 actionType, class_1657 player) {
        // Exceptions thrown while handling a click propagate unchanged here; Minecraft catches
        // them and rethrows them inside a crash report naming the menu, slot, button and click
        // type.
        if (actionType == class_1713.QUICK_CRAFT) {
            quickCraft(slotId, button, player);
            return;
        }
        endDrag();
        boolean creative = player.method_31549().field_7477;
        if ((actionType == class_1713.field_7790 || actionType == class_1713.field_7794) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!cursorStack.method_7960()) {
                    if (button == 0) {
                        player.method_7328(cursorStack, true);
                        cursorStack = class_1799.field_8037;
                    } else {
                        player.method_7328(cursorStack.method_46651(1), true);
                        cursorStack.method_7934(1);
                    }
                }
            } else if (slotId >= 0 && actionType == class_1713.field_7794) {
                class_1735 slot = field_7761.get(slotId);
                if (slot.method_7674(player)) {
                    class_1799 moved = method_7601(player, slotId);
                    while (!moved.method_7960() && slot.method_7677().method_31574(moved.method_7909())) {
                        moved = method_7601(player, slotId);
                    }
                }
            } else if (slotId >= 0) {
                clickSlot(field_7761.get(slotId), button == 0, player);
            }
        } else if (actionType == class_1713.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
            swapWithInventory(field_7761.get(slotId), button, player);
        } else if (actionType == class_1713.CLONE && slotId >= 0 && creative && cursorStack.method_7960()) {
            class_1799 stack = field_7761.get(slotId).method_7677();
            if (!stack.method_7960()) {
                cursorStack = stack.method_46651(stack.method_7914());
            }
        } else if (actionType == class_1713.THROW && slotId >= 0 && cursorStack.method_7960()) {
            class_1735 slot = field_7761.get(slotId);
            if (slot.method_7681() && slot.method_7674(player)) {
                class_1799 taken = slot.takeStack(button == 0 ? 1 : slot.method_7677().method_7947());
                slot.method_7667(player, taken);
                player.method_7328(taken, true);
            }
        } else if (actionType == class_1713.PICKUP_ALL && slotId >= 0) {
            collectToCursor(field_7761.get(slotId), button == 0, player);
        }
        if (cursorStack.method_7960()) {
            cursorStack = class_1799.field_8037;
        }
    }

    /** Hotbar key over a slot: swaps the slot with that inventory slot (the slot's limit may leave some behind). */
    private void swapWithInventory(class_1735 slot, int inventorySlot, class_1657 player) {
        class_1661 inventory = player.method_31548();
        class_1799 held = inventory.method_5438(inventorySlot);
        class_1799 inSlot = slot.method_7677();
        if (held.method_7960() && inSlot.method_7960()) {
            return;
        }
        if (held.method_7960()) {
            if (slot.method_7674(player)) {
                inventory.method_5447(inventorySlot, inSlot);
                slot.method_48931(class_1799.field_8037);
                slot.method_7667(player, inSlot);
            }
        } else if (inSlot.method_7960()) {
            if (slot.method_7680(held)) {
                int count = Math.min(held.method_7947(), slot.method_7676(held));
                slot.method_48931(held.method_46651(count));
                held.method_7934(count);
                if (held.method_7960()) {
                    inventory.method_5447(inventorySlot, class_1799.field_8037);
                }
            }
        } else if (slot.method_7674(player) && slot.method_7680(held)) {
            int limit = slot.method_7676(held);
            if (held.method_7947() > limit) {
                slot.method_48931(held.method_46651(limit));
                held.method_7934(limit);
                slot.method_7667(player, inSlot);
                if (!inventory.method_7394(inSlot)) {
                    player.method_7328(inSlot, true);
                }
            } else {
                inventory.method_5447(inventorySlot, inSlot);
                slot.method_48931(held);
                slot.method_7667(player, inSlot);
            }
        }
        inventory.method_5431();
    }

    /** Double click: gathers matching items into the cursor, part stacks before full ones (backwards for button 1). */
    private void collectToCursor(class_1735 clicked, boolean forward, class_1657 player) {
        class_1799 cursor = cursorStack;
        if (cursor.method_7960() || clicked.method_7681() && clicked.method_7674(player)) {
            return;
        }
        int size = field_7761.size();
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < size && cursor.method_7947() < cursor.method_7914(); n++) {
                class_1735 slot = field_7761.get(forward ? n : size - 1 - n);
                class_1799 stack = slot.method_7677();
                if (stack.method_7960() || !class_1799.method_31577(stack, cursor) || !slot.method_7674(player)
                        || !method_7613(cursor, slot) || pass == 0 && stack.method_7947() == stack.method_7914()) {
                    continue;
                }
                class_1799 taken = slot.takeStack(Math.min(stack.method_7947(), cursor.method_7914() - cursor.method_7947()));
                cursor.method_7933(taken.method_7947());
                slot.method_7667(player, taken);
            }
        }
    }

    private void endDrag() {
        dragStage = 0;
        dragSlots.clear();
    }

    /**
     * Dragging the cursor stack over slots: button = stage | mode << 2; stage 0 starts, 1 adds a slot, 2 ends.
     * Mode 0 spreads the stack evenly, 1 puts one item in each slot, 2 (creative) fills each slot.
     */
    private void quickCraft(int slotId, int button, class_1657 player) {
        int stage = button & 3;
        int mode = button >> 2 & 3;
        if (stage == 0) {
            endDrag();
            if (!cursorStack.method_7960() && (mode < 2 || mode == 2 && player.method_31549().field_7477)) {
                dragStage = 1;
                dragMode = mode;
            }
        } else if (stage == 1 && dragStage == 1 && slotId >= 0 && mode == dragMode) {
            class_1735 slot = field_7761.get(slotId);
            if (fitsDrag(slot) && (mode == 2 || cursorStack.method_7947() > dragSlots.size())) {
                dragSlots.add(slot);
            }
        } else if (stage == 2 && dragStage == 1 && !dragSlots.isEmpty()) {
            if (dragSlots.size() == 1) {
                int single = dragSlots.iterator().next().id;
                endDrag();
                method_7593(single, dragMode, class_1713.field_7790, player);
                return;
            }
            class_1799 cursor = cursorStack;
            int each = dragMode == 0 ? cursor.method_7947() / dragSlots.size() : dragMode == 1 ? 1 : cursor.method_7914();
            int left = cursor.method_7947();
            for (class_1735 slot : dragSlots) {
                if (!fitsDrag(slot)) {
                    continue;
                }
                class_1799 inSlot = slot.method_7677();
                int before = inSlot.method_7947();
                int add = Math.min(Math.min(before + each, slot.method_7676(cursor)) - before, dragMode == 2 ? Integer.MAX_VALUE : left);
                if (add <= 0) {
                    continue;
                }
                if (inSlot.method_7960()) {
                    slot.method_48931(cursor.method_46651(add));
                } else {
                    inSlot.method_7933(add);
                    slot.method_7668();
                }
                if (dragMode != 2) {
                    left -= add;
                }
            }
            cursor.method_7939(left);
            endDrag();
        } else {
            endDrag();
        }
        if (cursorStack.method_7960()) {
            cursorStack = class_1799.field_8037;
        }
    }

    private boolean fitsDrag(class_1735 slot) {
        class_1799 inSlot = slot.method_7677();
        return slot.method_7680(cursorStack) && method_7613(cursorStack, slot)
                && (inSlot.method_7960() || class_1799.method_31577(inSlot, cursorStack));
    }

    /**
     * Clicks go straight to the default pickup and place rules here; Minecraft first lets the
     * items in the slot and on the cursor handle the click themselves, as bundles do, before
     * falling back to those rules.
     */
    private void clickSlot(class_1735 slot, boolean wholeStack, class_1657 player) {
        class_1799 inSlot = slot.method_7677();
        class_1799 cursor = cursorStack;
        if (inSlot.method_7960()) {
            if (!cursor.method_7960() && slot.method_7680(cursor)) {
                int count = Math.min(wholeStack ? cursor.method_7947() : 1, slot.method_7676(cursor));
                slot.method_48931(cursor.method_46651(count));
                cursor.method_7934(count);
            }
        } else if (slot.method_7674(player)) {
            if (cursor.method_7960()) {
                int count = wholeStack ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
                class_1799 taken = slot.takeStack(count);
                cursorStack = taken;
                slot.method_7667(player, taken);
            } else if (slot.method_7680(cursor)) {
                if (class_1799.method_31577(inSlot, cursor)) {
                    int count = Math.min(wholeStack ? cursor.method_7947() : 1, slot.method_7676(cursor) - inSlot.method_7947());
                    if (count > 0) {
                        inSlot.method_7933(count);
                        cursor.method_7934(count);
                    }
                } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                    cursorStack = inSlot;
                    slot.method_48931(cursor);
                }
            } else if (class_1799.method_31577(inSlot, cursor)) {
                int count = Math.min(inSlot.method_7947(), cursor.method_7914() - cursor.method_7947());
                if (count > 0) {
                    class_1799 taken = slot.takeStack(count);
                    cursor.method_7933(taken.method_7947());
                    slot.method_7667(player, taken);
                }
            }
        }
        if (cursorStack.method_7960()) {
            cursorStack = class_1799.field_8037;
        }
        slot.method_7668();
    }

    /**
     * Moves the stack into the slots from start (inclusive) to end (exclusive), backwards if fromLast: first
     * onto stacks of the same item up to the item's own stack limit, then the rest into the first empty slot
     * that accepts it, up to that slot's limit. True if anything moved.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7914() > 1) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 target = slot.method_7677();
                if (target.method_7960() || !class_1799.method_31577(stack, target)) {
                    continue;
                }
                int count = Math.min(stack.method_7947(), stack.method_7914() - target.method_7947());
                if (count > 0) {
                    target.method_7933(count);
                    stack.method_7934(count);
                    slot.method_7668();
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                int count = Math.min(stack.method_7947(), slot.method_7675());
                slot.method_48931(stack.method_46651(count));
                stack.method_7934(count);
                moved = true;
                break;
            }
        }
        return moved;
    }
}
