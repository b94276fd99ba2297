/*
 * Lets items dragged from JEI be dropped onto the automatic assembler's ghost pattern slots. For
 * an item ingredient it builds one target per ghost slot. Each target covers the screen area
 * reported for that slot and writes the dragged stack into that slot through the screen.
 */
package com.privadex.bquarry.compat.jei;

import com.privadex.bquarry.client.screen.AutomaticAssemblerScreen;
import com.privadex.bquarry.menu.AutomaticAssemblerMenu;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.class_1799;
import net.minecraft.class_768;

public final class AssemblerGhostIngredientHandler
        implements IGhostIngredientHandler<AutomaticAssemblerScreen> {
    @Override
    public <I> List<Target<I>> getTargetsTyped(
            AutomaticAssemblerScreen screen,
            ITypedIngredient<I> ingredient,
            boolean doStart) {
        class_1799 stack = ingredient.getItemStack().orElse(class_1799.field_8037);
        // Non-item ingredients resolve to the empty stack, so they get no targets and cannot be
        // dropped here.
        if (stack.method_7960()) {
            return List.of();
        }
        List<Target<I>> targets = new ArrayList<>(AutomaticAssemblerMenu.GHOST_SLOT_COUNT);
        for (int slot = 0; slot < AutomaticAssemblerMenu.GHOST_SLOT_COUNT; slot++) {
            // Copied into an effectively final local so each anonymous target captures its own
            // slot index.
            int patternSlot = slot;
            class_768 area = screen.getGhostSlotArea(slot);
            targets.add(new Target<>() {
                @Override
                public class_768 getArea() {
                    return area;
                }

                @Override
                public void accept(I ignored) {
                    screen.setGhostIngredientFromViewer(patternSlot, stack);
                }
            });
        }
        return targets;
    }

    @Override
    public void onComplete() {
    }
}
