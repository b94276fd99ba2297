/*
 * Block item for the fluid tank. Its tooltip always shows the tank's local capacity and a network
 * note, and shows the stored amount and fluid id only when the stack carries saved block entity
 * data with a positive amount.
 */
package com.privadex.bquarry.item;

import com.privadex.bquarry.block.entity.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class FluidTankBlockItem extends class_1747 {

    public FluidTankBlockItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip,
                                class_1836 flag) {
        // The %,d format groups digits with the default locale's separator, for example 16000 as
        // "16,000".
        tooltip.add(class_2561.method_43469(
                "tooltip.bquarry.fluid_tank.capacity",
                String.format("%,d", FluidTankBlockEntity.LOCAL_CAPACITY_MB))
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.bquarry.fluid_tank.network")
                .method_27692(class_124.field_1062));

        class_2487 blockEntityTag = stack.method_7941("BlockEntityTag");
        // With no saved block entity data, or a stored amount of 0 or less, the stored-fluid line
        // is left out.
        if (blockEntityTag == null || blockEntityTag.method_10550("StoredAmount") <= 0) {
            return;
        }
        class_2960 fluidId = class_2960.method_12829(blockEntityTag.method_10558("StoredFluid"));
        // An id that does not parse falls back to the same fluid value that the next check
        // excludes, so a bad id shows no stored line.
        class_3611 fluid = fluidId == null ? class_3612.field_15906 : class_7923.field_41173.method_10223(fluidId);
        if (fluid != class_3612.field_15906) {
            tooltip.add(class_2561.method_43469(
                            "tooltip.bquarry.fluid_tank.stored",
                            String.format("%,d", blockEntityTag.method_10550("StoredAmount")),
                            fluidId.toString())
                    .method_27692(class_124.field_1075));
        }
    }
}
