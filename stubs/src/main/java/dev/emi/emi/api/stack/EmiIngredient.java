// Stand-in for EMI (dev.emi.emi.api.stack.EmiIngredient).
package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1856;

public interface EmiIngredient {
    /** The stacks this ingredient accepts; one for a stack, several for a list. */
    List<EmiStack> getEmiStacks();

    long getAmount();

    static EmiIngredient of(class_1856 ingredient) {
        return of(ingredient, 1);
    }

    /** Each matching stack of the ingredient, all with the given amount. */
    static EmiIngredient of(class_1856 ingredient, long amount) {
        List<EmiStack> stacks = Arrays.stream(ingredient.method_8105())
                .filter(stack -> !stack.method_7960())
                .map(stack -> EmiStack.of(stack).setAmount(amount))
                .toList();
        if (stacks.isEmpty()) {
            return EmiStack.EMPTY;
        }
        return stacks.size() == 1 ? stacks.get(0) : new ListEmiIngredient(stacks, amount);
    }
}
