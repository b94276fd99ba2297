/*
 * Defines a washing recipe that matches an item in slot 0, records a fluid and amount, and yields
 * a fixed main result plus up to two secondary outputs, each rolled on its own. The constructor
 * copies the result and cuts the secondary list down to the cap. SecondaryOutput normalises its
 * own values, so rolling can rely on 1 <= min <= max <= the item's stack limit and a chance from 0
 * to 1.
 */
package com.privadex.bquarry.recipe;

import com.privadex.bquarry.registry.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_3956;
import net.minecraft.class_5455;
import net.minecraft.class_5819;

public final class WashingRecipe implements class_1860<class_1263> {
    /**
     * Cap on secondary outputs, applied by both the constructor and the serializer.
     */
    public static final int MAX_SECONDARY_RESULTS = 2;

    private final class_2960 id;
    private final class_1856 ingredient;
    private final class_3611 fluid;
    /**
     * Clamped to at least 1.
     */
    private final int fluidAmountMb;
    private final class_1799 result;
    private final List<SecondaryOutput> secondaryOutputs;
    private final int processingTime;
    private final int energy;

    public WashingRecipe(
        class_2960 id,
        class_1856 ingredient,
        class_3611 fluid,
        int fluidAmountMb,
        class_1799 result,
        List<SecondaryOutput> secondaryOutputs,
        int processingTime,
        int energy
    ) {
        this.id = id;
        this.ingredient = ingredient;
        this.fluid = fluid;
        this.fluidAmountMb = Math.max(1, fluidAmountMb);
        this.result = result.method_7972();
        // Entries past the cap are dropped, and the copy is unmodifiable, so the list returned by
        // getSecondaryOutputs cannot alter the recipe; List.copyOf also rejects null entries.
        this.secondaryOutputs = List.copyOf(secondaryOutputs.subList(0, Math.min(MAX_SECONDARY_RESULTS, secondaryOutputs.size())));
        this.processingTime = Math.max(1, processingTime);
        this.energy = Math.max(1, energy);
    }

    @Override public boolean method_8115(class_1263 container, class_1937 level) {
        // Only the item is tested; the fluid and its amount play no part in matching.
        return ingredient.method_8093(container.method_5438(0));
    }

    @Override public class_1799 method_8116(class_1263 container, class_5455 registryAccess) {
        return result.method_7972();
    }

    @Override public boolean method_8113(int width, int height) {
        return width * height >= 1;
    }

    @Override public class_1799 method_8110(class_5455 registryAccess) {
        return result.method_7972();
    }

    /**
     * Returns one entry per secondary output, in order, with the empty stack for a failed roll, so
     * positions line up with getSecondaryOutputs.
     */
    public List<class_1799> rollSecondaryResults(class_5819 random) {
        List<class_1799> rolled = new ArrayList<>();
        for (SecondaryOutput output : secondaryOutputs) {
            // A roll succeeds when the random float in [0, 1) falls below chance, so chance 1
            // always succeeds and chance 0 never does.
            if (random.method_43057() >= output.chance()) {
                rolled.add(class_1799.field_8037);
                continue;
            }
            // The count is uniform over min..max inclusive; for example, min 1 and max 3 gives 1
            // plus a draw from {0, 1, 2}. Equal bounds skip the draw, so no extra random value is
            // used.
            int count = output.minCount() == output.maxCount()
                ? output.minCount()
                : output.minCount() + random.method_43048(output.maxCount() - output.minCount() + 1);
            class_1799 stack = output.stack().method_7972();
            stack.method_7939(count);
            rolled.add(stack);
        }
        return rolled;
    }

    public class_1856 getIngredient() { return ingredient; }
    public class_3611 getFluid() { return fluid; }
    public int getFluidAmountMb() { return fluidAmountMb; }
    public List<SecondaryOutput> getSecondaryOutputs() { return secondaryOutputs; }
    public int getProcessingTime() { return processingTime; }
    public int getEnergy() { return energy; }

    @Override public class_2960 method_8114() { return id; }
    @Override public class_1865<?> method_8119() { return ModRecipes.WASHING_SERIALIZER.get(); }
    @Override public class_3956<?> method_17716() { return ModRecipes.WASHING_TYPE.get(); }

    public record SecondaryOutput(class_1799 stack, int minCount, int maxCount, float chance) {
        /**
         * The order of steps matters: min is raised to 1 and capped at the stack limit, then max
         * is lifted to at least min and capped too. For example, min 0 and max 80 on an item that
         * stacks to 64 become min 1 and max 64.
         */
        public SecondaryOutput {
            minCount = Math.max(1, minCount);
            int stackLimit = Math.max(1, stack.method_7914());
            minCount = Math.min(stackLimit, minCount);
            maxCount = Math.min(stackLimit, Math.max(minCount, maxCount));
            chance = Math.max(0.0F, Math.min(1.0F, chance));
        }

        /**
         * The largest stack a single roll can produce.
         */
        public class_1799 maximumStack() {
            class_1799 maximum = stack.method_7972();
            maximum.method_7939(maxCount);
            return maximum;
        }
    }
}
