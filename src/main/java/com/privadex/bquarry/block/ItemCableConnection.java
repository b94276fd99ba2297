/*
 * Lists the connection kinds a cable side can take, each saved in block state under its lowercase
 * serialized name.
 */
package com.privadex.bquarry.block;

import net.minecraft.class_3542;

public enum ItemCableConnection implements class_3542 {
   NONE("none"),
   CONNECTED("connected"),
   INSERT("insert"),
   EXTRACT("extract");

   private final String serializedName;

   private ItemCableConnection(String serializedName) {
      this.serializedName = serializedName;
   }

   public String method_15434() {
      return this.serializedName;
   }
}
