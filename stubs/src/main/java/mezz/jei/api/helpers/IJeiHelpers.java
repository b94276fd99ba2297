// Stand-in for JEI 15 (mezz.jei.api.helpers.IJeiHelpers).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
