// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1852, SpecialCraftingRecipe), with the item repair recipe.
package net.minecraft;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** A crafting recipe computed in code rather than from data; the recipe book ignores it. */
public abstract class class_1852 implements class_3955 {
    private final class_2960 id;

    protected class_1852(class_2960 id) {
        this.id = id;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    @Override
    public boolean method_8118() {
        return true;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return class_1799.field_8037;
    }

    /** The JSON (or packet) only names the type; the recipe is built from its id. */
    public static class Serializer<T extends class_1852> implements class_1865<T> {
        private final Function<class_2960, T> factory;

        public Serializer(Function<class_2960, T> factory) {
            this.factory = factory;
        }

        /**
         * Ignores the JSON entirely, whereas Minecraft's special recipe serializer reads an
         * optional "category" string from it.
         */
        @Override
        public T method_8121(class_2960 id, JsonObject json) {
            return factory.apply(id);
        }

        @Override
        public T method_8122(class_2960 id, class_2540 buf) {
            return factory.apply(id);
        }

        /**
         * Writes nothing, so a special recipe's packet carries no data; Minecraft's special recipe
         * serializer writes the recipe's crafting category here and reads it back.
         */
        @Override
        public void method_8124(class_2540 buf, T recipe) {
        }
    }

    /** Two damaged items of one kind give one, with their durability summed plus 5 %. */
    public static class RepairItem extends class_1852 {
        public RepairItem(class_2960 id) {
            super(id);
        }

        private static List<class_1799> pair(class_1715 inventory) {
            List<class_1799> stacks = new ArrayList<>();
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960()) {
                    continue;
                }
                if (!stack.method_7909().isDamageable() || stack.method_7947() != 1
                        || (!stacks.isEmpty() && !stacks.get(0).method_31574(stack.method_7909()))) {
                    return List.of();
                }
                stacks.add(stack);
            }
            return stacks.size() == 2 ? stacks : List.of();
        }

        @Override
        public boolean method_8115(class_1715 inventory, class_1937 world) {
            return !pair(inventory).isEmpty();
        }

        @Override
        public class_1799 method_8116(class_1715 inventory, class_5455 registryManager) {
            List<class_1799> stacks = pair(inventory);
            if (stacks.isEmpty()) {
                return class_1799.field_8037;
            }
            class_1792 item = stacks.get(0).method_7909();
            int max = item.getMaxDamage();
            int left = (max - stacks.get(0).getDamage()) + (max - stacks.get(1).getDamage()) + max * 5 / 100;
            // The result gets no enchantments, whereas Minecraft's repair recipe carries curses
            // from either input over to it.
            class_1799 result = new class_1799(item);
            result.setDamage(Math.max(0, max - left));
            return result;
        }

        @Override
        public boolean method_8113(int width, int height) {
            return width * height >= 2;
        }

        @Override
        public class_1865<?> method_8119() {
            return class_1865.REPAIR_ITEM;
        }
    }
}
