// Stand-in for JEI 15 (mezz.jei.api.registration.IGuiHandlerRegistration).
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;

import net.minecraft.class_437;
import net.minecraft.class_465;

public interface IGuiHandlerRegistration {
    <T extends class_465<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler);

    <T extends class_437> void addGhostIngredientHandler(Class<T> guiClass, IGhostIngredientHandler<T> handler);
}
