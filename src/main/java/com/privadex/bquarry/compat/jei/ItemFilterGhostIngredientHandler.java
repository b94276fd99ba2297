/*
 * Lets items dragged from JEI be dropped onto the filter slots of the item cable filter screen as
 * ghost entries. For each of FILTER_SLOT_COUNT slots it builds a target whose area comes from the
 * screen, and accepting a drop writes the dragged stack into that slot through the screen.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.client.screen.ItemCableFilterScreen;
import com.privadex.bquarry.menu.ItemCableFilterMenu;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.class_1799;
import net.minecraft.class_768;

public final class ItemFilterGhostIngredientHandler implements IGhostIngredientHandler<ItemCableFilterScreen> {
    @Override
    public <I> List<IGhostIngredientHandler.Target<I>> getTargetsTyped(ItemCableFilterScreen screen,
            ITypedIngredient<I> ingredient, boolean doStart) {
        class_1799 stack = ingredient.getItemStack().orElse(class_1799.field_8037);
        // Non-item ingredients fall back to the empty stack here, so they get no drop targets at
        // all.
        if (stack.method_7960()) {
            return List.of();
        }

        List<IGhostIngredientHandler.Target<I>> targets = new ArrayList<>(ItemCableFilterMenu.FILTER_SLOT_COUNT);
        for (int slot = 0; slot < ItemCableFilterMenu.FILTER_SLOT_COUNT; slot++) {
            // Copies the loop counter into an effectively final local so the anonymous target can
            // capture it.
            int filterSlot = slot;
            class_768 area = screen.getGhostSlotArea(slot);
            targets.add(new IGhostIngredientHandler.Target<I>() {
                @Override
                public class_768 getArea() {
                    return area;
                }

                @Override
                public void accept(I ignored) {
                    // The value JEI passes is ignored; the stack taken before the loop is written
                    // instead.
                    screen.setGhostIngredientFromViewer(filterSlot, stack);
                }
            });
        }
        return targets;
    }

    @Override
    public void onComplete() {
    }
}
