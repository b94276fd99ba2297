/*
 * Side-mode lookup for machine menus, with fixed data and button offsets.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.machine.MachineSideMode;

import net.minecraft.class_2350;

public interface MachineSideMenu {
	int SIDE_DATA_START = 7;
	int BUTTON_SIDE_BASE = 100;

	MachineSideMode getSideMode(class_2350 direction);
}
