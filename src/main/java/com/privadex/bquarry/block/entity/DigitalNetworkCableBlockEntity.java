/*
 * Records which of a network cable's sides are disabled as a bit mask, saved under DisabledSides
 * and sent to clients through block update packets. A change can be mirrored onto the adjacent
 * cable's facing side, after which that neighbour's connections are refreshed.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.DigitalNetworkCableBlock;
import com.privadex.bquarry.registry.ModBlockEntities;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

public final class DigitalNetworkCableBlockEntity extends class_2586 {
	// Bit mask of disabled sides, indexed by direction ordinal
	private int disabledSides;

	public DigitalNetworkCableBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.DIGITAL_NETWORK_CABLE.get(), pos, state);
	}

	public boolean isSideDisabled(class_2350 direction) {
		// Example: a direction with ordinal 3 tests bit 1 << 3 = 8.
		return (disabledSides & (1 << direction.ordinal())) != 0;
	}

	public void setSideDisabled(class_2350 direction, boolean disabled, boolean mirrorCableSide) {
		int bit = 1 << direction.ordinal();
		int updated = disabled ? disabledSides | bit : disabledSides & ~bit;
		// Marking and syncing happen only when the mask actually changes.
		if (updated != disabledSides) {
			disabledSides = updated;
			setChangedAndSync();
		}

		// The mirrored call passes false, so the neighbour does not mirror back and the recursion
		// stops after one step.
		if (!mirrorCableSide || this.field_11863 == null) {
			return;
		}

		class_2338 neighborPos = this.field_11867.method_10093(direction);
		if (this.field_11863.method_8321(neighborPos) instanceof DigitalNetworkCableBlockEntity neighbor) {
			// The neighbour's opposite side is the one facing this cable.
			neighbor.setSideDisabled(direction.method_10153(), disabled, false);
			DigitalNetworkCableBlock.refreshConnections(this.field_11863, neighborPos);
		}
	}

	private void setChangedAndSync() {
		method_5431();
		if (this.field_11863 != null) {
			class_2680 state = this.field_11863.method_8320(this.field_11867);
			// Flag 2 sends the unchanged state to clients so they receive the new mask.
			this.field_11863.method_8413(this.field_11867, state, state, 2);
		}
	}

	@Override
	public void method_11014(class_2487 tag) {
		super.method_11014(tag);
		// A missing key reads as 0, leaving every side enabled.
		disabledSides = tag.method_10550("DisabledSides");
	}

	@Override
	protected void method_11007(class_2487 tag) {
		super.method_11007(tag);
		tag.method_10569("DisabledSides", disabledSides);
	}

	public class_2622 getUpdatePacket() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887() {
		return method_38242();
	}

	@Override
	public class_2596 method_38235() {
		return getUpdatePacket();
	}
}
