/*
 * Exposes one fixed JEI clickable area over a container screen, but only while a caller-supplied
 * predicate accepts that screen, so the shortcut to the given recipe types can appear and
 * disappear with the screen's state.
 */
package com.privadex.bquarry.compat.jei;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_465;

public final class ConditionalRecipeClickAreaHandler<T extends class_465<?>> implements IGuiContainerHandler<T> {
    private final Predicate<T> enabled;
    private final IGuiClickableArea area;

    public ConditionalRecipeClickAreaHandler(int x, int y, int width, int height, Predicate<T> enabled,
            RecipeType<?>... recipeTypes) {
        this.enabled = enabled;
        this.area = IGuiClickableArea.createBasic(x, y, width, height, recipeTypes);
    }

    @Override
    public Collection<IGuiClickableArea> getGuiClickableAreas(T screen, double mouseX, double mouseY) {
        // The predicate is tested again on every query, and the mouse position is not used here.
        return enabled.test(screen) ? List.of(area) : List.of();
    }
}
