// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1874, AbstractCookingRecipe).
package net.minecraft;

public abstract class class_1874 implements class_1860<class_1263> {
    protected final class_2960 id;
    protected final String group;
    protected final class_1856 input;
    protected final class_1799 output;
    protected final float experience;
    protected final int cookTime;

    protected class_1874(class_2960 id, String group, class_1856 input, class_1799 output, float experience, int cookTime) {
        this.id = id;
        this.group = group;
        this.input = input;
        this.output = output;
        this.experience = experience;
        this.cookTime = cookTime;
    }

    @Override
    public boolean method_8115(class_1263 inventory, class_1937 world) {
        return input.method_8093(inventory.method_5438(0));
    }

    @Override
    public class_1799 method_8116(class_1263 inventory, class_5455 registryManager) {
        return output.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        return true;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        class_2371<class_1856> list = class_2371.of();
        list.add(input);
        return list;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return output;
    }

    @Override
    public class_2960 method_8114() {
        return id;
    }

    public float method_8171() {
        return experience;
    }

    public int method_8167() {
        return cookTime;
    }
}
