// Stand-in for JEI 15 (mezz.jei.api.gui.drawable.IDrawable).
package mezz.jei.api.gui.drawable;

import net.minecraft.class_332;

/**
 * JEI's IDrawable also declares getWidth and getHeight.
 */
public interface IDrawable {
    void draw(class_332 guiGraphics, int xOffset, int yOffset);
}
