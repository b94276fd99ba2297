/*
 * Lists the three states a cable side can show, each with a lowercase serialized name returned by
 * method_15434, which lets it serve as a class_2754 block property value.
 */
package com.privadex.bquarry.block;

import net.minecraft.class_3542;

public enum EnergyCableConnection implements class_3542 {
    NONE("none"),
    CONNECTED("connected"),
    OUTPUT("output");

    private final String serializedName;

    EnergyCableConnection(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String method_15434() {
        return serializedName;
    }
}
