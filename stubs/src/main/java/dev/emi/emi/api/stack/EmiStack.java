// Stand-in for EMI (dev.emi.emi.api.stack.EmiStack); this one holds item stacks only.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1935;

public class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(class_1799.field_8037, 0);

    private final class_1799 stack;
    private long amount;

    private EmiStack(class_1799 stack, long amount) {
        this.stack = stack;
        this.amount = amount;
    }

    /** A stack of the item with the stack's NBT; its amount is the stack's count. */
    public static EmiStack of(class_1799 stack) {
        return stack.method_7960() ? EMPTY : new EmiStack(stack.method_7972(), stack.method_7947());
    }

    public static EmiStack of(class_1935 item) {
        return of(new class_1799(item));
    }

    public class_1799 getItemStack() {
        // The copy keeps the stored stack's count even after setAmount; EMI's item stacks give a
        // stack whose count is the amount.
        return stack.method_7972();
    }

    @Override
    public long getAmount() {
        return amount;
    }

    public EmiStack setAmount(long amount) {
        if (this == EMPTY) {
            throw new UnsupportedOperationException("EmiStack.EMPTY cannot change");
        }
        this.amount = amount;
        return this;
    }

    public boolean isEmpty() {
        return stack.method_7960() || amount == 0;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public String toString() {
        return stack + " x" + amount;
    }
}
