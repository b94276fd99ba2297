// Stand-in for JEI 15 (mezz.jei.api.runtime.IJeiRuntime).
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
}
