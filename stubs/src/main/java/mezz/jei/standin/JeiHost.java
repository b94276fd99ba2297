// Stand-in for JEI 15 (the JEI runtime: loads mod plugins and keeps what they register).
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

public final class JeiHost {
    public record GuiHandler<H>(Class<?> screenClass, H handler) {
    }

    public record TransferHandler(IRecipeTransferHandler<?, ?> handler, RecipeType<?> recipeType) {
    }

    /** The error JEI's transfer helper creates: refuses the transfer and shows the message as tooltip. */
    public record TransferError(IRecipeTransferError.Type getType, class_2561 message) implements IRecipeTransferError {
    }

    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };

    private static JeiHost current;
    private final List<IModPlugin> plugins;
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> hidden = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<class_1799>> catalysts = new LinkedHashMap<>();
    private final List<GuiHandler<IGuiContainerHandler<?>>> containerHandlers = new ArrayList<>();
    private final List<GuiHandler<IGhostIngredientHandler<?>>> ghostHandlers = new ArrayList<>();
    private final List<TransferHandler> transferHandlers = new ArrayList<>();
    private final Registrar registrar = new Registrar();
    private boolean running;

    public JeiHost(List<? extends IModPlugin> plugins) {
        this.plugins = List.copyOf(plugins);
    }

    /** A host for the plugins that fabric.mod.json files name under "jei_mod_plugin". */
    public static JeiHost fromEntrypoints() {
        return new JeiHost(FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class));
    }

    /** Runs every plugin's registration in JEI's order, then hands each the runtime. */
    public JeiHost start() {
        if (running) {
            throw new IllegalStateException("JEI runtime already started");
        }
        // JEI has one runtime at a time: a new one ends the last.
        if (current != null) {
            current.stop();
        }
        current = this;
        // JEI catches and logs an exception from one plugin and goes on with the rest, but here
        // any exception leaves start() at once. The remaining plugins are skipped, and running
        // stays false while current already points at this host.
        plugins.forEach(plugin -> plugin.registerCategories(registrar));
        plugins.forEach(plugin -> plugin.registerRecipes(registrar));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(registrar));
        plugins.forEach(plugin -> plugin.registerGuiHandlers(registrar));
        plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(registrar));
        running = true;
        plugins.forEach(plugin -> plugin.onRuntimeAvailable(registrar));
        return this;
    }

    /** Ends the runtime (the world is left); registrations are kept as they were. */
    public void stop() {
        if (running) {
            running = false;
            plugins.forEach(IModPlugin::onRuntimeUnavailable);
        }
    }

    public List<IModPlugin> plugins() {
        return plugins;
    }

    public List<IRecipeCategory<?>> categories() {
        return List.copyOf(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) {
        IRecipeCategory<?> category = categories.get(type);
        if (category == null) {
            throw new IllegalArgumentException("no recipe category registered for " + type);
        }
        return (IRecipeCategory<T>) category;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) {
        List<Object> shown = new ArrayList<>(recipes.getOrDefault(type, List.of()));
        shown.removeAll(hidden.getOrDefault(type, List.of()));
        return (List<T>) List.copyOf(shown);
    }

    public List<class_1799> catalysts(RecipeType<?> type) {
        return List.copyOf(catalysts.getOrDefault(type, List.of()));
    }

    public List<TransferHandler> transferHandlers() {
        return List.copyOf(transferHandlers);
    }

    /** Lays a recipe out with its category, as JEI does before showing it. */
    public <T> RecipeLayout layout(RecipeType<T> type, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        // JEI passes the focus the player looked up, but here every layout gets the empty NO_FOCUS
        // group, which offers nothing a category could query.
        category(type).setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    /** Lays the recipe out and draws its category's extras at the origin of the given context. */
    public <T> RecipeLayout draw(RecipeType<T> type, T recipe, class_332 graphics, double mouseX, double mouseY) {
        RecipeLayout layout = layout(type, recipe);
        category(type).draw(recipe, layout, graphics, mouseX, mouseY);
        return layout;
    }

    /** The click areas every container handler registered for this screen's class offers (gui-relative mouse). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<IGuiClickableArea> clickableAreas(class_465<?> screen, double guiMouseX, double guiMouseY) {
        List<IGuiClickableArea> areas = new ArrayList<>();
        for (GuiHandler<IGuiContainerHandler<?>> entry : containerHandlers) {
            if (entry.screenClass().isInstance(screen)) {
                areas.addAll(((IGuiContainerHandler) entry.handler()).getGuiClickableAreas(screen, guiMouseX, guiMouseY));
            }
        }
        return areas;
    }

    /** Starts dragging an ingredient over a screen: the drop targets its ghost handlers offer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <I> List<IGhostIngredientHandler.Target<I>> ghostTargets(class_437 screen, I ingredient) {
        ITypedIngredient<I> typed = () -> ingredient;
        List<IGhostIngredientHandler.Target<I>> targets = new ArrayList<>();
        for (GuiHandler<IGhostIngredientHandler<?>> entry : ghostHandlers) {
            if (entry.screenClass().isInstance(screen)) {
                targets.addAll(((IGhostIngredientHandler) entry.handler()).getTargetsTyped(screen, typed, true));
            }
        }
        return targets;
    }

    /** The transfer handler JEI would use for this open menu and recipe type: same menu class and type. */
    @SuppressWarnings("unchecked")
    public <C extends class_1703, R> Optional<IRecipeTransferHandler<C, R>> transferHandler(C menu, RecipeType<R> type) {
        return transferHandlers.stream()
                .filter(entry -> entry.recipeType().equals(type) && entry.handler().getContainerClass() == menu.getClass())
                .map(entry -> (IRecipeTransferHandler<C, R>) entry.handler())
                .findFirst();
    }

    /**
     * Asks the matching transfer handler to move a recipe into the menu (doTransfer false: only checks, as
     * JEI does to show the button). Returns null when the transfer is allowed.
     */
    public <C extends class_1703, R> IRecipeTransferError transfer(C menu, RecipeType<R> type, R recipe,
            class_1657 player, boolean maxTransfer, boolean doTransfer) {
        IRecipeTransferHandler<C, R> handler = transferHandler(menu, type).orElseThrow(() ->
                new IllegalStateException("no transfer handler for " + menu.getClass().getName() + " and " + type));
        RecipeLayout slots = categories.containsKey(type) ? layout(type, recipe) : new RecipeLayout();
        return handler.transferRecipe(menu, recipe, slots, player, maxTransfer, doTransfer);
    }

    private final class Registrar implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
            IGuiHandlerRegistration, IRecipeTransferRegistration, IJeiHelpers, IGuiHelper, IRecipeTransferHandlerHelper,
            IJeiRuntime, IRecipeManager {
        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                    throw new IllegalArgumentException("duplicate recipe category " + category.getRecipeType());
                }
            }
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return this;
        }

        @Override
        public IGuiHelper getGuiHelper() {
            return this;
        }

        @Override
        public IDrawable createDrawableItemStack(class_1799 ingredient) {
            return (graphics, x, y) -> graphics.method_51427(ingredient, x, y);
        }

        @Override
        public IDrawable getRecipeArrow() {
            // A 24x17 grey arrow: a shaft and a head narrowing to the right.
            return (graphics, x, y) -> {
                // JEI draws its recipe arrow from a GUI texture, but here the arrow is built from
                // fill calls in one flat grey.
                graphics.method_25294(x, y + 7, x + 15, y + 10, 0xFF8B8B8B);
                for (int i = 0; i < 8; i++) {
                    graphics.method_25294(x + 15 + i, y + 1 + i, x + 16 + i, y + 16 - i, 0xFF8B8B8B);
                }
            };
        }

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
            recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
        }

        @Override
        public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> list) {
            hidden.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
        }

        @Override
        public void addRecipeCatalyst(class_1935 ingredient, RecipeType<?>... recipeTypes) {
            for (RecipeType<?> type : recipeTypes) {
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(new class_1799(ingredient));
            }
        }

        @Override
        public <T extends class_465<?>> void addGuiContainerHandler(Class<? extends T> guiClass,
                IGuiContainerHandler<T> guiHandler) {
            containerHandlers.add(new GuiHandler<>(guiClass, guiHandler));
        }

        @Override
        public <T extends class_437> void addGhostIngredientHandler(Class<T> guiClass, IGhostIngredientHandler<T> handler) {
            ghostHandlers.add(new GuiHandler<>(guiClass, handler));
        }

        @Override
        public IRecipeTransferHandlerHelper getTransferHelper() {
            return this;
        }

        @Override
        public <C extends class_1703, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler,
                RecipeType<R> recipeType) {
            transferHandlers.add(new TransferHandler(handler, recipeType));
        }

        @Override
        public IRecipeTransferError createUserErrorWithTooltip(class_2561 tooltipMessage) {
            return new TransferError(IRecipeTransferError.Type.USER_FACING, tooltipMessage);
        }

        @Override
        public IRecipeManager getRecipeManager() {
            return this;
        }
    }
}
