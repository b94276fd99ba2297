/*
 * Builds each machine block entity by calling its constructor directly with the given pos and
 * state. Each method creates a new object on every call, with no caching, validation or shared
 * state. Each one matches, by name and parameters, the delegating method in PlatformBlockEntities.
 */
package com.privadex.bquarry.platform.fabric;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Helper class to create BlockEntities on Fabric.
 */
public final class PlatformBlockEntitiesImpl {
    /**
     * Private so the class is only used through its static factories.
     */
    private PlatformBlockEntitiesImpl() {
    }

    /**
     * Renaming this method or changing its parameters must be mirrored in PlatformBlockEntities,
     * whose matching method delegates here.
     */
    public static ElectricFurnaceBlockEntity createElectricFurnace(class_2338 pos, class_2680 state) {
        return new ElectricFurnaceBlockEntity(pos, state);
    }

    public static ElectricCrusherBlockEntity createElectricCrusher(class_2338 pos, class_2680 state) {
        return new ElectricCrusherBlockEntity(pos, state);
    }

    public static IndustrialWasherBlockEntity createIndustrialWasher(class_2338 pos, class_2680 state) {
        return new IndustrialWasherBlockEntity(pos, state);
    }

    public static IndustrialPressBlockEntity createIndustrialPress(class_2338 pos, class_2680 state) {
        return new IndustrialPressBlockEntity(pos, state);
    }

    public static AutomaticAssemblerBlockEntity createAutomaticAssembler(class_2338 pos, class_2680 state) {
        return new AutomaticAssemblerBlockEntity(pos, state);
    }

    public static ArcaneExtractorBlockEntity createArcaneExtractor(class_2338 pos, class_2680 state) {
        return new ArcaneExtractorBlockEntity(pos, state);
    }

    public static RunicMatrixBlockEntity createRunicMatrix(class_2338 pos, class_2680 state) {
        return new RunicMatrixBlockEntity(pos, state);
    }

    public static BiologicalSimulatorBlockEntity createBiologicalSimulator(class_2338 pos, class_2680 state) {
        return new BiologicalSimulatorBlockEntity(pos, state);
    }

    /**
     * Same pattern as the other factories: one new CultivatorBlockEntity per call, built from the
     * caller's pos and state.
     */
    public static CultivatorBlockEntity createCultivator(class_2338 pos, class_2680 state) {
        return new CultivatorBlockEntity(pos, state);
    }
}
