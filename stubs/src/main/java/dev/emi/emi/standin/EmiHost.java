// Stand-in for EMI (EMI's reload: calls each plugin's register and keeps what it registers).
package dev.emi.emi.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_1863;
import net.minecraft.class_310;

public final class EmiHost {
    private final List<EmiPlugin> plugins;
    private final List<EmiRecipeCategory> categories = new ArrayList<>();
    private final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    private final List<EmiRecipe> recipes = new ArrayList<>();

    public EmiHost(List<? extends EmiPlugin> plugins) {
        this.plugins = List.copyOf(plugins);
    }

    /** A host for the plugins that fabric.mod.json files name under "emi". */
    public static EmiHost fromEntrypoints() {
        return new EmiHost(FabricLoader.getInstance().getEntrypoints("emi", EmiPlugin.class));
    }

    /** Clears what was registered and calls every plugin's register again, as an EMI reload does. */
    public EmiHost reload() {
        categories.clear();
        workstations.clear();
        recipes.clear();
        EmiRegistry registry = new EmiRegistry() {
            @Override
            public class_1863 getRecipeManager() {
                return class_310.method_1551().field_1687.method_8433();
            }

            @Override
            public void addCategory(EmiRecipeCategory category) {
                categories.add(category);
            }

            @Override
            public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
                workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
            }

            @Override
            public void addRecipe(EmiRecipe recipe) {
                recipes.add(recipe);
            }
        };
        // A plugin that throws stops the reload here, so later plugins never register, whereas EMI
        // catches and logs each plugin's failure and goes on.
        plugins.forEach(plugin -> plugin.register(registry));
        return this;
    }

    public List<EmiPlugin> plugins() {
        return plugins;
    }

    public List<EmiRecipeCategory> categories() {
        return List.copyOf(categories);
    }

    public List<EmiIngredient> workstations(EmiRecipeCategory category) {
        return List.copyOf(workstations.getOrDefault(category, List.of()));
    }

    public List<EmiRecipe> recipes() {
        return List.copyOf(recipes);
    }

    public List<EmiRecipe> recipes(EmiRecipeCategory category) {
        return recipes.stream().filter(recipe -> recipe.getCategory() == category).toList();
    }

    /** The widgets a recipe adds when EMI shows it, in the order added. */
    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> widgets = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override
            public <T extends Widget> T add(T widget) {
                widgets.add(widget);
                return widget;
            }
        });
        return widgets;
    }
}
