// Stand-in for Minecraft 1.20.1 (net.minecraft.class_169, LootContextParameter).
package net.minecraft;

public class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}
