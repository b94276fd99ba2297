/*
 * Lists the two values a cable side property can take, and gives each one the lowercase name it
 * uses when serialised.
 */
package com.privadex.bquarry.block;

import net.minecraft.class_3542;

public enum DigitalNetworkCableConnection implements class_3542 {
    NONE("none"),
    CONNECTED("connected");

    private final String serializedName;

    DigitalNetworkCableConnection(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String method_15434() {
        return serializedName;
    }
}
