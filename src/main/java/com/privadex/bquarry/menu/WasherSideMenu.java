package com.privadex.bquarry.menu;

import net.minecraft.class_2350;

/**
 * Menu with per-side masks; side data starts at index 11, side buttons at 200.
 */
public interface WasherSideMenu {
    int SIDE_DATA_START = 11;
    int BUTTON_SIDE_BASE = 200;

    int getSideMask(class_2350 side);
}
