/*
 * Holds the four values a cable side can take, each returned by method_15434 under its lowercase
 * name.
 */
package com.privadex.bquarry.block;

import net.minecraft.class_3542;

public enum FluidCableConnection implements class_3542 {
    NONE("none"),
    CONNECTED("connected"),
    INSERT("insert"),
    EXTRACT("extract");

    private final String serializedName;

    FluidCableConnection(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String method_15434() {
        return serializedName;
    }
}
