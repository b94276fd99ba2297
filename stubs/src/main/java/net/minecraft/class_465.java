// Stand-in for Minecraft 1.20.1 (net.minecraft.class_465, HandledScreen).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A screen showing a menu: a panel of backgroundWidth x backgroundHeight centred at (x, y), with its slots. */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int titleX = 8;
    protected int titleY = 6;
    protected int field_25269;
    protected int field_25270;
    protected final T field_2797;
    protected final class_2561 field_29347;
    protected int field_2776;
    protected int field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25269 = 8;
        this.field_25270 = field_2779 - 94;
    }

    public T getScreenHandler() {
        return field_2797;
    }

    public int getX() {
        return field_2776;
    }

    public int getY() {
        return field_2800;
    }

    @Override
    protected void method_25426() {
        field_2776 = (width - field_2792) / 2;
        field_2800 = (height - field_2779) / 2;
    }

    @Override
    public void tick() {
        method_37432();
    }

    protected void method_37432() {
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, titleX, titleY, 0xFF404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0xFF404040, false);
    }

    /**
     * Background, widgets, then (moved to the panel's corner) the slot items with their counts, a light cover on
     * the slot under the mouse, the foreground, and the cursor stack at the mouse.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0.0F);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681()) {
                context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
                context.drawItemInSlot(field_22793, slot.method_7677(), slot.field_7873, slot.field_7872);
            }
        }
        class_1735 hovered = getSlotAt(mouseX, mouseY);
        if (hovered != null) {
            context.method_25294(hovered.field_7873, hovered.field_7872, hovered.field_7873 + 16, hovered.field_7872 + 16, 0x80FFFFFF);
        }
        method_2388(context, mouseX, mouseY);
        class_1799 cursor = field_2797.method_34255();
        if (!cursor.method_7960()) {
            context.method_51427(cursor, mouseX - field_2776 - 8, mouseY - field_2800 - 8);
            context.drawItemInSlot(field_22793, cursor, mouseX - field_2776 - 8, mouseY - field_2800 - 8);
        }
        context.method_51448().method_22909();
    }

    /** The hovered slot's item: its name and the item's tooltip lines. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        class_1735 slot = getSlotAt(mouseX, mouseY);
        if (slot != null && slot.method_7681() && field_2797.method_34255().method_7960()) {
            class_1799 stack = slot.method_7677();
            // Only the name and the item's own lines with the basic context; the game builds this
            // from ItemStack.getTooltip, which also adds enchantments, lore and advanced-mode
            // lines, and passes the stack's tooltip data.
            List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
            stack.method_7909().method_7851(stack, field_22787 == null ? null : field_22787.field_1687, lines, class_1836.BASIC);
            context.method_51434(field_22793, lines, mouseX, mouseY);
        }
    }

    /** The slot whose 16x16 area (in screen coordinates) holds the point, if any. */
    @Nullable
    public class_1735 getSlotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double localX = mouseX - field_2776 - slot.field_7873;
            double localY = mouseY - field_2800 - slot.field_7872;
            if (localX >= -1 && localX < 17 && localY >= -1 && localY < 17) {
                return slot;
            }
        }
        return null;
    }

    /** Widgets first; otherwise a click on a slot, or outside the panel (slot -999), goes to the server menu. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        class_1735 slot = getSlotAt(mouseX, mouseY);
        boolean outside = mouseX < field_2776 || mouseY < field_2800 || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
        int slotId = slot != null ? slot.id : outside ? -999 : -1;
        if (slotId != -1 && field_22787 != null && field_22787.field_1761 != null) {
            // Every click goes out as a plain pickup with the pressed button; HandledScreen also
            // sends quick-move on shift-click, clone on middle click, pickup-all on double click
            // and drag-split actions.
            field_22787.field_1761.clickSlot(field_2797.field_7763, slotId, button, class_1713.field_7790, field_22787.field_1724);
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_7346();
        }
        super.close();
    }
}
