/*
 * Gives shared code one static factory per machine block entity type, so it can create each
 * machine without naming a loader-specific class. Each factory takes a class_2338 pos and a
 * class_2680 state and passes both, unchanged and in the same order, to the same-named method on
 * PlatformBlockEntitiesImpl. It returns that result as is. No state is shared, so the factories
 * can be called in any order.
 */
package com.privadex.bquarry.platform;

import com.privadex.bquarry.block.entity.ArcaneExtractorBlockEntity;
import com.privadex.bquarry.block.entity.AutomaticAssemblerBlockEntity;
import com.privadex.bquarry.block.entity.BiologicalSimulatorBlockEntity;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.block.entity.ElectricCrusherBlockEntity;
import com.privadex.bquarry.block.entity.ElectricFurnaceBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialPressBlockEntity;
import com.privadex.bquarry.block.entity.IndustrialWasherBlockEntity;
import com.privadex.bquarry.block.entity.RunicMatrixBlockEntity;
import com.privadex.bquarry.platform.fabric.PlatformBlockEntitiesImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class PlatformBlockEntities {
    /**
     * Private so the class serves only as a namespace for its static factories.
     */
    private PlatformBlockEntities() {
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static ElectricFurnaceBlockEntity createElectricFurnace(class_2338 pos, class_2680 state) {
        // Returns whatever the Impl builds, which in the shown implementation is a new instance on
        // every call.
        return PlatformBlockEntitiesImpl.createElectricFurnace(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static ElectricCrusherBlockEntity createElectricCrusher(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createElectricCrusher(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static IndustrialWasherBlockEntity createIndustrialWasher(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createIndustrialWasher(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static IndustrialPressBlockEntity createIndustrialPress(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createIndustrialPress(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static AutomaticAssemblerBlockEntity createAutomaticAssembler(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createAutomaticAssembler(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static ArcaneExtractorBlockEntity createArcaneExtractor(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createArcaneExtractor(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static RunicMatrixBlockEntity createRunicMatrix(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createRunicMatrix(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static BiologicalSimulatorBlockEntity createBiologicalSimulator(class_2338 pos, class_2680 state) {
        return PlatformBlockEntitiesImpl.createBiologicalSimulator(pos, state);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static CultivatorBlockEntity createCultivator(class_2338 pos, class_2680 state) {
        // Every factory here follows the same pattern, so a new machine needs a matching method in
        // this class and in PlatformBlockEntitiesImpl.
        return PlatformBlockEntitiesImpl.createCultivator(pos, state);
    }
}
