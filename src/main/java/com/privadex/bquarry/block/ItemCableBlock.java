/*
 * Defines a thin item cable block whose state stores one connection kind per side: NONE,
 * CONNECTED, INSERT or EXTRACT. Placement and neighbour changes do not set connections at once.
 * They schedule a tick one game tick later, and refreshConnections then recomputes all six sides
 * from the neighbours and from the per-side disabled and extract flags kept in
 * ItemCableBlockEntity. configureConnection changes those flags for one side and then refreshes.
 * resolveClickedConnection turns a hit point into the side that was meant. The collision and
 * outline shape is a centre cube plus one arm for each side that is not NONE.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.ItemCableBlockEntity;
import com.privadex.bquarry.platform.PlatformInventory;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class ItemCableBlock extends class_2248 implements class_2343 {
   /**
    * Each of the six side properties is named after its direction and takes ItemCableConnection
    * values. The static block fills them in, and PROPERTIES looks them up by direction.
    */
   public static final class_2754<ItemCableConnection> DOWN;
   public static final class_2754<ItemCableConnection> UP;
   public static final class_2754<ItemCableConnection> NORTH;
   public static final class_2754<ItemCableConnection> SOUTH;
   public static final class_2754<ItemCableConnection> WEST;
   public static final class_2754<ItemCableConnection> EAST;
   private static final Map<class_2350, class_2754<ItemCableConnection>> PROPERTIES;
   /**
    * The centre cube runs from 4 to 12 pixels on each axis. Each arm covers the 4 pixels between
    * the cube and one block face, with a 6-pixel square cross-section from 5 to 11.
    */
   private static final class_265 CORE;
   private static final Map<class_2350, class_265> ARMS;

   public ItemCableBlock() {
      // Strength is 1.5 hardness and 6.0 blast resistance. The block is marked non-opaque because
      // the cable fills only part of the block space.
      super(class_4970.class_2251.method_9637().method_9626(class_2498.field_11533).method_9629(1.5F, 6.0F).method_22488());
      // Every side starts as NONE. Real connections come from the tick scheduled in the
      // added-to-world hook.
      this.method_9590(this.field_10647.method_11664().method_11657(DOWN, ItemCableConnection.NONE).method_11657(UP, ItemCableConnection.NONE).method_11657(NORTH, ItemCableConnection.NONE).method_11657(SOUTH, ItemCableConnection.NONE).method_11657(WEST, ItemCableConnection.NONE).method_11657(EAST, ItemCableConnection.NONE));
   }

   private static class_2754<ItemCableConnection> sideProperty(class_2350 direction) {
      return class_2754.method_11850(direction.method_10151(), ItemCableConnection.class);
   }

   private static Map<class_2350, class_2754<ItemCableConnection>> createProperties() {
      EnumMap<class_2350, class_2754<ItemCableConnection>> properties = new EnumMap(class_2350.class);
      properties.put(class_2350.field_11033, DOWN);
      properties.put(class_2350.field_11036, UP);
      properties.put(class_2350.field_11043, NORTH);
      properties.put(class_2350.field_11035, SOUTH);
      properties.put(class_2350.field_11039, WEST);
      properties.put(class_2350.field_11034, EAST);
      return properties;
   }

   private static Map<class_2350, class_265> createArms() {
      EnumMap<class_2350, class_265> arms = new EnumMap(class_2350.class);
      arms.put(class_2350.field_11033, method_9541(5.0D, 0.0D, 5.0D, 11.0D, 4.0D, 11.0D));
      arms.put(class_2350.field_11036, method_9541(5.0D, 12.0D, 5.0D, 11.0D, 16.0D, 11.0D));
      arms.put(class_2350.field_11043, method_9541(5.0D, 5.0D, 0.0D, 11.0D, 11.0D, 4.0D));
      arms.put(class_2350.field_11035, method_9541(5.0D, 5.0D, 12.0D, 11.0D, 11.0D, 16.0D));
      arms.put(class_2350.field_11039, method_9541(0.0D, 5.0D, 5.0D, 4.0D, 11.0D, 11.0D));
      arms.put(class_2350.field_11034, method_9541(12.0D, 5.0D, 5.0D, 16.0D, 11.0D, 11.0D));
      return arms;
   }

   public static class_2754<ItemCableConnection> property(class_2350 direction) {
      // Returns null for a direction that is not in the map. All six directions are filled in at
      // class load.
      return PROPERTIES.get(direction);
   }

   protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
      builder.method_11667(new class_2769[]{DOWN, UP, NORTH, SOUTH, WEST, EAST});
   }

   @Nullable
   public class_2680 method_9605(class_1750 context) {
      // Placement returns the all-NONE default, and the tick scheduled on add fills in the sides.
      return this.method_9564();
   }

   public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean moving) {
      super.method_9615(state, level, pos, oldState, moving);
      // Only a fresh cable schedules a refresh. Connection-only state changes written by
      // refreshConnections keep the same block, so they do not reschedule here.
      if (!oldState.method_27852(state.method_26204())) {
         level.method_39279(pos, this, 1);
      }

   }

   public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 level, class_2338 pos, class_2338 neighborPos) {
      // Connections are recomputed on the next tick instead of here
      level.method_39279(pos, this, 1);
      return state;
   }

   public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
      refreshConnections(level, pos);
   }

   public static void refreshConnections(class_1937 level, class_2338 pos) {
      class_2680 state = level.method_8320(pos);
      // Returns quietly if the block at pos is no longer a cable by the time the tick runs.
      if (state.method_26204() instanceof ItemCableBlock) {
         class_2586 blockEntity = level.method_8321(pos);
         ItemCableBlockEntity cable;
         if (blockEntity instanceof ItemCableBlockEntity) {
            cable = (ItemCableBlockEntity)blockEntity;
         } else {
            // Without a cable block entity, no side counts as disabled or as extracting, so
            // inventory sides fall back to INSERT.
            cable = null;
         }

         class_2680 updated = state;
         class_2350[] directions = class_2350.values();
         int count = directions.length;

         for(int i = 0; i < count; ++i) {
            class_2350 direction = directions[i];
            // Each call to set a property value returns a shared state instance, so after the loop
            // `updated` is the very same object as `state` when no side changed.
            updated = updated.method_11657(property(direction), detectConnection(level, pos, direction, cable));
         }

         // The state is written, with flag 3 to update neighbours and clients, only when some side
         // changed. This stops neighbouring cables from scheduling each other again and again when
         // nothing changed.
         if (updated != state) {
            level.method_8652(pos, updated, 3);
         }

      }
   }

   private static ItemCableConnection detectConnection(class_1937 level, class_2338 pos, class_2350 direction, @Nullable ItemCableBlockEntity cable) {
      // A side disabled on this cable is NONE whatever lies beyond it.
      if (cable != null && cable.isSideDisabled(direction)) {
         return ItemCableConnection.NONE;
      } else {
         class_2338 targetPos = pos.method_10093(direction);
         class_2680 targetState = level.method_8320(targetPos);
         if (targetState.method_26204() instanceof ItemCableBlock) {
            // Cable-to-cable links are dropped if either side has disabled them
            checkNeighbor: {
               class_2586 neighborEntity = level.method_8321(targetPos);
               if (neighborEntity instanceof ItemCableBlockEntity) {
                  ItemCableBlockEntity neighbor = (ItemCableBlockEntity)neighborEntity;
                  // The neighbour's flag is read on its facing side, the opposite of direction.
                  // For example, this cable's EAST link is checked against the neighbour's WEST
                  // side.
                  if (neighbor.isSideDisabled(direction.method_10153())) {
                     return ItemCableConnection.NONE;
                  }
                  break checkNeighbor;
               }

               // A neighbouring cable with no cable block entity has no flags to disable the link,
               // so it connects.
               return ItemCableConnection.CONNECTED;
            }

            return ItemCableConnection.CONNECTED;
         } else {
            class_2350 targetSide = direction.method_10153();
            // A non-cable neighbour counts only if the platform reports an inventory on the face
            // that points back at this cable.
            if (!PlatformInventory.hasInventory(level, targetPos, targetSide)) {
               return ItemCableConnection.NONE;
            } else {
               // Inventory sides default to INSERT and become EXTRACT only when the cable marks
               // that side for extraction.
               return cable != null && cable.isSideExtract(direction) ? ItemCableConnection.EXTRACT : ItemCableConnection.INSERT;
            }
         }
      }
   }

   public static class_2350 resolveClickedConnection(class_1937 level, class_2338 pos, class_243 hitLocation, class_2350 clickedFace) {
      // Local coordinates run from -0.5 to 0.5 around the block centre, so each axis value shows
      // how far the hit lies toward that side.
      double localX = hitLocation.field_1352 - pos.method_10263() - 0.5D;
      double localY = hitLocation.field_1351 - pos.method_10264() - 0.5D;
      double localZ = hitLocation.field_1350 - pos.method_10260() - 0.5D;
      class_2350 best = null;
      double bestScore = Double.NEGATIVE_INFINITY;
      class_2350[] directions = class_2350.values();
      int count = directions.length;

      int i;
      for(i = 0; i < count; ++i) {
         class_2350 direction = directions[i];
         // Only sides with a cable or an inventory beyond them can win. With the strict
         // greater-than, a tie keeps the earlier direction in enum order.
         if (hasConfigurableNeighbor(level, pos, direction)) {
            double score = directionScore(direction, localX, localY, localZ);
            if (score > bestScore) {
               bestScore = score;
               best = direction;
            }
         }
      }

      // Prefer the clicked face when it scores nearly as well as the best side
      if (hasConfigurableNeighbor(level, pos, clickedFace)) {
         double clickedScore = directionScore(clickedFace, localX, localY, localZ);
         // The clicked face wins when it scores within 0.08 of the best side. Example: the top
         // face is clicked at local y 0.25, z -0.3. NORTH scores 0.3 and UP scores 0.25, and 0.25
         // >= 0.22, so UP is picked if it has a neighbour to set up.
         if (best == null || clickedScore >= bestScore - 0.08D) {
            best = clickedFace;
         }
      }

      // If no side has a neighbour to set up, the clicked face is returned anyway.
      return best == null ? clickedFace : best;
   }

   private static double directionScore(class_2350 direction, double x, double y, double z) {
      double score;
      // Cases follow the direction enum order down, up, north, south, west, east. Each score is
      // the signed local coordinate along that side's axis.
      switch(direction.ordinal()) {
      case 0:
         score = -y;
         break;
      case 1:
         score = y;
         break;
      case 2:
         score = -z;
         break;
      case 3:
         score = z;
         break;
      case 4:
         score = -x;
         break;
      case 5:
         score = x;
         break;
      default:
         throw new IncompatibleClassChangeError();
      }

      return score;
   }

   private static boolean hasConfigurableNeighbor(class_1937 level, class_2338 pos, class_2350 direction) {
      class_2338 targetPos = pos.method_10093(direction);
      class_2680 targetState = level.method_8320(targetPos);
      // A neighbouring cable counts as something to set up even without an inventory, which
      // hasExternalInventory below leaves out.
      if (targetState.method_26204() instanceof ItemCableBlock) {
         return true;
      } else {
         return PlatformInventory.hasInventory(level, targetPos, direction.method_10153());
      }
   }

   public static boolean hasExternalInventory(class_1937 level, class_2338 pos, class_2350 direction) {
      class_2338 targetPos = pos.method_10093(direction);
      class_2680 targetState = level.method_8320(targetPos);
      // Unlike hasConfigurableNeighbor, a neighbouring cable gives false, so only real non-cable
      // inventories count.
      if (targetState.method_26204() instanceof ItemCableBlock) {
         return false;
      } else {
         return PlatformInventory.hasInventory(level, targetPos, direction.method_10153());
      }
   }

   /**
    * Returns the side's connection after the change, read back from the refreshed block state.
    * Returns null if pos does not hold a cable with its block entity.
    */
   public static ItemCableConnection configureConnection(class_1937 level, class_2338 pos, class_2350 direction, boolean changeTransferMode) {
      class_2680 state = level.method_8320(pos);
      if (state.method_26204() instanceof ItemCableBlock) {
         class_2586 blockEntity = level.method_8321(pos);
         if (blockEntity instanceof ItemCableBlockEntity) {
            ItemCableBlockEntity cable = (ItemCableBlockEntity)blockEntity;
            class_2338 targetPos = pos.method_10093(direction);
            ItemCableConnection current = state.method_11654(property(direction));
            if (level.method_8320(targetPos).method_26204() instanceof ItemCableBlock) {
               // Between two cables the link toggles, with changeTransferMode ignored. A linked
               // side is disabled and a NONE side is enabled. Note that a NONE caused by the
               // neighbour's own disabled flag stays NONE after refresh.
               boolean disable = current != ItemCableConnection.NONE;
               cable.setSideDisabled(direction, disable, true);
               refreshConnections(level, pos);
               return level.method_8320(pos).method_11654(property(direction));
            } else {
               // A plain click toggles the inventory side. Turning it back on also clears extract,
               // so the side comes back as INSERT.
               if (!changeTransferMode) {
                  if (current == ItemCableConnection.NONE) {
                     cable.setSideExtract(direction, false);
                     cable.setSideDisabled(direction, false, false);
                  } else {
                     cable.setSideDisabled(direction, true, false);
                  }
               } else if (current == ItemCableConnection.EXTRACT) {
                  cable.setSideExtract(direction, false);
               } else if (current == ItemCableConnection.INSERT) {
                  cable.setSideExtract(direction, true);
               } else {
                  cable.setSideExtract(direction, false);
                  cable.setSideDisabled(direction, false, false);
               }

               refreshConnections(level, pos);
               // A side with no inventory beyond it still reads NONE after refresh, even when its
               // flags now allow a connection.
               return level.method_8320(pos).method_11654(property(direction));
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
      class_265 shape = CORE;
      class_2350[] directions = class_2350.values();
      int count = directions.length;

      for(int i = 0; i < count; ++i) {
         class_2350 direction = directions[i];
         if (state.method_11654(property(direction)) != ItemCableConnection.NONE) {
            // Only sides whose connection is not NONE add their arm. A cable with no links is just
            // the 8-pixel centre cube.
            shape = class_259.method_1084(shape, ARMS.get(direction));
         }
      }

      return shape;
   }

   public class_265 method_9571(class_2680 state, class_1922 level, class_2338 pos) {
      // The culling shape is empty, so the partial cable model does not hide the faces of
      // neighbouring blocks.
      return class_259.method_1073();
   }

   public boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
      return true;
   }

   public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
      // Opacity is 0, so light passes through the cable.
      return 0;
   }

   public class_2464 method_9604(class_2680 state) {
      return class_2464.field_11458;
   }

   @Nullable
   public class_2586 method_10123(class_2338 pos, class_2680 state) {
      return new ItemCableBlockEntity(pos, state);
   }

   @Nullable
   public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
      // Same server-only ticker rule as the machines: the client, or another block entity type,
      // gets null.
      return !level.method_8608() && type == ModBlockEntities.ITEM_CABLE.get() ? (tickLevel, tickPos, tickState, blockEntity) -> {
         ItemCableBlockEntity.serverTick(tickLevel, tickPos, tickState, (ItemCableBlockEntity)blockEntity);
      } : null;
   }

   static {
      DOWN = sideProperty(class_2350.field_11033);
      UP = sideProperty(class_2350.field_11036);
      NORTH = sideProperty(class_2350.field_11043);
      SOUTH = sideProperty(class_2350.field_11035);
      WEST = sideProperty(class_2350.field_11039);
      EAST = sideProperty(class_2350.field_11034);
      // PROPERTIES is built after the six side fields are assigned, because createProperties reads
      // them.
      PROPERTIES = createProperties();
      CORE = method_9541(4.0D, 4.0D, 4.0D, 12.0D, 12.0D, 12.0D);
      ARMS = createArms();
   }
}
