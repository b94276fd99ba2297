// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1734, CraftingResultSlot).
package net.minecraft;

import java.util.Optional;

/** The output of a crafting grid: nothing can be put in; taking the result uses up one of each input. */
public class class_1734 extends class_1735 {
    private final class_1715 input;
    private final class_1657 player;

    public class_1734(class_1657 player, class_1715 input, class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.player = player;
        this.input = input;
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        return false;
    }

    /** Each grid slot loses one item; a recipe remainder (an empty bucket...) goes back into the grid or to the player. */
    @Override
    public void method_7667(class_1657 player, class_1799 stack) {
        class_1937 world = player.method_37908();
        Optional<class_3955> recipe = world.method_8433().method_8132(class_3956.field_17545, input, world);
        class_2371<class_1799> remainders = recipe.isPresent() ? recipe.get().method_8111(input) : null;
        for (int slot = 0; slot < input.method_5439(); slot++) {
            if (!input.method_5438(slot).method_7960()) {
                input.method_5434(slot, 1);
            }
            class_1799 remainder = remainders == null ? class_1799.field_8037 : remainders.get(slot);
            if (remainder.method_7960()) {
                continue;
            }
            class_1799 current = input.method_5438(slot);
            if (current.method_7960()) {
                input.method_5447(slot, remainder);
            } else if (class_1799.method_31577(current, remainder)) {
                remainder.method_7933(current.method_7947());
                input.method_5447(slot, remainder);
            } else if (!player.method_31548().method_7394(remainder)) {
                player.method_7328(remainder, false);
            }
        }
        method_7668();
    }
}
