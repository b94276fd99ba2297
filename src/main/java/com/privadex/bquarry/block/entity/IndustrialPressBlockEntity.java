/*
 * Runs an energy-powered pressing machine with one input slot, one output slot and two upgrade
 * slots. On each server tick, serverTick finds a pressing recipe for the input and ties progress
 * to that recipe and input item. When the speed upgrade changes the processing time, it rescales
 * progress to match. It then spends a fixed amount of energy per tick, and calls finishRecipe once
 * progress reaches the total. The side configuration decides which slots each face exposes to
 * automation and whether energy may enter. State is saved to and read from a tag, and mirrored to
 * the menu as a read-only integer array.
 */
package com.privadex.bquarry.block.entity;

import com.privadex.bquarry.block.IndustrialPressBlock;
import com.privadex.bquarry.energy.EnergyBalance;
import com.privadex.bquarry.energy.MachineEnergyStorage;
import com.privadex.bquarry.machine.MachineSideConfiguration;
import com.privadex.bquarry.machine.MachineSideMode;
import com.privadex.bquarry.machine.MachineUpgrades;
import com.privadex.bquarry.menu.IndustrialPressMenu;
import com.privadex.bquarry.recipe.PressingRecipe;
import com.privadex.bquarry.registry.ModBlockEntities;
import com.privadex.bquarry.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public class IndustrialPressBlockEntity extends class_2621 implements class_1278 {
   public static final int SLOT_INPUT = 0;
   public static final int SLOT_SPEED = 1;
   public static final int SLOT_OUTPUT = 2;
   public static final int SLOT_ENERGY_EFFICIENCY = 3;
   public static final int CONTAINER_SIZE = 4;
   /**
    * Menu data indices 0 to 6 hold energy, capacity, progress, total, energy per tick, speed level
    * and status; side modes follow from this index.
    */
   public static final int SIDE_DATA_START = 7;
   /**
    * One extra entry per class_2350 value after the fixed ones; menuData reports this as its size.
    */
   public static final int MENU_DATA_COUNT = SIDE_DATA_START + class_2350.values().length;
   public static final int STATUS_IDLE = 0;
   public static final int STATUS_RUNNING = 1;
   public static final int STATUS_NO_ENERGY = 2;
   public static final int STATUS_OUTPUT_FULL = 3;
   /**
    * Shared arrays handed out by method_5494 for every instance, so callers must not modify them.
    */
   private static final int[] INPUT_SLOT = new int[]{SLOT_INPUT};
   private static final int[] OUTPUT_SLOT = new int[]{SLOT_OUTPUT};
   private static final int[] NO_SLOTS = new int[0];
   private static final long CAPACITY = 40000L;
   private static final long MAX_INPUT_PER_TICK = 2000L;
   /**
    * Default processing total, and the value resetProcessing restores when nothing is being
    * pressed.
    */
   private static final int BASE_PROCESSING_TIME = 160;
   private class_2371<class_1799> stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
   private final MachineSideConfiguration sideConfiguration = MachineSideConfiguration.standardItemProcessor();
   private final MachineEnergyStorage energyStorage;
   private int processingProgress;
   private int processingTotal = BASE_PROCESSING_TIME;
   private int status = STATUS_IDLE;
   /**
    * Id of the recipe the current progress belongs to; null when nothing is in progress.
    */
   @Nullable
   private class_2960 activeRecipeId;
   /**
    * One-item snapshot of the input that progress was started on; a different item here restarts
    * progress.
    */
   private class_1799 activeInput = class_1799.field_8037;
   private final class_3913 menuData = new class_3913() {
      public int method_17390(int index) {
         int value;
         switch (index) {
            case 0:
               value = IndustrialPressBlockEntity.this.getEnergyStoredForGui();
               break;
            case 1:
               value = IndustrialPressBlockEntity.this.getMaxEnergyStoredForGui();
               break;
            case 2:
               value = IndustrialPressBlockEntity.this.processingProgress;
               break;
            case 3:
               value = IndustrialPressBlockEntity.this.processingTotal;
               break;
            case 4:
               value = IndustrialPressBlockEntity.this.getEnergyPerTickForGui();
               break;
            case 5:
               value = IndustrialPressBlockEntity.this.getSpeedLevel();
               break;
            case 6:
               value = IndustrialPressBlockEntity.this.status;
               break;
            default:
               // Remaining indices carry the side mode id of each direction
               value = index >= IndustrialPressBlockEntity.SIDE_DATA_START && index < IndustrialPressBlockEntity.MENU_DATA_COUNT ? IndustrialPressBlockEntity.this.sideConfiguration.get(class_2350.method_10143(index - IndustrialPressBlockEntity.SIDE_DATA_START)).id() : 0;
         }

         return value;
      }

      // Writes are ignored, so the menu can only read machine state through this array.
      public void method_17391(int index, int value) {
      }

      public int method_17389() {
         return IndustrialPressBlockEntity.MENU_DATA_COUNT;
      }
   };

   public IndustrialPressBlockEntity(class_2338 pos, class_2680 state) {
      super(ModBlockEntities.INDUSTRIAL_PRESS.get(), pos, state);
      this.energyStorage = new MachineEnergyStorage(CAPACITY, MAX_INPUT_PER_TICK, 0L, this::energyChanged);
   }

   /**
    * Each step can end the tick early: no recipe or an empty result resets to idle, a full output
    * waits, and missing energy waits. Only when none of these apply does it spend energy and
    * advance progress by one.
    */
   public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, IndustrialPressBlockEntity press) {
      // Only a server level does any work; on any other level the tick does nothing.
      if (level instanceof class_3218 serverLevel) {
         Optional<PressingRecipe> recipeOptional = press.findRecipe(serverLevel, press.method_5438(SLOT_INPUT));
         if (recipeOptional.isEmpty()) {
            press.resetProcessing();
            press.setStatus(STATUS_IDLE);
            setActive(serverLevel, pos, false);
         } else {
            PressingRecipe recipe = recipeOptional.get();
            // Builds the result from a fresh one-slot container holding the current input.
            class_1799 result = recipe.method_8116(new class_1277(new class_1799[]{press.method_5438(SLOT_INPUT)}), serverLevel.method_30349());
            // An empty result is handled exactly like a missing recipe.
            if (result.method_7960()) {
               press.resetProcessing();
               press.setStatus(STATUS_IDLE);
               setActive(serverLevel, pos, false);
            } else {
               class_1799 currentInput = press.method_5438(SLOT_INPUT);
               // A different recipe, or an input item that differs from the snapshot, restarts
               // progress at zero before anything else runs.
               if (!recipe.method_8114().equals(press.activeRecipeId) || !class_1799.method_31577(press.activeInput, currentInput)) {
                  press.processingProgress = 0;
                  press.activeRecipeId = recipe.method_8114();
                  press.activeInput = currentInput.method_46651(1);
               }

               // Rescale progress when the upgrade-adjusted time changes
               int newProcessingTotal = getAdjustedProcessingTime(recipe.getProcessingTime(), press.getSpeedLevel());
               if (newProcessingTotal != press.processingTotal) {
                  // Keeps the same fraction done, e.g. 40 of 160 with a new total of 80 gives 40 *
                  // 80 / 160 = 20. A non-positive old total drops progress to zero instead of
                  // dividing by it.
                  press.processingProgress = press.processingTotal <= 0 ? 0 : press.processingProgress * newProcessingTotal / press.processingTotal;
                  press.processingTotal = newProcessingTotal;
               }

               // Checked before energy, so no energy is spent while the output cannot take the
               // result. Progress is kept while the machine waits.
               if (!press.canAcceptResult(result)) {
                  press.setStatus(STATUS_OUTPUT_FULL);
                  setActive(serverLevel, pos, false);
               } else {
                  // Energy per tick depends on the rescaled total set just above, so the upgrade
                  // levels affect both time and cost.
                  int energyPerTick = press.getEnergyPerTick(recipe.getEnergy(), press.processingTotal);
                  if (press.energyStorage.getAmount() < energyPerTick) {
                     press.setStatus(STATUS_NO_ENERGY);
                     setActive(serverLevel, pos, false);
                  } else {
                     // Energy is taken before progress increments. A tick that reaches the total
                     // therefore finishes the recipe in that same tick.
                     press.energyStorage.consume(energyPerTick, false);
                     press.processingProgress++;
                     press.setStatus(STATUS_RUNNING);
                     setActive(serverLevel, pos, true);
                     if (press.processingProgress >= press.processingTotal) {
                        press.finishRecipe(recipe, result);
                     }

                     press.method_5431();
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the first recipe in the recipe manager's list that matches, so list order decides
    * between overlapping recipes. An empty stack skips the lookup.
    */
   private Optional<PressingRecipe> findRecipe(class_1937 level, class_1799 input) {
      if (input.method_7960()) {
         return Optional.empty();
      } else {
         class_1277 container = new class_1277(new class_1799[]{input});
         List<PressingRecipe> recipes = level.method_8433().method_30027(ModRecipes.PRESSING_TYPE.get());

         for(PressingRecipe recipe : recipes) {
            if (recipe.method_8115(container, level)) {
               return Optional.of(recipe);
            }
         }

         return Optional.empty();
      }
   }

   public boolean hasPressingRecipe(class_1799 stack) {
      // Without a level no recipe can be looked up, so the answer is false.
      return this.field_11863 != null && this.findRecipe(this.field_11863, stack).isPresent();
   }

   private void finishRecipe(PressingRecipe recipe, class_1799 result) {
      class_1799 input = this.method_5438(SLOT_INPUT);
      // Removes the recipe's input count, not just one item, from the input stack.
      input.method_7934(recipe.getInputCount());
      this.method_5447(SLOT_INPUT, input);
      class_1799 output = this.method_5438(SLOT_OUTPUT);
      if (output.method_7960()) {
         // Stores a copy of the result so the output slot does not share the assembled stack.
         this.method_5447(SLOT_OUTPUT, result.method_7972());
      } else {
         output.method_7933(result.method_7947());
         this.method_5447(SLOT_OUTPUT, output);
      }

      // Clearing the active recipe makes the next tick treat even the same recipe as a fresh start
      // from zero.
      this.processingProgress = 0;
      this.activeRecipeId = null;
      this.activeInput = class_1799.field_8037;
      this.method_5431();
   }

   private boolean canAcceptResult(class_1799 result) {
      class_1799 output = this.method_5438(SLOT_OUTPUT);
      if (output.method_7960()) {
         // An empty output only needs the result itself to fit within its own stack limit.
         return result.method_7947() <= result.method_7914();
      } else if (!class_1799.method_31577(output, result)) {
         return false;
      } else {
         // The lower of the stack limit and the container limit caps the merge. For example, with
         // both at 64, 60 + 4 fits but 62 + 4 does not.
         int maximum = Math.min(output.method_7914(), this.method_5444());
         return output.method_7947() + result.method_7947() <= maximum;
      }
   }

   private static int getAdjustedProcessingTime(int recipeTime, int speedLevel) {
      return EnergyBalance.adjustedTime(recipeTime, speedLevel);
   }

   private int getEnergyPerTick(int totalEnergy, int adjustedTime) {
      return EnergyBalance.processingEnergyPerTick(totalEnergy, adjustedTime, this.getSpeedLevel(), this.getEnergyEfficiencyLevel());
   }

   /**
    * Only touches state, and only marks the entity changed, when there is progress or an active
    * recipe, so idle ticks do not dirty it. It also restores the base total.
    */
   private void resetProcessing() {
      if (this.processingProgress != 0 || this.activeRecipeId != null) {
         this.processingProgress = 0;
         this.processingTotal = BASE_PROCESSING_TIME;
         this.activeRecipeId = null;
         this.activeInput = class_1799.field_8037;
         this.method_5431();
      }

   }

   private static void setActive(class_3218 level, class_2338 pos, boolean active) {
      class_2680 state = level.method_8320(pos);
      // Leaves states without the ACTIVE property alone, and writes only when the value actually
      // changes, using flag 3.
      if (state.method_28498(IndustrialPressBlock.ACTIVE) && state.method_11654(IndustrialPressBlock.ACTIVE) != active) {
         level.method_8652(pos, state.method_11657(IndustrialPressBlock.ACTIVE, active), 3);
      }

   }

   private void setStatus(int status) {
      if (this.status != status) {
         this.status = status;
         this.method_5431();
      }

   }

   /**
    * Runs as the energy storage's change callback. It marks the entity changed and sends a block
    * update with flag 2 so the stored amount reaches clients.
    */
   private void energyChanged() {
      this.method_5431();
      if (this.field_11863 != null) {
         class_2680 state = this.field_11863.method_8320(this.field_11867);
         this.field_11863.method_8413(this.field_11867, state, state, 2);
      }

   }

   public MachineEnergyStorage getEnergyStorage() {
      return this.energyStorage;
   }

   public MachineSideMode getSideMode(class_2350 direction) {
      return this.sideConfiguration.get(direction);
   }

   /**
    * Besides saving and sending the new mode, it notifies neighbouring blocks, since the faces
    * they can use for items and energy may have changed.
    */
   public void cycleSideMode(class_2350 direction) {
      this.sideConfiguration.cycle(direction);
      this.method_5431();
      if (this.field_11863 != null) {
         class_2680 state = this.field_11863.method_8320(this.field_11867);
         this.field_11863.method_8413(this.field_11867, state, state, 2);
         this.field_11863.method_8452(this.field_11867, state.method_26204());
      }

   }

   public boolean canReceiveEnergyFrom(@Nullable class_2350 direction) {
      // A null direction is always accepted; only a real face is checked against its side mode.
      return direction == null || this.sideConfiguration.get(direction).allowsEnergyInput();
   }

   public class_3913 getMenuData() {
      return this.menuData;
   }

   public int getSpeedLevel() {
      return MachineUpgrades.speedLevel(this.method_5438(SLOT_SPEED));
   }

   public int getEnergyEfficiencyLevel() {
      return MachineUpgrades.energyEfficiencyLevel(this.method_5438(SLOT_ENERGY_EFFICIENCY));
   }

   public int getEnergyStoredForGui() {
      // Clamps the long amount so the int menu value never overflows.
      return (int)Math.min(Integer.MAX_VALUE, this.energyStorage.getAmount());
   }

   public int getMaxEnergyStoredForGui() {
      return (int)Math.min(Integer.MAX_VALUE, this.energyStorage.getCapacity());
   }

   public int getEnergyPerTickForGui() {
      // Returns 75 when nothing is active, or when the stored recipe id no longer resolves to a
      // pressing recipe. Otherwise it uses the same formula as the tick.
      if (this.field_11863 != null && this.activeRecipeId != null) {
         return this.field_11863.method_8433().method_8130(this.activeRecipeId)
               .filter(PressingRecipe.class::isInstance)
               .map(PressingRecipe.class::cast)
               .map((recipe) -> this.getEnergyPerTick(recipe.getEnergy(), this.processingTotal))
               .orElse(75);
      } else {
         return 75;
      }
   }

   /**
    * The input slot accepts only stacks that have a pressing recipe, and the output slot accepts
    * nothing directly. Upgrade slots take only their own upgrade type.
    */
   public boolean method_5437(int slot, class_1799 stack) {
      boolean allowed;
      switch (slot) {
         case SLOT_INPUT -> allowed = this.hasPressingRecipe(stack);
         case SLOT_SPEED -> allowed = MachineUpgrades.isMachineSpeedUpgrade(stack);
         case SLOT_OUTPUT -> allowed = false;
         case SLOT_ENERGY_EFFICIENCY -> allowed = MachineUpgrades.isEnergyEfficiencyUpgrade(stack);
         default -> allowed = false;
      }

      return allowed;
   }

   public int[] method_5494(class_2350 side) {
      MachineSideMode mode = this.sideConfiguration.get(side);
      // Input takes precedence, so a face that allows both input and output exposes only the input
      // slot.
      if (mode.allowsItemInput()) {
         return INPUT_SLOT;
      } else {
         return mode.allowsItemOutput() ? OUTPUT_SLOT : NO_SLOTS;
      }
   }

   public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
      // Automated insertion needs a real face that allows input, the input slot, and a stack that
      // passes method_5437.
      return side != null && this.sideConfiguration.get(side).allowsItemInput() && slot == SLOT_INPUT && this.method_5437(slot, stack);
   }

   public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
      // Automated extraction is limited to the output slot on faces whose mode allows output.
      return this.sideConfiguration.get(side).allowsItemOutput() && slot == SLOT_OUTPUT;
   }

   protected class_2561 method_17823() {
      return class_2561.method_43471("container.bquarry.industrial_press");
   }

   protected class_1703 method_5465(int id, class_1661 inventory) {
      return new IndustrialPressMenu(id, inventory, this);
   }

   protected class_2371<class_1799> method_11282() {
      return this.stacks;
   }

   protected void method_11281(class_2371<class_1799> stacks) {
      this.stacks = stacks;
   }

   public int method_5439() {
      return CONTAINER_SIZE;
   }

   /**
    * Recreates empty stacks first, so slots missing from the tag load as empty rather than keeping
    * old items. Stacks are read only when method_11283 does not handle the tag.
    */
   public void method_11014(class_2487 tag) {
      super.method_11014(tag);
      this.stacks = class_2371.method_10213(CONTAINER_SIZE, class_1799.field_8037);
      if (!this.method_11283(tag)) {
         class_1262.method_5429(tag, this.stacks);
      }

      this.energyStorage.load(tag);
      this.sideConfiguration.load(tag);
      this.processingProgress = tag.method_10550("ProcessingProgress");
      // Clamped to at least 1 so a missing or zero value never reaches the rescale in serverTick
      // as its divisor.
      this.processingTotal = Math.max(1, tag.method_10550("ProcessingTotal"));
      this.status = tag.method_10550("PressStatus");
      // Optional keys fall back to no active recipe and an empty snapshot, matching how
      // method_11007 omits them.
      this.activeRecipeId = tag.method_10545("ActiveRecipe") ? class_2960.method_12829(tag.method_10558("ActiveRecipe")) : null;
      this.activeInput = tag.method_10545("ActiveInput") ? class_1799.method_7915(tag.method_10562("ActiveInput")) : class_1799.field_8037;
   }

   protected void method_11007(class_2487 tag) {
      super.method_11007(tag);
      if (!this.method_11286(tag)) {
         class_1262.method_5426(tag, this.stacks);
      }

      this.energyStorage.save(tag);
      this.sideConfiguration.save(tag);
      tag.method_10569("ProcessingProgress", this.processingProgress);
      tag.method_10569("ProcessingTotal", this.processingTotal);
      tag.method_10569("PressStatus", this.status);
      // Written only when set; method_11014 checks for the key before reading it.
      if (this.activeRecipeId != null) {
         tag.method_10582("ActiveRecipe", this.activeRecipeId.toString());
      }

      if (!this.activeInput.method_7960()) {
         tag.method_10566("ActiveInput", this.activeInput.method_7953(new class_2487()));
      }

   }

   /**
    * Update packets are built from this entity, and method_38235 returns the same packet.
    */
   public class_2622 getUpdatePacket() {
      return class_2622.method_38585(this);
   }

   /**
    * The client sync tag is built by method_38242.
    */
   public class_2487 method_16887() {
      return this.method_38242();
   }

   public class_2596 method_38235() {
      return this.getUpdatePacket();
   }
}
