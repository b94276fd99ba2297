/*
 * Defines a machine block that faces horizontally, carries an ACTIVE flag and keeps its state in
 * an IndustrialWasherBlockEntity. Placement turns the front toward the player and starts with
 * ACTIVE false. ACTIVE also drives the light the block gives off. Using the block with an empty or
 * non-wrench hand opens the washer's menu on the server. Only the server gets a ticker, which
 * hands each tick to the block entity's serverTick. When the block is replaced by a different
 * block, the washer's contents are dropped into the world.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.platform.PlatformBlockEntities;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModItems;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class IndustrialWasherBlock extends class_2383 implements class_2343 {
   public static final class_2746 ACTIVE;

   public IndustrialWasherBlock() {
      // Strength is 3.0 hardness and 12.0 blast resistance. Light is 5 while ACTIVE is true and 0
      // otherwise, so the block entity can light the washer by switching ACTIVE.
      super(class_4970.class_2251.method_9637().method_9626(class_2498.field_11533).method_9629(3.0F, 12.0F).method_9631((state) -> {
         return state.method_11654(ACTIVE) ? 5 : 0;
      }));
      // Sets the default state to face north and be inactive, so a state built without placement
      // context still has both properties set.
      this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(ACTIVE, false));
   }

   /**
    * Returns 15, so the full block stops all light passing through it.
    */
   public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
      return 15;
   }

   public class_2680 method_9605(class_1750 context) {
      // Faces the block opposite to the placer's horizontal facing, so its front looks back at the
      // player.
      return this.method_9564().method_11657(field_11177, context.method_8042().method_10153()).method_11657(ACTIVE, false);
   }

   protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
      builder.method_11667(new class_2769[]{field_11177, ACTIVE});
   }

   public class_2680 method_9598(class_2680 state, class_2470 rotation) {
      return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
   }

   public class_2680 method_9569(class_2680 state, class_2415 mirror) {
      // Mirroring is done as the rotation that takes the current facing to its mirrored facing, so
      // FACING stays horizontal.
      return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
   }

   public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
      // The wrench is handled by the item itself
      if (player.method_5998(hand).method_31574(ModItems.QUARRY_WRENCH.get())) {
         return class_1269.field_5811;
      } else {
         // Any other block entity at pos, or none, gives a pass result below.
         class_2586 blockEntity = level.method_8321(pos);
         if (blockEntity instanceof IndustrialWasherBlockEntity) {
            IndustrialWasherBlockEntity washer = (IndustrialWasherBlockEntity)blockEntity;
            // The client reports success without opening anything, since the server sends the
            // menu. This return also keeps the server-player cast below from running on the
            // client.
            if (level.method_8608()) {
               return class_1269.field_5812;
            } else {
               // The block position is written into the menu's extra data so the client side can
               // find the same washer.
               MenuRegistry.openExtendedMenu((class_3222)player, washer, (buffer) -> {
                  buffer.method_10807(pos);
               });
               return class_1269.field_21466;
            }
         } else {
            return class_1269.field_5811;
         }
      }
   }

   @Nullable
   public class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
      class_2586 blockEntity = level.method_8321(pos);
      class_3908 result;
      // Returns the block entity as a menu provider only if it implements that type, otherwise
      // null.
      if (blockEntity instanceof class_3908) {
         result = (class_3908)blockEntity;
      } else {
         result = null;
      }

      return result;
   }

   @Nullable
   public class_2586 method_10123(class_2338 pos, class_2680 state) {
      // Creation goes through the platform helper rather than a direct constructor, unlike the
      // other machines here.
      return PlatformBlockEntities.createIndustrialWasher(pos, state);
   }

   @Nullable
   public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
      // A ticker is returned only on the server and only for the washer's registered block entity
      // type. The client, or any other type, gets null, so nothing ticks there.
      return !level.method_8608() && type == ModBlockEntities.INDUSTRIAL_WASHER.get() ? (tickLevel, tickPos, tickState, blockEntity) -> {
         IndustrialWasherBlockEntity.serverTick(tickLevel, tickPos, tickState, (IndustrialWasherBlockEntity)blockEntity);
      } : null;
   }

   public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moving) {
      // A change that keeps the same block, such as toggling ACTIVE or turning, keeps the
      // contents. Only a real replacement drops them.
      if (!state.method_27852(newState.method_26204())) {
         class_2586 blockEntity = level.method_8321(pos);
         if (blockEntity instanceof IndustrialWasherBlockEntity) {
            IndustrialWasherBlockEntity washer = (IndustrialWasherBlockEntity)blockEntity;
            // Drops run before the call to super, while the block entity can still be read at pos.
            class_1264.method_5451(level, pos, washer);
         }
      }

      super.method_9536(state, level, pos, newState, moving);
   }

   static {
      // ACTIVE is the same shared boolean property object that the generator uses as LIT.
      ACTIVE = class_2741.field_12548;
   }
}
