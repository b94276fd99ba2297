// Stand-in for Fabric Transfer API v1 (net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants).
package net.fabricmc.fabric.api.transfer.v1.fluid;

public final class FluidConstants {
    /** Droplets in one bucket (one millibucket is 81 droplets). */
    public static final long BUCKET = 81000;

    private FluidConstants() {
    }
}
